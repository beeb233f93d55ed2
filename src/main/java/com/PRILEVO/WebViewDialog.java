/*
 * Full-screen dialog that shows a web page and turns links whose URL starts with "exchange" into
 * prize-redemption requests. The constructor builds either a WebView with a loading spinner or,
 * when TelephoneUtils.isOnline reports no network, a plain error text; both layouts get a bottom
 * bar whose button dismisses the dialog. QMWebViewClient takes the key from an exchange URL and,
 * after a confirm or code-entry AlertDialog, calls exchange_zajindan, exchange_duihuan or
 * exchange_zhuanpan. Each of those shows a ProgressDialog, posts a form with imsi, ProID and
 * ChannelID on a background thread, then posts back to the main looper to close the spinner, call
 * FaDaoJu for the granted items and report the result.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeno.TelephoneUtils;
import com.youmeng.foodwrestle.baidu.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewDialog extends Dialog {
    /**
     * Static, so it is shared by every WebViewDialog: each online construction replaces it, an
     * offline construction leaves it null or holding an earlier dialog's WebView, and onKeyDown
     * navigates whichever one it holds.
     */
    static WebView mWebView = null;
    /**
     * Created only in the online branch of the constructor, which is also the only branch that
     * attaches QMWebViewClient, so the client's callbacks find it set.
     */
    private ProgressBar mProgressBar;
    private String mUrl;
    private Activity activity;
    private String pendingUrl = "";

    /**
     * Each of these Runnables shows one fixed toast through getContext(); since they create Toasts
     * they have to run on a thread with a Looper, such as the main thread.
     */
    final Runnable mnewtoast = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getContext(), "使用三分钟即可获得积分", Toast.LENGTH_LONG).show();
        }
    };

    final Runnable mMakeNotice = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG).show();
        }
    };

    final Runnable mDuplicateDownload = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_LONG).show();
        }
    };

    final Runnable mInstalledApp = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
        }
    };

    public WebViewDialog(Context context, String url) {
        super(context);
        // The cast requires the context to be an Activity, otherwise construction throws
        // ClassCastException; the stored activity is later passed to TelephoneUtils.getChannelID.
        activity = (Activity) context;
        // Window features must be requested before setContentView, which is why this comes ahead
        // of building the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUrl = url;
        RelativeLayout mLayout = new RelativeLayout(getContext());
        if (TelephoneUtils.isOnline(getContext())) {
            mWebView = new WebView(getContext());
            mWebView.setWebViewClient(new QMWebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.setVerticalScrollBarEnabled(false);
            WebSettings settings = mWebView.getSettings();
            // JavaScript is enabled so scripts on the loaded page run.
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NORMAL);
            mProgressBar = new ProgressBar(getContext(), null,
                    android.R.attr.progressBarStyleLarge);
            mProgressBar.setVisibility(View.VISIBLE);
            LayoutParams pBar = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            pBar.addRule(RelativeLayout.CENTER_IN_PARENT);
            mProgressBar.setLayoutParams(pBar);
            // RelativeLayout draws later children on top, so adding the WebView first leaves the
            // spinner and the bottom bar above the page.
            mLayout.addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mLayout.addView(mProgressBar);
            mLayout.addView(getBottomToolsBar());
            setContentView(mLayout);
            // Loading starts only after the content view is set; QMWebViewClient.onPageStarted
            // then shows the spinner and onPageFinished hides it.
            mWebView.loadUrl(mUrl);
        } else {
            TextView errorView = new TextView(getContext());
            errorView.setText("连接失败,请检查网络或返回重试");
            LayoutParams errParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            errParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLayout.addView(errorView, errParam);
            mLayout.setBackgroundColor(Color.WHITE);
            mLayout.addView(getBottomToolsBar());
            setContentView(mLayout);
        }
        // Setting the window size after setContentView makes the dialog fill the screen instead of
        // wrapping its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the bar that both constructor branches add; its height comes from
     * DensityUtil.DipToPixels with 44, and ALIGN_PARENT_BOTTOM pins it to the bottom of the
     * enclosing RelativeLayout.
     */
    private View getBottomToolsBar() {
        RelativeLayout toolsBar = new RelativeLayout(getContext());
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.DipToPixels(
                getContext(), 44));
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolsBar.setBackgroundResource(R.drawable.lcwx_banner);
        toolsBar.setLayoutParams(lParams);
        LinearLayout menuLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        toolsBar.addView(menuLayout, menuParams);

        ImageButton imgButtonBack = new ImageButton(getContext());
        imgButtonBack.setBackgroundResource(android.R.color.transparent);
        imgButtonBack.setImageResource(R.drawable.lcwx_exit);
        LinearLayout.LayoutParams layParamsBack = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1 the only button in the horizontal LinearLayout receives all the spare
        // width of the bar.
        layParamsBack.weight = 1;
        menuLayout.addView(imgButtonBack, layParamsBack);

        imgButtonBack.setOnClickListener(new ImageButton.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Swaps to the pressed image on ACTION_DOWN and restores it on ACTION_UP while the button
        // is enabled; returning false leaves the event unconsumed so the click listener still
        // fires and dismisses.
        imgButtonBack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageButton ib = (ImageButton) v;
                if (ib.isEnabled()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ib.setImageResource(R.drawable.lcwx_exit_on);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ib.setImageResource(R.drawable.lcwx_exit);
                    }
                }
                return false;
            }
        });
        return toolsBar;
    }

    /**
     * Splits a "|"-separated string into segments and maps each segment's first five characters to
     * the rest of it. Example: "abcde12|fghij3" gives temp "abcde12" with npc "fghij3", then temp
     * "fghij3" with npc null, yielding {abcde=12, fghij=3}. Null or empty input returns an empty
     * map, and a repeated key keeps the last value.
     */
    private HashMap<CharSequence, CharSequence> getMapByString(String typeAndNumber) {
        HashMap<CharSequence, CharSequence> map = new HashMap<CharSequence, CharSequence>();
        String npc = typeAndNumber;
        while (npc != null && !"".equals(npc)) {
            // npc is advanced before the substring is taken, so a segment shorter than five
            // characters (including an empty one from "||") throws inside the try, is logged and
            // skipped, and parsing continues with the next segment; a trailing "|" leaves npc
            // empty and ends the loop.
            try {
                String temp;
                if (npc.contains("|")) {
                    // 拆分
                    temp = "" + npc.subSequence(0, npc.indexOf("|"));
                    npc = "" + npc.subSequence(npc.indexOf("|") + 1, npc.length());
                } else {
                    temp = npc;
                    npc = null;
                }
                if (temp != null || "".equals(temp))
                    map.put(temp.subSequence(0, 5), temp.subSequence(5, temp.length()));
            } catch (Throwable e) {
                Log.i("", "apple-活动-道具参数异常-e=" + e);
            }
        }
        return map;
    }

    public void FaDaoJu(String daojuid, String num) {
    }

    public void exchange_duihuan(final String code) {
        // The spinner cannot be dismissed by an outside touch; both the reply path and the
        // exception path dismiss it on the main thread.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("处理中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        // The request runs on a separate thread because Android rejects network calls on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    String imsi = TelephoneUtils.getIMSI(getContext());
                    // Concatenating with "" turns a null channel id into the text "null" instead
                    // of a null map value.
                    String channelID = "" + TelephoneUtils.getChannelID(activity, "channelId");
                    map.put("imsi", imsi);
                    map.put("ProID", "15");
                    map.put("ChannelID", channelID);
                    map.put("awardCode", code);
                    String url = "https://app.rewards.example:9448/dmxAct/Exchange/isExchange.php";
                    String resultString = ApiClient.http_post(url, map, null);
                    // Starting at -99 means a null or empty reply skips the parsing and lands in
                    // the default branch, which shows the retry toast.
                    int status = -99;
                    String typeAndNumber = "";
                    String note = "";
                    if (resultString != null && !"".equals(resultString)) {
                        // A reply that is not valid JSON throws here and goes to the catch block;
                        // optInt returns 0 when "status" is missing, so such a reply is reported
                        // like status 0, and optString returns "" for missing fields.
                        JSONObject json = new JSONObject(resultString);
                        status = json.optInt("status");
                        typeAndNumber = json.optString("typeAndNumber");
                        note = json.optString("note");
                    }
                    // The anonymous Runnable can only capture final locals, hence these copies of
                    // the parsed values.
                    final int fStatus = status;
                    final String ftypeAndNumber = typeAndNumber;
                    final String fNote = note;
                    Log.i("", "apple-status = " + fStatus + "，note = " + fNote);
                    // Dismissing the ProgressDialog and showing Toasts or AlertDialogs have to
                    // happen on the UI thread, so the result is posted to the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                            // Status 1 grants every key/value pair parsed from typeAndNumber
                            // through FaDaoJu and shows success, 0 and -1 show their own messages,
                            // 2 shows nothing, and any other value shows the retry message.
                            switch (fStatus) {
                                case 1:
                                    for (Map.Entry<CharSequence, CharSequence> me : getMapByString(
                                            ftypeAndNumber).entrySet()) {
                                        FaDaoJu("" + me.getKey(), "" + me.getValue());
                                    }
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case 0:
                                    Toast.makeText(getContext(), "该兑换码已使用", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                case -1:
                                    Toast.makeText(getContext(), "抱歉，无效兑换码", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                case 2:
                                    break;
                                default:
                                    Toast.makeText(getContext(), "兑换失败,请稍后重试",
                                            Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            // Whatever the status, a non-blank note from the server is shown in an
                            // extra AlertDialog after the toast.
                            if (!"".equals("" + fNote.trim())) {
                                AlertDialog.Builder build = new AlertDialog.Builder(getContext());
                                build.setMessage("" + fNote.trim());
                                build.create().show();
                            }
                        }
                    });

                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                            Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Same request pattern as exchange_duihuan, but the aid from the clicked URL is sent and the
     * reply body is compared as a plain string rather than parsed as JSON.
     */
    public void exchange_zajindan(final String aid) {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("处理中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        new Thread() {
            public void run() {
                String resultString = null;
                // Any exception is swallowed and leaves resultString null, which matches none of
                // the codes below and produces the retry toast.
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("aid", aid);
                    map.put("ProID", "15");
                    String imsi = TelephoneUtils.getIMSI(getContext());
                    String channelID = "" + TelephoneUtils.getChannelID(activity, "channelId");
                    map.put("imsi", imsi);
                    map.put("ChannelID", channelID);
                    String url = "https://app.rewards.example:9448/dmxAct/eggs/isExchange.php";
                    resultString = ApiClient.http_post(url, map, null);

                } catch (Exception e) {

                }
                final String result = resultString;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        pDialog.dismiss();
                        // Constant-first equals is null-safe: "3", "4" and "5" grant fixed items
                        // via FaDaoJu, show a toast plus an AlertDialog and close this dialog; "0"
                        // means no prize is available; anything else, including null, asks to
                        // retry.
                        if ("3".equals(result)) {
                            FaDaoJu("10009", "3");
                            FaDaoJu("10044", "3");
                            FaDaoJu("10041", "3800");
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(getContext()).setMessage("您成功兑换通关GG包")
                                    .show();
                            // Only the success branches dismiss the web dialog, so after a failure
                            // the user stays on the page and can try again.
                            dismiss();
                            // 弹出dialog提示获得gg包
                        } else if ("4".equals(result)) {
                            FaDaoJu("10042", "60");
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(getContext()).setMessage("您成功兑换小钻石x60")
                                    .show();
                            dismiss();
                            // 弹出dialog提示获得钻石
                        } else if ("5".equals(result)) {

                            FaDaoJu("10044", "3");
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(getContext()).setMessage("您成功兑换补充护目镜x3")
                                    .show();
                            dismiss();
                        }
                        else if ("0".equals(result)) {
                            Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Same flow as exchange_zajindan against a different endpoint, with reply codes "3" to "9"
     * counted as success.
     */
    public void exchange_zhuanpan(final String aid) {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("处理中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        new Thread() {
            public void run() {
                String resultString = null;
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("aid", aid);
                    map.put("ProID", "15");
                    String imsi = TelephoneUtils.getIMSI(getContext());
                    String channelID = "" + TelephoneUtils.getChannelID(activity, "channelId");
                    map.put("imsi", imsi);
                    map.put("ChannelID", channelID);
                    String url = "https://app.rewards.example:9448/dmxAct/award/isExchange.php";
                    resultString = ApiClient.http_post(url, map, null);
                } catch (Exception e) {

                }
                final String result = resultString;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        pDialog.dismiss();
                        // Codes "3", "8" and "9" only show the success toast and close the dialog
                        // without calling FaDaoJu, while "4" to "7" grant fixed items and also
                        // show an AlertDialog naming the prize.
                        if ("3".equals(result)) {
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else if ("4".equals(result)) {
                            FaDaoJu("10009", "3");
                            FaDaoJu("10044", "3");
                            FaDaoJu("10041", "3800");
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(getContext()).setMessage("您成功过兑换通关GG包")
                                    .show();
                            dismiss();
                        } else if ("5".equals(result)) {
                            FaDaoJu("54004", "2");
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(getContext()).setMessage("您成功过兑换宠物巧克力x2")
                                    .show();
                            dismiss();
                        } else if ("6".equals(result)) {
                            FaDaoJu("10044", "3");
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(getContext()).setMessage("您成功过兑换补充护目镜x3 ")
                                    .show();
                            dismiss();
                        } else if ("7".equals(result)) {
                            FaDaoJu("10041", "1000");
                            FaDaoJu("10042", "10");
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(getContext()).setMessage("您成功过兑换1000金币+10钻石")
                                    .show();
                            dismiss();
                        } else if ("8".equals(result)) {
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else if ("9".equals(result)) {
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else if ("0".equals(result)) {
                            Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * The back key first walks back through the WebView history and closes the dialog only when
     * there is nothing to go back to; returning true marks it handled, while other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                this.dismiss();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Attached only to the WebView built in the constructor's online branch; it drives the
     * spinner, replaces the layout on load errors and intercepts exchange links.
     */
    private class QMWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            // bringToFront keeps the spinner above the WebView while a page loads.
            mProgressBar.bringToFront();
        }

        /**
         * Replaces the whole content view with centred error text on a white background; the new
         * layout holds neither the WebView nor the bottom bar.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            RelativeLayout errorLayout = new RelativeLayout(getContext());
            TextView errorView = new TextView(getContext());
            errorView.setText("***连接失败,请检查网络或返回重试***");
            LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            errorLayout.addView(errorView, errorParams);
            errorLayout.setBackgroundColor(Color.WHITE);
            setContentView(errorLayout);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("exchange")) {
                if (url.length() > 11) {
                    final String key = url.substring(11);
                    if ("1".equals(key)) {
                        new AlertDialog.Builder(getContext()).setTitle("温馨提示")
                                .setMessage("确认兑换奖品？")
                                .setPositiveButton("确定", new OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The URL key itself is sent as the aid.
                                        exchange_zajindan(key);
                                    }
                                }).setNegativeButton("取消", null).create().show();
                    } else if ("2".equals(key)) {
                        // 弹出兑奖码输入框
                        final EditText edit = new EditText(getContext());
                        new AlertDialog.Builder(getContext()).setTitle("兑换码兑换").setView(edit)
                                .setPositiveButton("确定", new OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The Editable is turned into a String by concatenation;
                                        // only an empty entry is rejected, so a code made of
                                        // spaces is still sent.
                                        String code = "" + edit.getText();
                                        if (code.equals("")) {
                                            Toast.makeText(getContext(), "兑奖码不能为空",
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            exchange_duihuan(code);
                                        }
                                    }

                                }).setNegativeButton("取消", null).create().show();
                    } else if ("4".equals(key)) {
                        new AlertDialog.Builder(getContext()).setTitle("温馨提示")
                                .setMessage("确认兑换奖品？")
                                .setPositiveButton("确定", new OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        exchange_zhuanpan(key);
                                    }
                                }).setNegativeButton("取消", null).create().show();
                    }
                }
            } else {
                // Every non-exchange link opens inside this same WebView; returning true below
                // tells the WebView the URL was handled, so exchange URLs never navigate.
                view.loadUrl(url);
            }
            return true;
        }
    }
}
