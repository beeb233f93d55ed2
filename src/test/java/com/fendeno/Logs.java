package com.fendeno;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the app and the stand-ins logged in this test. */
public final class Logs {
    /** The lines logged under the given tags, in order, as "tag: message". */
    public static List<String> of(String... tags) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        return lines;
    }

    /** The last line logged under the tag, or null. */
    public static String last(String tag) {
        List<String> lines = of(tag);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }
}
