/*
 * Reads device and network identifiers through TelephonyManager, Settings.Secure and the package
 * manager, and several of its methods catch failures and return fallback values. getProvidersType
 * classifies the carrier from the network operator code, then the SIM operator, then the first
 * five characters of getIMSI. getIMSI builds a 15-character value from getNetworkOperator and
 * imsiFromImei, which reads getIMEI, whenever the subscriber ID is missing or does not start with
 * 460. MainActivity's switches compare against the TYPE_ constants that getProvidersType returns.
 */
package com.fendeno;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 系统设备信息的API操作，添加错误处理
 */
public class TelephoneUtils {
    /**
     * getProvidersType returns one of these four distinct values, 0 to 3.
     */
    public static final int TYPE_NONE = 0x0000;
    public static final int TYPE_CM = 0x0001; // 中国移动
    public static final int TYPE_CU = 0x0002; // 中国联通
    public static final int TYPE_CT = 0x0003; // 中国电信


    /**
     * Returns the integer meta-data for key. The result is 0 when the key is absent
     * (Bundle.getInt's default) or when the package lookup throws NameNotFoundException.
     */
    public static int getChannelID(Activity activity, String key) {
        int channelId = 0;
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * 获取meta-data中的整数值（按无符号数转为字符串）
     */
    public static String getMetaData(Activity activity, String key) {
        // Stays empty if the package lookup throws NameNotFoundException.
        String value = "";
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Masking with 0xFFFFFFFFL widens the int to a long that holds its unsigned value, so
            // negative numbers print as large positives. For example, -1 gives "4294967295", while
            // 5 gives "5".
            value = (appInfo.metaData.getInt(key) & 0x00000000ffffffffL) + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取网络运营商类型信息
     *
     * @return {@link #TYPE_NONE}、{@link #TYPE_CM}、{@link #TYPE_CU}、{@link #TYPE_CT}
     */
    public static int getProvidersType(Context context) {
        // Every path below either returns or reassigns this value, so the initial TYPE_CM never
        // reaches the caller.
        int type = TYPE_CM;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getNetworkOperator();
            // The network operator is tried first. If it is empty or lacks the 460 prefix, the SIM
            // operator is tried, and if that also fails, the first five characters of getIMSI are
            // used.
            if (TextUtils.isEmpty(operator) || (!operator.startsWith("460"))) {
                operator = tm.getSimOperator();
                if (TextUtils.isEmpty(operator) || (!operator.startsWith("460"))) {
                    operator = getIMSI(context);
                    if (TextUtils.isEmpty(operator)) {
                        return TYPE_NONE;
                    } else {
                        // getIMSI returns either the raw subscriber ID or a built 15-character
                        // value. An ID shorter than five characters makes substring throw, and the
                        // catch below then returns TYPE_NONE.
                        operator = operator.substring(0, 5);
                    }
                }
                if (TextUtils.isEmpty(operator)) {
                    return TYPE_NONE;
                }
            }
            // The whole string is parsed as a number, so a six-digit operator string such as
            // "460001" can reach the six-digit cases, and a non-numeric one throws and gives
            // TYPE_NONE. Example: "46003" gives TYPE_CT, while "46010" falls to the default and
            // gives TYPE_NONE.
            int operatorID = Integer.parseInt(operator);
            Log.v("edlog", "op code is" + operatorID);
            switch (operatorID) {
                case 46000:
                case 46002:
                case 46007:
                case 460002:
                case 460000:
                    type = TYPE_CM;
                    break;
                case 46001:
                case 46006:
                case 460001:
                    type = TYPE_CU;
                    break;
                case 46003:
                case 46005:
                case 46011:
                case 460003:
                    type = TYPE_CT;
                    break;
                default:
                    type = TYPE_NONE;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            type = TYPE_NONE;
        }

        return type;
    }

    /**
     * 获取国际移动用户识别码，如果不能获取，就根据IMEI生成一个IMSI.
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e1) {
        }
        try {
            // A subscriber ID is kept only if it is non-empty and starts with 460. Otherwise one
            // is built from the network operator, or "46000" when that is unusable, followed by
            // imsiFromImei's digits.
            if (TextUtils.isEmpty(imsi) || (!imsi.startsWith("460"))) {
                String op = getNetworkOperator(context);
                if (TextUtils.isEmpty(op) || (!op.startsWith("460"))) {
                    op = "46000";
                }
                imsi = op + imsiFromImei(context);
                // Padding with fifteen zeros and then cutting to fifteen characters always yields
                // exactly 15. A 5-character operator plus a 15-digit IMEI gives 20 characters, cut
                // to 15; the operator plus a 3-digit IMEI gives 8, padded to 23, then cut to 15.
                if (imsi.length() < 15) {
                    imsi += "000000000000000";
                }
                if (imsi.length() > 15) {
                    imsi = imsi.substring(0, 15);
                }
            }
        } catch (Exception e) {
            // Any exception while building makes the method return an empty string.
            imsi = "";
        }
        imsi = (imsi == null) ? "" : imsi;
        return imsi;
    }

    /**
     * 由IMEI生成IMSI编码，非数字字符替换为0
     */
    private static String imsiFromImei(Context context) {
        // Copies getIMEI's characters, replacing each non-digit with '0', so "35ab9" becomes
        // "35009". An empty IMEI gives an empty result; the fixed default string is returned only
        // if an exception escapes the loop.
        String defaultImsi = "2561158629";
        try {
            String imei = getIMEI(context);
            StringBuffer imsi = new StringBuffer();
            for (int i = 0; i < imei.length(); i++) {
                char c = imei.charAt(i);
                if (!Character.isDigit(c)) {
                    imsi.append("0");
                } else {
                    imsi.append(c);
                }
            }
            return imsi.toString();
        } catch (Exception e) {
        }
        return defaultImsi;
    }

    public static boolean isSimExist(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reports whether the device has a SIM card. Unlike the getters below, nothing here
        // catches exceptions.
        return manager.hasIccCard();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectionManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取当前手机的国际移动设备身份码，不能获取则返回空字符串.
     */
    public static String getIMEI(Context ctx) {
        // A thrown exception, such as a SecurityException when the phone-state permission is
        // missing, leaves this empty default in place.
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e1) {
        }
        imei = (imei == null) ? "" : imei;
        return imei;
    }

    /**
     * 获取当前手机的网络运营商编码，不能获取则返回空字符串.
     */
    public static String getNetworkOperator(Context context) {
        String op = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            op = tm.getNetworkOperator();
        } catch (Exception e1) {
        }
        op = (op == null) ? "" : op;
        return op;
    }


    /**
     * 获取系统相关信息--- AndroidId .
     */
    public static String getAndroidId(Context context) {
        // Unlike getIMEI, a null from Secure.getString is returned as it is.
        String androidId = "";
        try {
            androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

}
