/*
 * Checks TelephoneUtils against Robolectric's telephony shadow on a set-up MainActivity. It covers
 * how the provider type falls back through its sources, how an IMSI is built when the subscriber
 * id is not used, and how the channel id is read from manifest meta-data.
 */
package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephoneUtilsTest {
    private Activity activity;
    private ShadowTelephonyManager phone;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void providerTypeFallsBackFromNetworkToSimToImsi() {
        // The network operator decides first. When it maps to no type, as 310260 does, the SIM
        // operator decides. With an empty SIM operator, the subscriber id's prefix decides, and an
        // unmapped prefix such as 46099 gives TYPE_NONE.
        phone.setNetworkOperator("46001");
        assertEquals(TelephoneUtils.TYPE_CU, TelephoneUtils.getProvidersType(activity));
        phone.setNetworkOperator("310260");
        phone.setSimOperator("46011");
        assertEquals(TelephoneUtils.TYPE_CT, TelephoneUtils.getProvidersType(activity));
        phone.setSimOperator("");
        phone.setSubscriberId("460021234567890");
        assertEquals(TelephoneUtils.TYPE_CM, TelephoneUtils.getProvidersType(activity));
        phone.setSubscriberId("460991234567890");
        assertEquals(TelephoneUtils.TYPE_NONE, TelephoneUtils.getProvidersType(activity));
    }

    @Test
    public void imsiIsMadeFromOperatorAndImeiWhenMissing() {
        // A subscriber id starting 46003 is returned as it is.
        phone.setSubscriberId("460031234567890");
        assertEquals("460031234567890", TelephoneUtils.getIMSI(activity));
        // The id 310260000000001 is not used, and a 15-digit IMSI is built instead. It starts with
        // the network operator 46001, followed by the device id 35A912 read as 350912, then padded
        // with zeros: 460013509120000.
        phone.setSubscriberId("310260000000001");
        phone.setNetworkOperator("46001");
        phone.setDeviceId("35A912");
        assertEquals("460013509120000", TelephoneUtils.getIMSI(activity));
        // With no network operator the prefix is 46000, and the long device id is cut so the
        // result stays at 15 digits: 46000 followed by 3549120612.
        phone.setNetworkOperator("");
        phone.setDeviceId("35491206123456789");
        assertEquals("460003549120612", TelephoneUtils.getIMSI(activity));
    }

    @Test
    public void channelIdComesFromManifestMetaData() {
        // getChannelID gives as a number the same meta-data that getMetaData returns as text.
        assertEquals(10001, TelephoneUtils.getChannelID(activity, "channelId"));
        assertEquals("10001", TelephoneUtils.getMetaData(activity, "channelId"));
    }
}
