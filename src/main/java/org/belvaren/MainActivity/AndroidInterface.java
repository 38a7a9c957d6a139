/*
 * Static bridge between the game and the Android billing, dialog, statistics and exit SDKs.
 * Results return to the game through `test.SendMsgForTest` as (component, method, string).
 * Purchase entry points show a dialog on the UI thread, and the chosen item leads to `BillingReq`.
 * `BillingReq` stores the activity, index and component in static fields and sends the purchase
 * either to a `payinterface` flow or to `BillingSdkInterface.callPayment` with a
 * `BillingCallBack`. `Init` has to run first, because `BuyRocket` and `Buybike` dereference
 * `initActivity`. `zfb_callback` and `DoNBillingcmd` read `mActivity`, which is only set by
 * `BillingReq`.
 */
package org.belvaren.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.android.plugin.Billing.BillingSdkInterface;
import com.android.plugin.Billing.Query;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class AndroidInterface extends Activity {

	private static final int INVALID_TYPE = -1;
	private static final int CHINA_MOBILE = 1;
	public static final int CHINA_TELCOM4 = 2;
	private static final int CHINA_UNICOM = 0;

	public static final String onCallback = "OnCallback";
	public static int buyFinish = 0;
	public static String cbString = "onBillingResult";
	/**
	 * `bike1` through `gift` are the purchase indices 0 to 7; `Buybike` offers its revive item
	 * only for 0, 6 and 7.
	 */
	public static int bike1 = 0;

	public static int bike2 = 1;
	public static int bike3 = 2;
	public static int bike4 = 3;
	public static int bike5 = 4;
	public static int bike6 = 5;
	public static int bike7 = 6;
	public static int gift = 7;

	/**
	 * Command keys that `handler` compares against `msg.obj.toString()`.
	 */
	public static String rocket20 = "rocket20"; 
	public static String rocket80 = "rocket80";
	public static String rocket500 = "rocket500";
	public static Activity initActivity = null;
	public static Activity mActivity = null;
	static String success = "购买成功";
	static String failure = "购买失败";
	/**
	 * Used as the cancel entry in the rocket and revive item lists.
	 */
	static String Strcancel = "取消购买";

	public static String cmd = "default";
	public static int Gindex = 0;
	/**
	 * Along with `Gindex` and `GcomponentBilling`, this is global state that each purchase entry
	 * point overwrites, so concurrent purchases would report to whichever component wrote last.
	 */
	public static String Gcomponent = "ObjectBilling";
	public static String GcomponentBilling = "OnBilling";
	public static boolean alipay_support = false;
	/**
	 * Reports the last billed index, as text, to `GcomponentBilling` under the method name in
	 * `cbString`.
	 */
	public static void AddBonus()
	{
		test.SendMsgForTest(GcomponentBilling, cbString, ""+Gindex);
	}

	/**
	 * Runs on the main looper. `msg.obj` must be non-null, because its `toString()` is the
	 * command. Any text that matches no key falls through to `SendCmdToServer`.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			String cmd = msg.obj.toString();
			if (rocket20.equals(cmd)) {
				initActivity.closeOptionsMenu();
				BuyRocket(mActivity, Gindex, Gcomponent);
			} else if (rocket80.equals(cmd)) {
				// Uses `mActivity`, so a `BillingReq` call must have happened earlier, or the
				// methods receive null.
				DoNBillingcmd(mActivity, Gindex);
			} else if (rocket500.equals(cmd)) {
				BuyRocket(mActivity, Gindex, Gcomponent);
			} else if (rocket20.equals(cmd)) {
				Buybike(mActivity, Gindex, Gcomponent);
			} else if ("bike".equals(cmd)) {
				initActivity.closeContextMenu();
				Buybike(mActivity, Gindex, Gcomponent);
			} else if ("gift".equals(cmd)) {
				BuyGift(mActivity, Gindex, Gcomponent);
			} else {
				SendCmdToServer(mActivity, Gindex, Gcomponent);
			}

		}
	};


	/** A dialog's text as its view, since AlertDialog shows no item list beside a message. */
	private static TextView message(Context context, CharSequence text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setPadding(48, 24, 48, 24);
		return view;
	}

	public static void BuyGift(final Activity activity, final int index,
			final String component) {
		// Both component fields are set right away, before the user chooses, so later callbacks
		// aim at this component even if the dialog is cancelled.
		Gcomponent = component;
		GcomponentBilling = Gcomponent;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String TipTitle = "大礼包";
				String TipContent = "大礼包：包含：6只小熊猫，3个超级火箭，3把弹弓。价格9元到手。";
				String OkButton = "购买";
				final CharSequence[] strings;
				strings = new CharSequence[2];
				strings[0] = OkButton;
				strings[1] = "取消";

				Builder builder;
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(TipTitle);
				builder.setView(message(activity, TipContent));
				builder.setItems(strings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Only item 0 ("购买") starts billing; item 1 just closes the dialog.
						if (which == 0) {
							BillingReq(activity, index, component);
						}
					}
				});
				builder.create().show();
			}
		});
	}

	public static void BuyRocket(final Activity activity, final int index,
			final String component) {
		Gcomponent = component;
		GcomponentBilling = Gcomponent;
		// Throws `NullPointerException` if `Init` has not stored `initActivity` yet.
		initActivity.closeContextMenu();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CharSequence buyStr = "购买导弹(+20)";
				CharSequence[] items = new CharSequence[2];
				items[0] = buyStr;
				items[1] = Strcancel;
				String TipTitle = "导弹发射";
				String TipContent = "中途退出会清空已发射的导弹，确定吗？";
				Builder builder;
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(TipTitle);
				builder.setView(message(activity, TipContent));

				builder.setPositiveButton("继续发射",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Sent from both the positive button and the list, so every way of
								// closing the dialog by a choice resumes the game.
								test.SendMsgForTest("ObjectTerrianBuilder", "playpause", "");

								dialog.dismiss();
							}
						});
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								test.SendMsgForTest("ObjectTerrianBuilder", "playpause", "");
								switch (which) {

								case 0:
									BillingReq(activity, index, component);
									break;

								default:
									break;
								}

							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * Ignores its `activity` argument and sends through `mActivity`; the index is appended as the
	 * last query parameter of the request URL.
	 */
	public static void DoNBillingcmd(Activity activity, int index) {
		String url="http://api.example:8081/jh/jungleheatData/prize?uid=3&index="+index;
				
		Query.SendPushToiFreeServer(mActivity,url);
				
	}

	public static void Buybike(final Activity activity, final int index,
			final String component) {
		GcomponentBilling = component;
		Gcomponent = component;
		initActivity.closeContextMenu();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CharSequence reviveStr = "购买立刻复活";
				CharSequence[] reviveItems = null;
				// Only indices 0, 6 and 7 get a revive entry; for example, index 3 leaves
				// `reviveItems` null and the list holds just the score text.
				switch (index) {
				case 0:
				case 6:
				case 7:
					reviveItems = new CharSequence[2];
					reviveItems[0] = reviveStr;
					reviveItems[1] = Strcancel;
					break;
				default:
					break;
				}
				String TipTitle = "游戏结束";
				int score = test.GetScore();
				String scoreS = "您在消防喷水中坚持了"
						+ score
						+ "秒，而金雕俱乐部的驻扎也终结了野生大熊猫的存在。当我们只剩下动物园的"
						+ test.GetIndex()
						+ "只大熊猫时，绝望袭上了心头。 是放弃还是再来一次，抉择!";

				Builder builder;

				builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("继续战斗",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});

				// Three items when a revive entry exists (score, revive, cancel), otherwise one;
				// item 2 (cancel) falls through to `default` and only closes the dialog.
				final CharSequence[] strings = new CharSequence[reviveItems == null ? 1 : 3];
				strings[0] = scoreS;
				if (reviveItems != null) {
					strings[1] = reviveItems[0];
					strings[2] = reviveItems[1];
				}
				// The first list item is the score text, and tapping it ends the whole process; the
				// revive item, where there is one, buys. "继续战斗" only dismisses the dialog.
				builder.setItems(strings,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								switch (which) {
								case 0:
									System.exit(0);
									break;
								case 1:
									BillingReq(activity, index, component);
									break;
								default:
									break;
								}

							}
						});

				builder.setTitle(TipTitle);
				builder.create().show();

			}
		});
	}

	public static void SendCmdToServer(final Activity activity,
			final int index, final String component) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String Title = "超级火箭";
				String TipContent = "超级火箭：杀伤范围更大，威力更强。";
				CharSequence buyRocket20Str = "超级火箭+20";
				CharSequence DonBillingStr = "超级火箭+80";
				CharSequence buyRocket500Str = "超级火箭+500";
				CharSequence[] items = new CharSequence[3];
				items[0] = buyRocket20Str;
				items[1] = DonBillingStr;
				items[2] = buyRocket500Str;

				Builder builder;
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(Title);
				builder.setView(message(activity, TipContent));
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击相应按钮后退出
								dialog.cancel();
								// Items 0 and 2 both bill with the same `index`, so the quantity
								// named on an item is not passed on; the index alone decides the
								// product.
								switch (which) {
								case 0:
									BillingReq(activity, index, component);
									break;
								case 1:
									DoNBillingcmd(activity, index);
									break;

								case 2:
									BillingReq(activity, index, component);
									break;

								default:
									break;
								}
							}
						});
				builder.create().show();
			}
		});

	}

	public static void init(final Activity _activity) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread with an empty string as the second argument.
				BillingSdkInterface.InitSdk(_activity, "");
			}
		});

	}
	public static void zfb_callback(String index_in) {
		
		// The game is notified before the index is parsed, so a non-numeric `index_in` still
		// reaches the game and only then throws `NumberFormatException`.
		test.SendMsgForTest(Gcomponent, onCallback, index_in);	
		int index= Integer.parseInt(index_in);
		
		// Reuses the MM event name, swapping its first "MM" for "ZFB"; for example, "MM_buy" would
		// become "ZFB_buy".
		String event = BillingSdkInterface.SdkGetEvent (mActivity,index).replaceFirst("MM","ZFB");
		
		Log.e("STUDIO", "_______ zfb_callback index=" + index_in + " event="+ event);
		BillingSdkInterface.StatisticsSendEvent (mActivity,BillingSdkInterface.SdkGetGoodsName (mActivity,index),
				BillingSdkInterface.SdkGetPrice (mActivity,index)+"",  
				BillingSdkInterface.SdkGetGoods (mActivity,index), 
				event, "ZFB" );
		
	}
	/**
	 * Returns true only when `getSubscriberId` returns null; any non-null ID gives false, whatever
	 * its prefix. On newer Android versions the call needs phone-state permission and throws
	 * without it.
	 */
	public static boolean isAlipay(Activity activity)
	{
		 TelephonyManager phoneManager = (TelephonyManager) activity
	                .getSystemService(Context.TELEPHONY_SERVICE);
	        String IMSI = phoneManager.getSubscriberId();
	        boolean isp = false;
	        if (IMSI != null) {
	            // 中国移动
	            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
	                    || IMSI.startsWith("46007"))
	            {
	            isp = false;
	        	}
	            else
	            {
	            	isp = false;
	            }
	        }
	        else
	        {	           
	        	isp = true; //其他创建支付宝界面
	        }
	        return isp;
	}

	public static void BillingReq(final Activity activity, final int index,
			final String component) {
		// These globals are stored before dispatching, so `zfb_callback`, `AddBonus` and the
		// handler can later read which item and which component this purchase belongs to.
		mActivity = activity;
		Gindex = index;// 全局变量要借用
		Gcomponent = component;

		Log.e("BillingReq", "_______ 11111111111");
		// `isAlipay` is evaluated only when `alipay_support` is true, because `&&` short-circuits.
		if(alipay_support && isAlipay(activity))
		{
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					payinterface pay = new payinterface(AndroidInterface.mActivity);
					pay.PayReq (index + "",
							BillingSdkInterface.SdkGetGoodsName (AndroidInterface.mActivity,index),
							BillingSdkInterface.SdkGetPrice (AndroidInterface.mActivity,index) + "");
				}
			});
		}
		else
		{
			
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// The callback captures this request's component and index, so success is reported
				// to them even if the globals change later.
				BillingSdkInterface.callPayment( index,
						new BillingCallBack(component, index), activity);		
			}

		});

		}
	}
	public static void isMusicEnabled(final Activity activity, final String component)
	{
		// Reports 100 for music on and 101 for off, through the `OnCallback` method.
		if(GameInterface.isMusicEnabled() == true)
		{
			test.SendMsgForTest(component, onCallback, "100");
		}
		else
		{
			test.SendMsgForTest(component, onCallback, "101");
		}
	}
	public static void moregamect(final Activity activity, final String component)
	{
		Log.e("moregamect", " __________ activity=" + activity
					 +"component==="+component);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CheckTool.more(activity);

			}
		});
		
	}
	public static void exitct(final Activity activity, final String component)
	{
		Log.e("exitct", " __________ activity=" + activity
				 +"component==="+component);
	activity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			// Code 102 is sent only on confirm; cancelling leaves the game running and sends
			// nothing.
			CheckTool.exit(activity, new ExitCallBack() {
			    @Override
			    public void exit() {
			    	Log.e("exitct", " __________ AndroidInterface.java  exitct");
			    	//Send message to exit game.
			    	test.SendMsgForTest(component, onCallback, "102");
			    }
			    
			    @Override
			    public void cancel() {
			    }
			});


		}
	});
		
	}
	public static void exit(final Activity activity, final String component) {
		// Runs on the calling thread, unlike `exitct`, and uses the same 102 confirm code.
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
		    public void onConfirmExit() {
		    	
				//Send message to exit game.
		    	test.SendMsgForTest(component, onCallback, "102");
		    }
		    public void onCancelExit() {
		    }
		});

	}
    public static void Init(Activity activity) 
    {
		Log.e("Studio", " __________ AndroidInterface.java  Init"
							);
		// Must be stored before any `BuyRocket` or `Buybike` call.
		initActivity = activity;
		init(activity);
    }

    public static void Pause(Activity activity) 
    {
		Log.e("Studio", " __________ AndroidInterface.java  Pause"
							);
        //Talking Data
		TalkingDataGA.onPause(activity);
    }

    public static void Resume(Activity activity) 
    {
		Log.e("Studio", " __________ AndroidInterface.java  Resume"
							);
        //Talking Data
		TalkingDataGA.onResume(activity);
    }

    public static void Quit(Activity activity) 
    {
		Log.e("Studio", " __________ AndroidInterface.java  Quit"
							);
        //Talking Data
		TalkingDataGA.onKill ();
    }

    public static void LogEvent(Activity activity, String event) 
    {
		Log.e("Studio", " __________ AndroidInterface.java  LogEvent event=" + event);
        //Talking Data
		Map<String, Object> parameter = new HashMap<String , Object>();
        // The key is the SDK's event value and the value is the literal text "event".
        parameter.put(BillingSdkInterface.SdkGetEventValue(activity), "event");
		TalkingDataGA.onEvent(event , parameter);
    }

	public static void getDeviceId(Activity activity, String component) 
	{
		Log.e("Studio", " __________ AndroidInterface.java  getDeviceId"
				);
		String uid = DeviceUuid.getDeviceID(activity);
		// The ID comes back through "UidOnCallback", not `OnCallback`.
		test.SendMsgForTest(component, "UidOnCallback", uid);
	}

}
