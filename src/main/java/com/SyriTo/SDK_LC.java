/*
 * Runs purchases for the game through CasgameInterface, keyed by a paycode string that selects a
 * display name from goodNames and an amount from prices. onCreate must run first to initialise and
 * register the payment interface. order starts a real payment and reports the outcome to
 * SDKControler.buySuccess or buyFailed. CPAorder only asks the player to confirm and then passes
 * the paycode to SDKControler.CPAOrderb. The remaining methods supply the app and company strings
 * per carrier type and the dialogs for going online, quitting, or having no SIM.
 */
package com.SyriTo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PRILEVO.LoadingProgressDialog;
import com.fendeno.TelephoneUtils;
import com.gu.game.sdk.CasgameInterface;

import java.util.HashMap;
import java.util.Map;

public class SDK_LC {
	/**
	 * Shared by every call to order; it holds only the most recently created dialog, and that is
	 * the one the result handler dismisses.
	 */
	static LoadingProgressDialog loadingdialog;

	/**
	 * Display names by paycode, used in the order call and in the CPAorder confirmation title.
	 */
	public static Map<String, String> goodNames = new HashMap<String, String>() {
		{
			put("1", "新手礼包");
			put("2", "畅玩礼包");
			put("3", "双倍金币");
			put("4", "三星豪礼");
			put("5", "终极道具");
			put("6", "能量增幅");
			put("7", "金币礼包");
			put("8", "钻石礼包");
			put("9", "五星豪礼");
			put("10", "限时优惠");
			put("11", "角色礼包");
			put("12", "一键满级");
			put("13", "必杀一击");
			put("14", "复活");

		}
	};
	/**
	 * Amounts by paycode: order passes them to orderView, and CPAorder converts them to the price
	 * shown in the confirmation title.
	 */
	public static Map<String, Integer> prices = new HashMap<String, Integer>() {
		{
			put("1", 10);
			put("2", 2);
			put("3", 1500);
			put("4", 2002);
			put("5", 2200);
			put("6", 2001);
			put("7", 1200);
			put("8", 1401);
			put("9", 2800);
			put("10", 2900);
			put("11", 2003);
			put("12", 2000);
			put("13", 1400);
			put("14", 400);

		}
	};

	/**
	 * Any Throwable from init or payReg is logged and swallowed, so the game keeps running even
	 * when the payment interface fails to start.
	 */
	public static void onCreate(final Activity actInstance) {
		Log.i("", "apple-初始化4");
		try {
			CasgameInterface.init(actInstance, true);
			CasgameInterface.payReg(actInstance, null);
		} catch (Throwable e) {
			Log.i("", "apple-4-init异常Throwable=" + e);
		}
	}

	public static void order(final Activity actInstance, final String paycode, final int type) {
		Log.i("", "apple-执行4");

		// Only type 3 is checked for a network connection first; when offline the purchase fails
		// at once, with a toast and no dialog or orderView call.
		if (type == 3 && !TelephoneUtils.isOnline(actInstance)) {
			actInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDKControler.buyFailed();

					Toast.makeText(actInstance, "支付失败，请检查联网配置！",
							Toast.LENGTH_SHORT).show();
					Log.i("", "apple-4-获取失败="
							+ prices.get(paycode));
				}
			});

		} else {

			// runOnUiThread runs this at once on the UI thread, or queues it from any other
			// thread, so orderView may start before the dialog exists.
			actInstance.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("edlog-apple", "loading dialog show");
					loadingdialog = new LoadingProgressDialog(actInstance);
					loadingdialog.show();
				}
			});

			CasgameInterface.orderView(actInstance, goodNames.get(paycode), prices.get(paycode), appname(type),
					company(type), "4000000000", new Handler(Looper.getMainLooper()) {
						public void handleMessage(Message msg) {
							final int what = msg.what;

							actInstance.runOnUiThread(new Runnable() {
								public void run() {
									if (what == 0) {
										SDKControler.buySuccess();
										loadingdialog.dismiss();
										Log.i("", "apple-4获取成功="
												+ prices.get(paycode));

									} else {
										SDKControler.buyFailed();
										loadingdialog.dismiss();

										Log.i("", "apple-4获取失败="
												+ prices.get(paycode));
									}
								}
							});
						}
					}, 1, 1, 1, 0, 3, 1);
		}
	}

	/**
	 * Unlike order, no payment interface is called here; confirming only hands the paycode to
	 * CPAOrderb with true, and cancelling does nothing.
	 */
	public static void CPAorder(final Activity actInstance, final String paycode, int type) {
		Log.e("devtag","EgCPA CPAorder");
		float mylocalprice=0;
		// A paycode missing from prices throws NullPointerException when its amount is unboxed,
		// before any dialog is shown.
		if(prices.get(paycode)==1){
			 mylocalprice=0.1f;
		}else {
			 // Integer division runs first: 1500 / 10 = 150, then 150 * 0.1f gives about 15.0; an
			 // amount of 1 would give 1 / 10 = 0, which is why it gets its own branch with 0.1.
			 mylocalprice=(prices.get(paycode)/10)*0.1f;
		}
		final float shownPrice = mylocalprice;
		actInstance.runOnUiThread(new Runnable() {
			public void run() {

				try{
					LinearLayout layout = new LinearLayout(actInstance);
					TextView message = new TextView(actInstance);
					message.setText("点击确定表示二次确认购买");
					layout = new LinearLayout(actInstance);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					layout.setGravity(Gravity.CENTER_HORIZONTAL);
					params.setMargins(10, 10, 10, 10);
					layout.setLayoutParams(params);
					layout.addView(message);
					final AlertDialog.Builder builder = new AlertDialog.Builder(actInstance);
					builder.setView(layout);
					builder.setTitle("尊敬的玩家，您即将购买" + goodNames.get(paycode) + "道具,资费" + shownPrice + "元");
					// With cancelling turned off, the dialog closes only through one of its two
					// buttons.
					builder.setCancelable(false);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, int which) {
							actInstance.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									SDKControler.CPAOrderb(actInstance, paycode, true);


									Log.i("", "apple-4免支付");
								}
							});
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						} 
					});

					builder.show();

					} catch(Throwable e){
						e.printStackTrace();
					}
				}
		});
	}


	/**
	 * Returns the same name for all three carrier types and an empty string for any other type.
	 */
	public static String appname(int type) {
		String mstring = "";
		if (type == TelephoneUtils.TYPE_CM) {
			mstring = "美食大冒险之横扫天下";
		} else if (type == TelephoneUtils.TYPE_CU) {
			mstring = "美食大冒险之横扫天下";
		} else if (type == TelephoneUtils.TYPE_CT) {
			mstring = "美食大冒险之横扫天下";
		}
		return mstring;
	}

	/**
	 * Returns an empty string for any type other than the three carrier constants.
	 */
	public static String company(int type) {
		String mstring = "";
		if (type == TelephoneUtils.TYPE_CM) {
			mstring = "甲乙工作室";
		} else if (type == TelephoneUtils.TYPE_CU) {
			mstring = "丙丁工作室";
		} else if (type == TelephoneUtils.TYPE_CT) {
			mstring = "丙丁工作室";
		}
		return mstring;
	}

	/**
	 * 检测网络，提示连网。
	 *
	 * @param context
	 */
	public static void show_DialogCheckNet(final Context context) {
		// Does nothing while a connection exists; otherwise it keeps asking until the player goes
		// online or quits.
		if (!TelephoneUtils.isOnline(context)) {

			new AlertDialog.Builder(context).setTitle("请联网:")
					.setMessage("    为了更好的游戏体验，请联网!").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// If the player is online by the time they tap, the dialog simply
							// closes; if not, the wireless settings open and the prompt is shown
							// again at once.
							if (!TelephoneUtils.isOnline(context)) {
								Intent intent = new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS);
								context.startActivity(intent);

								show_DialogCheckNet(context);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling leads to the quit prompt, whose "return" button calls this method
					// again and so checks the network afresh.
					showExit(context);
				}
			}).show();
		}
	}

	private static void showExit(final Context context) {

		new AlertDialog.Builder(context).setMessage("您将退出游戏？").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// System.exit ends the whole process at once, with no normal Activity
						// shutdown.
						System.exit(0);
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				show_DialogCheckNet(context);
			}
		}).show();
	}

	/**
	 * The dialog has only an exit button and cannot be cancelled, so the player can only leave the
	 * app.
	 */
	public static void showExit_WithoutSim(final Context context) {

		new AlertDialog.Builder(context).setMessage("检测不到SIM卡，请插卡再试！").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);

					}
				}).show();
	}
}
