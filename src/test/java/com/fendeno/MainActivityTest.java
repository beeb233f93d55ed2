/*
 * Checks MainActivity's start, its lifecycle forwarding, the static calls the game makes into it,
 * and its dialogs, reading results through Logs. Each test gets a freshly set up activity, and the
 * controller is kept so lifecycle steps can be driven on it. Start-up happens in two stages. Some
 * lines are logged during setup, while the SDK init runs two seconds later, so tests that depend
 * on it idle the main looper first. Several assertions take sublists at fixed offsets of
 * everything logged in the test, so adding or removing a start-up log line shifts them.
 */
package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.PRILEVO.PaymentCtl;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String UNITY = "UnityPlayer";
    /**
     * Kept so that pause, stop, restart and the other steps can be chained on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startInitsTheSdksTwoSecondsLaterAndLifecycleReachesThemInOrder() {
        // Setup has already set FLAG_KEEP_SCREEN_ON on the window.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The first three lines under these tags come from setup. The telephone number and channel
        // type go to the game before the analytics agent's init.
        assertEquals(Arrays.asList("UnityPlayer: PlatformSetting.SetTelephoneNumber: 4001234567",
                "UnityPlayer: PlatformSetting.SetChannelType: 0", "UMGameAgent: init"),
                Logs.of(UNITY, "UMGameAgent").subList(0, 3));
        // Before the delay has passed, SDK_Baidu has not been initialised.
        assertFalse(Logs.of("SDK_Baidu").contains("SDK_Baidu: initSDK"));
        idle(2);
        // Index 0 is an earlier line under these tags and is skipped. After 2 s, GameUtils init,
        // CasgameInterface init and payReg, and SDK_Baidu init follow in that order, and
        // PaymentCtl holds this activity.
        assertEquals(Arrays.asList("GameUtils: init com.youmeng.foodwrestle.baidu",
                "CasgameInterface: init", "CasgameInterface: payReg", "SDK_Baidu: initSDK"),
                Logs.of("GameUtils", "CasgameInterface", "SDK_Baidu").subList(1, 5));
        assertEquals(activity, PaymentCtl.activity);

        // Counting the lines so far lets the chained lifecycle be compared on its new lines only.
        int before = Logs.of("SDK_Baidu", "Ed_Sdk", "UMGameAgent").size();
        controller.pause().stop().restart().resume().newIntent(new Intent("again"))
                .pause().stop().destroy();
        List<String> lifecycle = Logs.of("SDK_Baidu", "Ed_Sdk", "UMGameAgent");
        // Pause and resume reach SDK_Baidu, Ed_Sdk and UMGameAgent in that order. Stop, restart,
        // the new intent and destroy reach only Ed_Sdk.
        assertEquals(Arrays.asList("SDK_Baidu: onPause", "Ed_Sdk: onPause", "UMGameAgent: onPause",
                "Ed_Sdk: onStop", "Ed_Sdk: onRestart",
                "SDK_Baidu: onResume", "Ed_Sdk: onResume", "UMGameAgent: onResume",
                "Ed_Sdk: onNewIntent again",
                "SDK_Baidu: onPause", "Ed_Sdk: onPause", "UMGameAgent: onPause",
                "Ed_Sdk: onStop", "Ed_Sdk: onDestroy"),
                lifecycle.subList(before, lifecycle.size()));
    }

    @Test
    public void unitySettingsSendTheirMappedValues() {
        // While online, (1, 0) sends 1, and both (2, 1) and (7, 9) send 0. Offline, (3, 4) sends
        // 2.
        MainActivity.SetGiftVersion(1, 0);
        assertEquals("UnityPlayer: PlatformSetting.SetPayVersionType: 1", Logs.last(UNITY));
        MainActivity.SetGiftVersion(2, 1);
        assertEquals("UnityPlayer: PlatformSetting.SetPayVersionType: 0", Logs.last(UNITY));
        MainActivity.SetGiftVersion(7, 9);
        assertEquals("UnityPlayer: PlatformSetting.SetPayVersionType: 0", Logs.last(UNITY));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity.SetGiftVersion(3, 4);
        assertEquals("UnityPlayer: PlatformSetting.SetPayVersionType: 2", Logs.last(UNITY));

        // For these setters 1 gives true, while 0 and 2 give false.
        MainActivity.setIsDrop(1);
        assertEquals("UnityPlayer: PlatformSetting.SetATypeBagState: true", Logs.last(UNITY));
        MainActivity.setIsDropB(0);
        assertEquals("UnityPlayer: PlatformSetting.SetBTypeBagState: false", Logs.last(UNITY));
        MainActivity.setIsDropC(1);
        assertEquals("UnityPlayer: PlatformSetting.SetCTypeBagState: true", Logs.last(UNITY));
        MainActivity.setIsView(2);
        assertEquals("UnityPlayer: PlatformSetting.SetPlayFingerGuideState: false", Logs.last(UNITY));

        // The platform type is sent more than 1 s and at most 2 s after the call. At 1 s the last
        // message is still the guide state. Provider 3 sends 1 and provider 2 sends 2.
        MainActivity.setProvidersType(3);
        idle(1);
        assertEquals("UnityPlayer: PlatformSetting.SetPlayFingerGuideState: false", Logs.last(UNITY));
        idle(1);
        assertEquals("UnityPlayer: PlatformSetting.SetPlatformType: 1", Logs.last(UNITY));
        MainActivity.setProvidersType(2);
        idle(2);
        assertEquals("UnityPlayer: PlatformSetting.SetPlatformType: 2", Logs.last(UNITY));
    }

    @Test
    public void analyticsEventsReachTheAgent() {
        // The second argument is split at '|' into pairs and each pair at '-' into key and value,
        // which gives {count=2, item=sword}.
        activity.SendEvent("shop", "item-sword|count-2");
        assertEquals("MobclickAgent: shop {count=2, item=sword}", Logs.last("MobclickAgent"));
        activity.PayEvent(6f, 60f, 1);
        activity.StartLevel("1-1");
        activity.FailLevel("1-1");
        activity.FinishLevel("1-2");
        // subList(2, 6) skips the two UMGameAgent lines logged during setup, the first of which is
        // init.
        assertEquals(Arrays.asList("UMGameAgent: pay 6.0 60.0 1", "UMGameAgent: startLevel 1-1",
                "UMGameAgent: failLevel 1-1", "UMGameAgent: finishLevel 1-2"),
                Logs.of("UMGameAgent").subList(2, 6));
    }

    @Test
    public void phoneInfoIsJsonWithChannelOr404() throws Exception {
        // With the shadow's default telephony values, IMEI holds the same text as MAC. channelid
        // is the 10001 that TelephoneUtils reads from the manifest.
        JSONObject json = new JSONObject(activity.GetPhoneInfoJsonData());
        assertEquals(json.getString("MAC"), json.getString("IMEI"));
        assertEquals("1", json.getString("versionCode"));
        assertEquals(10001, json.getInt("channelid"));

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Once a device id and a subscriber id are set, they come back unchanged as IMEI and IMSI.
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId("460011234567890");
        json = new JSONObject(activity.GetPhoneInfoJsonData());
        assertEquals("860000000000001", json.getString("IMEI"));
        assertEquals("460011234567890", json.getString("IMSI"));

        // Without the phone-state permission, the method returns the text "404" instead of JSON.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("404", activity.GetPhoneInfoJsonData());
    }

    @Test
    public void aboutDialogListsTheGameData() {
        activity.OnAboutInfo();
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("关于信息", about.getTitle().toString());
        // The about dialog shows its entries as list items, not as a message.
        assertEquals(Arrays.asList("游戏名称：美食大冒险之横扫天下", "开发商：甲乙工作室", "发行商：丙丁工作室",
                "客服电话：4001234567", "版本号：1.0"), Arrays.asList(about.getItems()));
    }

    @Test
    public void exitDialogEndsTheGameOnlyWhenConfirmed() {
        activity.OnExitGame();
        // The negative button leaves the activity running, and only the positive button finishes
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        activity.OnExitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shutdownBroadcastSetsTheActivityBackToDefault() {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName main = new ComponentName(app, MainActivity.class);
        // The component is disabled first so that the broadcast's reset shows. The broadcast then
        // puts it back to default and toasts the activity's class name.
        pm.setComponentEnabledSetting(main, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        app.sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        idle(0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                pm.getComponentEnabledSetting(main));
        assertEquals(MainActivity.class.getName(), ShadowToast.getTextOfLatestToast());
    }
}
