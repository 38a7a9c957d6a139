/*
 * Picks a billing SDK by the SIM's operator and routes in-app payments through it. The fee table
 * and the operator parameters come from one properties file, read on first use and then kept for
 * the process. InitSdk starts the matching SDKs. callPayment fills SdkInit's static fields, clears
 * SdkInit.isLaunching and places the order. Every outcome ends in SdkInit.IAPListener or in the
 * stored callback. The SdkGet methods read single fields of a fee entry.
 */
package com.android.plugin.Billing;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;

import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import mm.sms.purchasesdk.SMSPurchase;

public class BillingSdkInterface {
	private static final String TAG = "BillingSdkInterface";
	/** The fee table ("fee.index") and the operator parameters, on the classpath. */
	private static final String DATA_FILE = "billing.properties";
	/** Each operator's name in the data file, then the IMSI prefixes of its SIMs. */
	private static final String[][] OPERATORS = { { "cm", "46000", "46002", "46007" },
			{ "cu", "46001", "46006" }, { "ct", "46003", "46005", "46011" } };
	/** A code that IAPListener.onBillingFinish takes as paid. */
	private static final int PAID = 1001;
	private static Properties data = null;

	/**
	 * Synchronized so two first callers don't both load. A failed read is logged and the empty or
	 * partly filled table is still cached, so later calls never retry.
	 */
	private static synchronized Properties data() {
		if (data == null) {
			data = new Properties();
			try {
				InputStream is = BillingSdkInterface.class.getClassLoader().getResourceAsStream(DATA_FILE);
				data.load(new InputStreamReader(is, "UTF-8"));
				is.close();
			} catch (IOException e) {
				Log.e(TAG, "cannot read " + DATA_FILE, e);
			}
		}
		return data;
	}

	/** The fee entry of index, or null when the table has none. */
	private static FeeInfo fee(int index) {
		// Keys are "fee." plus the index, so index 7 reads fee.7.
		String line = data().getProperty("fee." + index);
		return line == null ? null : new FeeInfo(line);
	}

	/** "cm", "cu" or "ct" by the SIM's IMSI prefix; "" with no SIM or another operator. */
	private static String operator(Context context) {
		String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		for (String[] op : OPERATORS) {
			// A null IMSI skips every inner loop and falls through to "". Example: 460011234567890
			// misses 46000, 46002 and 46007, then matches 46001 and gives "cu".
			for (int i = 1; imsi != null && i < op.length; i++) {
				if (imsi.startsWith(op[i])) {
					return op[0];
				}
			}
		}
		return "";
	}

	public static void InitSdk(Activity activity, String param) {
		OperatorParameter opt = new OperatorParameter(data());
		String operator = operator(activity);
		Log.i(TAG, "InitSdk operator=" + operator);
		// cm starts two SDKs, cm_init before mm_init. An unknown operator starts nothing, and its
		// payments then take the default branch of callPayment.
		switch (operator) {
		case "cm":
			SdkInit.cm_init(activity, opt);
			SdkInit.mm_init(activity, opt);
			break;
		case "cu":
			SdkInit.cu_init(activity, opt);
			break;
		case "ct":
			SdkInit.ct_init(activity);
			break;
		default:
			break;
		}
	}

	/** Orders the item of index from the SIM operator's SDK; one payment runs at a time. */
	public static void callPayment(int index, ReqCallBack callback, Activity activity) {
		// true means no payment is running. It is cleared below and set back when the payment
		// ends, so a request made meanwhile is dropped without any callback.
		if (!SdkInit.isLaunching) {
			Log.e(TAG, "a payment is running, index " + index + " refused");
			return;
		}
		FeeInfo info = fee(index);
		// A missing entry fails before the flag is cleared, so the next request still goes
		// through.
		if (info == null) {
			Log.e(TAG, "no fee entry for index " + index);
			callback.payFail();
			return;
		}
		// These must be set before the SDK call, because an answer can come back at once (the
		// default branch answers synchronously) and its handlers read them.
		SdkInit.callback = callback;
		SdkInit.info = info;
		SdkInit.mcontext = activity;
		SdkInit.isLaunching = false;
		// The goods number from the fee line serves as the pay code.
		String payCode = String.valueOf(info.getgoods());
		PayResult result = new PayResult();
		switch (operator(activity)) {
		case "cm":
			SMSPurchase.getInstance().smsOrder(activity, payCode, SdkInit.mListener);
			break;
		case "cu":
			Utils.getInstances().pay(activity, payCode, result);
			break;
		case "ct":
			EgamePay.pay(activity, payCode, result);
			break;
		default:
			// With no known operator the request ends as a failure with code -1.
			result.payFailed(-1);
			break;
		}
	}

	/** Ends a payment that did not go through MM the way SdkInit.IAPListener ends one. */
	private static class PayResult implements Utils.PayListener, EgamePay.PayListener {
		@Override
		public void onResult(int flag) {
			// Maps the cu SDK's flag onto the three outcomes; the ct SDK calls them directly.
			if (flag == Utils.PAID) {
				paySuccess();
			} else if (flag == Utils.CANCELLED) {
				payCancel();
			} else {
				payFailed(flag);
			}
		}

		@Override
		public void paySuccess() {
			// Success from any SDK is reported as PAID, so one handler serves all three.
			new SdkInit.IAPListener().onBillingFinish(PAID, null);
		}

		@Override
		public void payFailed(int code) {
			// The SDK's own code goes on unchanged.
			new SdkInit.IAPListener().onBillingFinish(code, null);
		}

		@Override
		public void payCancel() {
			// Cancelling bypasses IAPListener, so it must free the payment flag itself before
			// telling the callback.
			SdkInit.isLaunching = true;
			SdkInit.callback.payCancel();
		}
	}

	/**
	 * Like the three getters below, this throws NullPointerException when the table has no entry
	 * for index.
	 */
	public static String SdkGetGoodsName(Activity activity, int index) {
		return fee(index).getProductName();
	}

	public static int SdkGetPrice(Activity activity, int index) {
		return fee(index).getprice();
	}

	public static int SdkGetGoods(Activity activity, int index) {
		return fee(index).getgoods();
	}

	/** The item's success event, named after the MM pay type. */
	public static String SdkGetEvent(Activity activity, int index) {
		return fee(index).getum_success();
	}

	/** The key that LogEvent files its event under. */
	public static String SdkGetEventValue(Activity activity) {
		return data().getProperty("eventvalue");
	}

	public static void StatisticsSendEvent(Context context, String name, String price, int goods,
			String event, String paytype) {
		// goods is boxed to Integer, and price stays the string given.
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("name", name);
		parameter.put("price", price);
		parameter.put("goods", goods);
		parameter.put("paytype", paytype);
		TalkingDataGA.onEvent(event, parameter);
	}
}
