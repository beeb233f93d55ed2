/*
 * Static bridge between game purchases and the payment SDK: initFunction must run first to store
 * the activity that order passes to SDKControler.pay_LC, and success or fail relay the outcome to
 * MainActivity.
 */
package com.PRILEVO;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.SyriTo.SDKControler;
import com.fendeno.MainActivity;

public class PaymentCtl {
    public static Activity activity;
    public static Context context;
    public static void initFunction(Activity activity,Context context){
        PaymentCtl.activity=activity;
        PaymentCtl.context=context;
    }
    public static void order(final String pay_num)
    {
        Log.e("liny","apple-index=" + pay_num);
        SDKControler.pay_LC(activity,pay_num);
    }
     public static void success()
     {
         MainActivity.buySuccess();
     }
     public static void fail()
    {
        MainActivity.buyFaid();
    }
}
