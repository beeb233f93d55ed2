/*
 * Runs MainActivity's payment paths under Robolectric and reads back what reached the game through
 * Logs. That means the UnityPlayer line with object, method and Success or Fail, the billing
 * classes' own log lines, toasts and dialogs. The billing answers are fixed by static setResult
 * calls before paying and are put back after each test. Results posted to the main looper are only
 * seen after the test idles it.
 */
package com.SyriTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import com.bridetra.platform.single.pay.callback.CmccPayHandler;
import com.fendeno.Logs;
import com.fendeno.MainActivity;
import com.gu.game.sdk.CasgameInterface;
import com.unicom.dcLoader.Utils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of idling let the delayed init of MainActivity run. The two statics then
        // name the object and method that receive results from paths taking no names, such as
        // SDK_WoShangDian and CmccPayHandler.
        idle(2);
        MainActivity.UnityGameObjectName = "Shop";
        MainActivity.unityRecallNameString = "OnPay";
    }

    @After
    public void billingUnpaidAgain() {
        CasgameInterface.setResult(1);
        Utils.setResult(2);
        GameInterface.setResult(0);
    }

    private static void idle(int seconds) {
        // idleFor moves the looper clock forward, so messages delayed by up to that many seconds
        // also run; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /**
     * The latest game message, in the form "UnityPlayer: object.method: result".
     */
    private static String unity() {
        return Logs.last("UnityPlayer");
    }

    @Test
    public void payEndsInFailUnlessBillingAnswersPaid() {
        activity.Pay(3, "Shop", "OnPay");
        // The loading dialog shows at once, before billing answers, and is closed when the Fail
        // result is sent.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle(0);
        assertEquals("CasgameInterface: orderView 双倍金币 1500", Logs.last("CasgameInterface"));
        assertEquals("UnityPlayer: Shop.OnPay: Fail", unity());
        assertFalse(loading.isShowing());

        // A paid answer goes to the object and method given to this Pay call, not to the defaults
        // set in start.
        CasgameInterface.setResult(0);
        activity.Pay(1, "Bag", "OnBuy");
        idle(0);
        assertEquals("UnityPlayer: Bag.OnBuy: Success", unity());
    }

    @Test
    public void telecomPayOfflineFailsWithoutBilling() {
        // With network operator 46003 and no network, Pay stops before ordering. The
        // CasgameInterface log still ends with payReg from init, and the game gets Fail together
        // with a toast.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperator("46003");
        goOffline();
        activity.Pay(2, "Shop", "OnPay");
        idle(0);
        assertEquals("支付失败，请检查联网配置！", ShadowToast.getTextOfLatestToast());
        assertEquals("UnityPlayer: Shop.OnPay: Fail", unity());
        assertEquals("CasgameInterface: payReg", Logs.last("CasgameInterface"));
    }

    @Test
    public void secondConfirmationOrdersThroughBilling() {
        // CPAorder first asks for confirmation. The title carries the item name and the fee.
        // Confirming sends code 7 through the same billing as Pay, and with billing unpaid that
        // ends in Fail.
        SDK_LC.CPAorder(activity, "7", 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尊敬的玩家，您即将购买金币礼包道具,资费12.0元",
                shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("CasgameInterface: orderView 金币礼包 1200", Logs.last("CasgameInterface"));
        assertEquals("UnityPlayer: Shop.OnPay: Fail", unity());
    }

    @Test
    public void unicomResultCodesMapToGameAndStatistics() {
        // Each row holds a Unipay result and the statistics code it should produce. Only 1 gives
        // Success. 2, and an unknown 9, give Fail with 30, while 3 gives Fail with 40.
        int[][] codes = {{1, 20}, {2, 30}, {3, 40}, {9, 30}};
        for (int[] code : codes) {
            Utils.setResult(code[0]);
            SDK_WoShangDian.preorder(activity, "1");
            Dialog progress = ShadowDialog.getLatestDialog();
            idle(0);
            // The preorder progress dialog must be closed whatever the result.
            assertFalse(progress.isShowing());
            assertEquals("UnityPlayer: Shop.OnPay: " + (code[0] == 1 ? "Success" : "Fail"), unity());
            assertEquals("MobclickAgent: TongJi {code=" + code[1] + "}", Logs.last("MobclickAgent"));
        }
        // Preorder "1" reaches Unipay as pay code 001.
        assertEquals("Unipay: pay 001", Logs.last("Unipay"));
    }

    @Test
    public void chinaMobileResultCodesMapToGame() {
        // Here the GameInterface result is in the UnityPlayer log with no idling. Result 0 gives
        // Fail and result 1 gives Success.
        new CmccPayHandler(activity).pay("001");
        assertEquals("UnityPlayer: Shop.OnPay: Fail", unity());
        assertEquals("CmccPayHandler: china mobile base pay resultCode is 0",
                Logs.last("CmccPayHandler"));
        GameInterface.setResult(1);
        new CmccPayHandler(activity).pay("001");
        assertEquals("UnityPlayer: Shop.OnPay: Success", unity());
    }

    @Test
    public void offlineDialogOpensSettingsOrOffersExit() {
        // Online, the check shows no dialog. Offline, its positive button opens the wireless
        // settings, and its negative button leads to a prompt about quitting the game.
        SDK_LC.show_DialogCheckNet(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        goOffline();
        SDK_LC.show_DialogCheckNet(activity);
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请联网:", shadowOf(check).getTitle().toString());
        check.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("您将退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The no-SIM exit dialog is checked only by its message.
        SDK_LC.showExit_WithoutSim(activity);
        assertEquals("检测不到SIM卡，请插卡再试！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
