/*
 * Bridges a Unity game to Android services. Unity calls the public instance methods to pay, record
 * analytics and show dialogs, and the Java side answers with UnitySendMessage calls, mostly to a
 * game object named PlatformSetting. onCreate must run first: it stores this activity in the
 * static mActivity and mContext fields that the static helpers read, loads
 * assets/paycode.properties into PayCodeMap, and starts the SDK classes two seconds later. Pay
 * records which Unity object and method to notify, and buySuccess and buyFaid later report the
 * purchase result to that target. Lifecycle callbacks are forwarded to the SDK classes and to
 * UMGameAgent.
 */
package com.fendeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.SyriTo.Ed_Sdk;
import com.SyriTo.SDKControler;
import com.SyriTo.SDK_Baidu;
import com.PRILEVO.GameUtils;
import com.PRILEVO.PaymentCtl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity  extends UnityPlayerActivity {

    private static final String TAG = "Unity";
    /**
     * Set to this activity in onCreate. isOnline and the dialogs read these static fields, so they
     * only work after onCreate has run.
     */
    private static Activity mActivity;
    private static Context mContext;

    private static String APPID = "";
    private static String APPKEY = "";
    private static String LEASE_PAYCODE = "";
    /**
     * Pay writes these two fields, and buySuccess and buyFaid read them. The result message
     * therefore goes to whichever Unity object and method the most recent Pay call named, and both
     * stay empty until Pay runs.
     */
    public static String UnityGameObjectName = "";
    public static String unityRecallNameString = "";
    /**
     * Filled in onCreate from assets/paycode.properties; OnAboutInfo reads it.
     */
    private Map<String, String> PayCodeMap = new HashMap<String, String>();

    /**
     * The dialog is built inside runOnUiThread because Android dialogs need the UI thread. Only
     * the confirm button calls finish and closes this activity; cancel just dismisses the dialog.
     */
    private void ExitDemo() {
        Log.v(TAG , "OnGameExit");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("温馨提示");
                builder.setMessage("确认要退出游戏吗？");
                builder.setPositiveButton(
                        "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Runs from the delayed task in onCreate, two seconds after the activity is created.
     */
    private void LCSDKinit(Activity mActivity, Context mContext){
        GameUtils.init(MainActivity.mActivity);
        SDKControler.onCreate(mActivity);
        PaymentCtl.initFunction(mActivity, mContext);
    }

    /**
     * Chooses the pay-version value sent to Unity. With an active connection PayVersion is passed
     * through; without one, 2 is forced. Every carrier case and the default do the same apart from
     * logging. Example: TYPE_CU with no connection calls SetGiftView(2), which sends "2".
     */
    public static void SetGiftVersion(int channelNumber,int PayVersion) {
        switch (channelNumber) {
            case TelephoneUtils.TYPE_CM:
                if (isOnline()) {
                    SetGiftView(PayVersion);
                    Log.v(TAG, "online MM " + PayVersion);
                } else {
                    SetGiftView(2);
                    Log.v(TAG, "outline MM shenhe");
                }
                break;
            case TelephoneUtils.TYPE_CU:
                if (isOnline()) {
                    SetGiftView(PayVersion);
                    Log.v(TAG, "online Liantong " + PayVersion);
                } else {
                    SetGiftView(2);
                    Log.v(TAG, "outline liantongshenhe");
                }
                break;
            case TelephoneUtils.TYPE_CT:
                if (isOnline()) {
                    SetGiftView(PayVersion);
                    Log.v(TAG, "online dianxin " + PayVersion);
                } else {
                    SetGiftView(2);
                    Log.v(TAG, "online dianxin shenhe");
                }
                break;
            default:
                if (isOnline()) {
                    SetGiftView(PayVersion);
                } else {
                    SetGiftView(2);
                }
                break;
        }
    }

    /**
     * Maps PayVersion to the string that Unity's SetPayVersionType receives. 0 and 1 are swapped
     * (0 sends "1", 1 sends "0"), 2 to 5 are sent unchanged, and any other value sends "0".
     */
    private static void SetGiftView(int PayVersion) {
        Log.d("EDLOG", "online payversion is =    " + PayVersion);
        String data = "1";
        switch (PayVersion) {
            case 0:
                data = "1";
                break;
            case 1:
                data = "0";
                break;
            case 2:
                data = "2";
                break;
            case 3:
                data = "3";
                break;
            case 4:
                data = "4";
                break;
            case 5:
                data = "5";
                break;
            default:
                data = "0";

                break;
        }
        UnityPlayer.UnitySendMessage("PlatformSetting", "SetPayVersionType",
                data);
        Log.d("EDLOG", "send payversion to unity is =    " + data);
    }

    /**
     * Parses the attribute string that SendEvent receives. Segments are separated by '|', and each
     * non-empty segment is split on '-', with the first piece as key and the second as value.
     * Example: "level-3|mode-hard" gives {level=3, mode=hard}; a repeated key keeps the later
     * value.
     */
    private HashMap<String, String> StrToHash(String str) {
        HashMap<String, String> value = new HashMap<String, String>();
        // The pipe is escaped because String.split takes a regular expression, where a bare |
        // would match the empty string between every character.
        String[] arrs = str.split("\\|");
        for (int i = 0; i < arrs.length; i++) {
            if (arrs[i] != null && !"".equals(arrs[i])) {
                String[] key = arrs[i].split("-");
                value.put(key[0], key[1]);
            }
        }
        return value;
    }

    /**
     * Reports a failed purchase to the Unity object and method stored by the last Pay call.
     */
    public static void buyFaid() {
        UnityPlayer.UnitySendMessage(UnityGameObjectName,
                unityRecallNameString, "Fail");
    }

    /**
     * Reports a successful purchase to the same stored target as buyFaid.
     */
    public static void buySuccess() {
        UnityPlayer.UnitySendMessage(UnityGameObjectName,
                unityRecallNameString, "Success");

    }

    /**
     * True only when the system reports an active network that is connected. It reads the static
     * mContext, so onCreate must have run.
     */
    private static boolean isOnline(){
        ConnectivityManager connectionManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from onCreate, so Unity's channel type is set to "0" each time the activity is
     * created.
     */
    private void onSDKExitorGameExit() {
        UnityPlayer.UnitySendMessage("PlatformSetting", "SetChannelType",
                "0");
    }

    /**
     * Only 1 sends "true"; any other value, including 0 or 2, sends "false". setIsDropB,
     * setIsDropC and setIsView apply the same rule to their own Unity methods.
     */
    public static void setIsDrop(int is) {
        if (is == 1) {
            Log.v("EDLOG", "A 包掉落");
            UnityPlayer.UnitySendMessage("PlatformSetting", "SetATypeBagState",
                    "true");
        } else {
            Log.v("edlog", "A 包不掉落");
            UnityPlayer.UnitySendMessage("PlatformSetting", "SetATypeBagState",
                    "false");
        }
    }

    public static void setIsDropB(int is) {
        if (is == 1) {
            Log.v("EDLOG", "B 包掉落");
            UnityPlayer.UnitySendMessage("PlatformSetting", "SetBTypeBagState",
                    "true");
        } else {
            Log.v("edlog", "B 包不掉落");
            UnityPlayer.UnitySendMessage("PlatformSetting", "SetBTypeBagState",
                    "false");
        }
    }

    public static void setIsDropC(int is) {
        if (is == 1) {
            Log.v("EDLOG", "C 包掉落");
            UnityPlayer.UnitySendMessage("PlatformSetting", "SetCTypeBagState",
                    "true");
        } else {
            Log.v("EDLOG", "C 包不掉落");
            UnityPlayer.UnitySendMessage("PlatformSetting", "SetCTypeBagState",
                    "false");
        }
    }

    public static void setIsView(int is){
        if (is == 1) {
            UnityPlayer.UnitySendMessage("PlatformSetting",
                    "SetPlayFingerGuideState", "true");
        } else {
            UnityPlayer.UnitySendMessage("PlatformSetting",
                    "SetPlayFingerGuideState", "false");
        }
    }

    /**
     * Sends the carrier code to Unity after 2000 ms. TYPE_CM and unknown types send "0", TYPE_CT
     * sends "1" and TYPE_CU sends "2", so for CU and CT the Unity codes differ from the
     * TelephoneUtils constants. The no-argument Handler binds to the calling thread's Looper, so
     * the caller must be on a thread that has one, such as the UI thread.
     */
    public static void setProvidersType(final int CardType){
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Stays "0" for TYPE_NONE and for any value the switch does not list.
                String ppType = "0";
                switch (CardType) {
                    case TelephoneUtils.TYPE_CM:
                        ppType = "0";
                        break;
                    case TelephoneUtils.TYPE_CU:
                        ppType = "2";
                        break;
                    case TelephoneUtils.TYPE_CT:
                        ppType = "1";
                        break;
                    default:
                        break;
                }
                Log.v(TAG, "SetPlatformType " + ppType);
                UnityPlayer.UnitySendMessage("PlatformSetting",
                        "SetPlatformType", ppType);
            }

        }, 2000);

    }

    /**
     * 关卡失败
     * */
    public void FailLevel(String name){
        // The level name is logged and passed unchanged to UMGameAgent.failLevel; FinishLevel and
        // StartLevel do the same with their matching calls.
        Log.e("EDLOG", "Faillev log"+name);
        UMGameAgent.failLevel(name);
    }

    /**
     *关卡通过
     **/

    public void FinishLevel(String name){
        Log.e("EDLOG", "Finishlev log"+name);
        UMGameAgent.finishLevel(name);
    }
    /**
     * 获取唯一机器码信息,以JSON格式存储.
     */
    @SuppressWarnings("deprecation")
    public String GetPhoneInfoJsonData(){
        // Returns the JSON text with MAC, IMEI, IMSI, versionCode and channelid. If any step
        // throws, the catch returns "404" instead.
        String jsonStr = "404";
        try {
            jsonStr = "";
            JSONObject json = new JSONObject();
            TelephonyManager manager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            String imsi = manager.getSubscriberId();
            WifiManager wifi = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info.getMacAddress();
            json.put("MAC", mac);
            // The IMEI key gets the first non-empty value in this order: device ID, then the Wi-Fi
            // MAC, then ANDROID_ID.
            if (TextUtils.isEmpty(imei)) {
                imei = mac;
            }
            if (TextUtils.isEmpty(imei)) {
                imei = Secure.getString(mContext.getContentResolver(),
                        Secure.ANDROID_ID);
            }
            json.put("IMEI", imei);
            // IMSI is stored as returned. A null value leaves no IMSI key, because JSONObject.put
            // removes the name when the value is null.
            json.put("IMSI", imsi);
            PackageInfo pinfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String versionCode = pinfo.versionCode + "";
            json.put("versionCode", versionCode);
            int channelCode = 0;
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel is read as an int from the application meta-data; Bundle.getInt gives 0
            // when the channelId key is absent.
            channelCode = appInfo.metaData.getInt("channelId");
            json.put("channelid", channelCode);
            jsonStr = json.toString();
            Log.v(TAG , json.toString());
            Log.v(TAG , "IMEI  " + imei + "\n" + "IMSI  " + imsi + "\n"
                    + "versionCode  " + versionCode + "\n" + "channelid  "
                    + channelCode + "\n" + "MAC  " + mac + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG , "end");
            jsonStr = "404";
        }
        return jsonStr;
    }

    /**
     * 添加初始化接口....
     */
    public void JustInit() {
        Log.v(TAG, "JustInit");
    }

    /**
     * 关于信息.
     *
     */
    public void OnAboutInfo() {
        // The dialog is built on the UI thread, because Unity may call this method from another
        // thread.
        Log.v(TAG , "OnAboutInfo");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String app_name = "";
                String develop_company_name = "";
                String publish_company_name = "";
                try {
                    // Properties.load(InputStream) decodes the file as ISO-8859-1. Re-encoding
                    // these values with ISO-8859-1 and decoding them as UTF-8 recovers text that
                    // was saved in UTF-8 in paycode.properties. tele_number and version_name are
                    // shown without this step.
                    app_name = new String(PayCodeMap.get("app_name").getBytes(
                            "ISO-8859-1"), "utf-8");
                    develop_company_name = new String(PayCodeMap
                            .get("develop_company_name").getBytes("ISO-8859-1"),
                            "utf-8");
                    publish_company_name = new String(PayCodeMap
                            .get("publish_company_name").getBytes("ISO-8859-1"),
                            "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String items[] = new String[] {
                        "游戏名称：" + app_name,
                        "开发商：" + develop_company_name,
                        "发行商：" + publish_company_name,
                        "客服电话：" + PayCodeMap.get("tele_number"),
                        "版本号：" + PayCodeMap.get("version_name") };
                AlertDialog.Builder aboutInfo = new AlertDialog.Builder(MainActivity.mContext)
                        .setTitle("关于信息").setItems(items, null) // 单击事件没用
                        .setNegativeButton("确定", null);
                aboutInfo.show();
            }
        });
    }

    /**
     * 退出游戏
     */
    public void OnExitGame() {
        // Hands GameUtils.confirmExit a click listener. When that listener is invoked, the game
        // ends through the exitGame call, which receives the static activity.
        GameUtils.confirmExit(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDK_Baidu.exitGame(mActivity);
            }
        });
    }

    /**
     * 更多游戏.
     *
     */
    public void OnMoreGame() {
        Log.v(TAG, "OnMoreGame");
    }

    /**
     * 支付功能.
     *
     */
    public void Pay(int index ,String GameObjectName,String MethodName) {
        // The Unity target is saved before ordering so that buySuccess or buyFaid can reach it
        // later. The index is passed to PaymentCtl.order as its decimal string, for example 3
        // becomes "3".
        UnityGameObjectName = GameObjectName;
        unityRecallNameString = MethodName;
        String paycode_index = index + "";
        Log.v("edlog", "paycode_index is  " + paycode_index);
        PaymentCtl.order(paycode_index);
    }

    /**
     * 记录用户支付接口.
     */
    public void PayEvent(float cash, float coin, int item) {
        // Cash, coin and item are logged and passed unchanged to UMGameAgent.pay.
        Log.e(TAG, "PayEvent " + cash);
        UMGameAgent.pay(cash, coin, item);
    }

    /**
     * 友盟统计事件.
     *
     */
    public void SendEvent(String Key, String Value) {
        Log.v(TAG, Key + "  " + Value);
        // Value goes through StrToHash, so it must use the key-value|key-value form to become the
        // event's attribute map.
        MobclickAgent.onEvent(mContext, Key, StrToHash(Value));
    }

    /**
     * 开始关卡
     * */
    public void StartLevel(String name){
        Log.e("EDLOG", "startlev log"+name);
        UMGameAgent.startLevel(name);
    }

    /**
     * The keep-screen-on flag is set before super.onCreate. The static fields are assigned right
     * after super so that everything below, including the delayed task, can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // If paycode.properties is missing or unreadable, the exception is printed and PayCodeMap
        // stays empty.
        try {
            Properties properties = new Properties();
            properties.load(getAssets().open("paycode.properties"));
            for (String name : properties.stringPropertyNames()) {
                PayCodeMap.put(name, properties.getProperty(name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("PlatformSetting", "SetTelephoneNumber",
                "4001234567");

        // This Handler is created on the UI thread, so LCSDKinit and initSDK run there two seconds
        // after onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                LCSDKinit(mActivity, mContext);
                SDK_Baidu.initSDK(mActivity);
            }

        }, 2000);

        onSDKExitorGameExit();
        UMGameAgent.init(this);
    }

    @Override
    protected void onDestroy() {
        Ed_Sdk.onDestroy(mActivity);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        Ed_Sdk.onNewIntent(paramIntent);
    }

    /**
     * The SDK hooks run before super.onPause and UMGameAgent.onPause runs after it; onResume
     * follows the same order, pairing UMGameAgent.onResume with this call.
     */
    @Override
    protected void onPause() {
        SDK_Baidu.onPause(mActivity);
        Ed_Sdk.onPause(mActivity);
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Ed_Sdk.onRestart(mActivity);
    }

    @Override
    protected void onResume() {
        SDK_Baidu.onResume(mActivity);
        Ed_Sdk.onResume(mActivity);
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        Ed_Sdk.onStop(mActivity);
        super.onStop();
    }

}
