/*
 * Drives WebViewDialog under Robolectric against a local rewards server. The server is started
 * once for the class from a static code table, and every test shares it. Each test opens the
 * dialog on a freshly set up MainActivity and then inspects its view tree by child index, so the
 * layout order is part of what is checked. The link tests go through follow, which hands an
 * exchange link to the web view's client, fills in and confirms the resulting prompt, and waits
 * for the toast that answers.
 */
package com.PRILEVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fendeno.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.youmeng.foodwrestle.baidu.R;
import example.rewards.RewardsServer;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Conscrypt is off so that the JDK's own TLS reaches the rewards server. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {
    private static final String URL = "https://app.rewards.example:9448/dmxAct/index.html";
    private static HttpServer server;
    /**
     * Code table handed to the server, both at class start and on the restart after the
     * server-down test; GIFT1 is the only code put in it.
     */
    private static Properties codes = new Properties();
    private MainActivity activity;

    @BeforeClass
    public static void startRewardsServer() throws Exception {
        codes.setProperty("GIFT1", "100411000|1004210");
        server = RewardsServer.start(codes);
    }

    @AfterClass
    public static void stopRewardsServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void start() {
        // setup runs create, start and resume, so the activity is ready to host a dialog.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebViewDialog open() {
        WebViewDialog dialog = new WebViewDialog(activity, URL);
        dialog.show();
        return dialog;
    }

    private static ViewGroup page(WebViewDialog dialog) {
        // The first child of the content view is the page root. Its child 0 holds the offline
        // message and its child 2 holds the bar with the exit button.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Follows a link of the page, confirms its dialog and waits for the toast that answers. */
    private static String follow(String link, String code) throws InterruptedException {
        WebViewClient client = shadowOf(WebViewDialog.mWebView).getWebViewClient();
        // The link goes straight to the client's shouldOverrideUrlLoading, so no page has to load
        // for the prompt to appear.
        client.shouldOverrideUrlLoading(WebViewDialog.mWebView, link);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The link is expected to open an AlertDialog whose view is an EditText. A null code
        // leaves the prompt untouched, which is how the links that take no code are followed.
        if (code != null) {
            ((EditText) shadowOf(confirm).getView()).setText(code);
        }
        // The toast count taken before the click separates the new answer from toasts left by
        // earlier calls.
        int shown = ShadowToast.shownToastCount();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls at most 400 times 25 ms, about 10 s, and idles the main looper each round so work
        // posted to it runs. If no new toast comes, the earlier latest toast is returned, and the
        // assertion fails on that text.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void onlinePageLoadsWithExitBar() {
        WebViewDialog dialog = open();
        // Online, the dialog loads URL itself.
        assertEquals(URL, shadowOf(WebViewDialog.mWebView).getLastLoadedUrl());
        ViewGroup bar = (ViewGroup) page(dialog).getChildAt(2);
        assertEquals(R.drawable.lcwx_banner, shadowOf(bar.getBackground()).getCreatedFromResId());
        ImageButton exit = (ImageButton) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        // The press shows the pressed exit image and the release restores the normal one. The
        // release also closes the dialog, but only once the looper has run.
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.drawable.lcwx_exit_on, shadowOf(exit.getDrawable()).getCreatedFromResId());
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.drawable.lcwx_exit, shadowOf(exit.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlinePageSaysConnectionFailedAndBackCloses() {
        // Without an active network the page root holds a message instead of the page.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        WebViewDialog dialog = open();
        assertEquals("连接失败,请检查网络或返回重试",
                ((TextView) page(dialog).getChildAt(0)).getText().toString());
        assertTrue(dialog.isShowing());
        // onKeyDown is called directly, so the back key needs no dispatch through the window.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exchangeCodeIsCheckedByTheServer() throws Exception {
        open();
        // The order matters. An empty code is refused, GIFT1 then succeeds once, and its second
        // use is reported as already used. An unknown code is reported as invalid.
        assertEquals("兑奖码不能为空", follow("exchange://2", ""));
        assertEquals("兑换成功", follow("exchange://2", "GIFT1"));
        assertEquals("该兑换码已使用", follow("exchange://2", "GIFT1"));
        assertEquals("抱歉，无效兑换码", follow("exchange://2", "NOSUCHCODE"));
    }

    @Test
    public void exchangeCodeFailsWhenTheServerIsDown() throws Exception {
        open();
        // Stopping the shared server makes the exchange fail. The finally block starts it again
        // from the same codes, because later tests of the class expect a running server.
        server.stop(0);
        try {
            assertEquals("兑换失败,请稍后重试", follow("exchange://2", "GIFT1"));
            // After the failure the latest dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server = RewardsServer.start(codes);
        }
    }

    @Test
    public void eggAndWheelGiveOnePrizeEach() throws Exception {
        open();
        // Links 1 and 4 take no code. Each gives a prize once and then reports that none is left.
        // Link 4 is followed on a second, newly opened dialog.
        assertEquals("兑换成功", follow("exchange://1", null));
        assertEquals("兑换失败,暂无奖品可以兑换", follow("exchange://1", null));
        open();
        assertEquals("兑换成功", follow("exchange://4", null));
        assertEquals("兑换失败,暂无奖品可以兑换", follow("exchange://4", null));
    }
}
