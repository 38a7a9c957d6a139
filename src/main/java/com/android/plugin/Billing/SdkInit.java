/*
 * Holds the one-time setup calls for several carrier billing SDKs and the listener that turns SMS
 * purchase results into toasts and callbacks. Each `*_init` method starts one SDK, and `mm_init`
 * and `cu_init` use static flags so repeated calls set the SDK up only once. `mm_init` also loads
 * a channel ID from a bundled XML resource and registers it with `MobileAgent`. The static fields
 * `callback`, `info` and `mcontext` are shared with `IAPListener`, which reads them when a
 * purchase finishes; they must be set before a result arrives, or no callback runs.
 */
package com.android.plugin.Billing;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.chinaMobile.MobileAgent;
import com.unicom.dcLoader.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class  SdkInit {
	/**
	 * Created fresh by `InitAppMM`; each MM initialisation replaces the previous listener.
	 */
	public static IAPListener mListener = null;
    /**
     * Only read in this class, by `onBillingFinish`; while it is null, purchase results are
     * dropped without a toast or callback.
     */
    public static ReqCallBack callback = null;
    /**
     * Supplies the goods, names, prices, tips and event keys for the toast; it must be non-null
     * whenever `callback` is, or `onBillingFinish` throws.
     */
    public static FeeInfo info = null;
    /**
     * Set on every `mm_init` call, even after the first, so the toast uses the most recent
     * context.
     */
    public static Context mcontext = null;
    /**
     * Reset to true after each finished purchase, on success and on failure alike.
     */
    public static boolean isLaunching = true;
    private static boolean mmInitFlag = false;
    private static boolean cuInitFlag = false;
    private static final String TAG = "SdkInit";

    /**
     * Read as a classpath resource through the context's class loader, not from Android assets.
     */
    private static final String CHANNEL_FILE = "mmiap.xml";
    public static final int TYKJ_RequestCode = 1001;
	 
    public static void cm_init(Context context, OperatorParameter opt)
	{
		// The context must really be an Activity, or the cast throws `ClassCastException` before
		// the SDK is called.
		GameInterface.initializeApp((Activity)context, opt.getGameName(), opt.getcompany("cm"), opt.gettel(), null, null);
	}
	 

	/**
	 * Returns the resource's lines joined with no separators, or null when the resource is absent
	 * or a read fails; for example, lines "<a>" and "<b/></a>" become "<a><b/></a>", which is
	 * still valid XML.
	 */
	private static String getResFileContent(String filename, Context con) {
		String ret = null;
		
		ClassLoader clzloader = con.getClass().getClassLoader();
		InputStream is = clzloader.getResourceAsStream(filename);
		if (is != null) {
			StringBuilder result = new StringBuilder();

			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String str = "";
			try {
				// `ready()` governs the loop, so reading stops as soon as the reader reports that
				// no input is buffered.
				while (in.ready()) {
					str = in.readLine();
					result.append(str);
				}
				in.close();
			} catch (IOException e) {
				return null;
			}
			ret = result.toString();
		}
		return ret;
	}
	
	/**
	 * Returns the text of the last `channel` start tag in the file, since each match overwrites
	 * the one before. It returns null when there is no such tag, or when any parse error or
	 * exception occurs.
	 */
	private static String LoadChannelID(Context cc) {

		String channelID = null;
		
		String channelStr = getResFileContent(CHANNEL_FILE,cc);
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			
			// If the resource was missing, `channelStr` is null and this throws; the catch-all
			// below turns that into a null result.
			byte[] channelbyte = channelStr.getBytes();
			ByteArrayInputStream stream = new ByteArrayInputStream(channelbyte);

			xmlPullParser.setInput(stream, "utf-8");// 设置xml文件输入内容与编码格式

			int eventType = xmlPullParser.getEventType();// 获取当前事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {// 若未到xml文件结尾，则进入循环
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					
					break;
				}
				case XmlPullParser.START_TAG: {// 开始节点事件
					
					String nodeName = xmlPullParser.getName();
					if ("channel".equals(nodeName)) {
						// `nextText` moves the parser to the matching end tag, so the following
						// `next()` continues after this element.
						channelID = xmlPullParser.nextText();
					}
					
					break;
				}
			
				case XmlPullParser.END_TAG: {
									
					break;
															
				}
				default:
					break;
				}
				eventType = xmlPullParser.next();// 获取下一个事件类型
			}
			return channelID;

		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		} catch (Exception e) {}
		return null;
	}
	
	public static void initPatch(Context context,String APPID) {

        String channelId = LoadChannelID(context);

        // `channelId` may be null here, when the channel file is missing or has no `channel` tag.
        MobileAgent.init(context, APPID, channelId);
    }
	
	/**
	 * The two try blocks are separate, so a failure in `setAppInfo` still lets `initPatch` run.
	 * Because errors are only printed, the caller cannot tell that setup failed.
	 */
	public static void InitAppMM(Context _context, String AppId,String AppKey) {
        mListener = new IAPListener();
        try {
            SMSPurchase purchase = SMSPurchase.getInstance();
            purchase.setAppInfo(AppId, AppKey); // appID appKey
        } catch (Exception e) {
            e.printStackTrace();

        }

       
        try {
            initPatch(_context, AppId);
        } catch (Exception e) {

            e.printStackTrace();
            
        }
    }

    public static void mm_init(Context context, OperatorParameter opt)
    {
    	mcontext = context;
    	// The flag is set after `InitAppMM` returns, and since `InitAppMM` swallows its own
    	// exceptions, a failed setup still counts as done and is not retried.
    	if (!mmInitFlag)
    	{
    		InitAppMM(context, opt.getmmappid(), opt.getappkey());
    		mmInitFlag = true;
    	}
        
    }
    public static void cu_init(Context context, OperatorParameter opt)
    {
    	// If `initSDK` throws, the flag stays false and the exception propagates, so a later call
    	// will try again.
    	if(!cuInitFlag)
    	{
    		Utils.getInstances().initSDK(context, 1);
    		cuInitFlag = true;
    	}
    }
    public static void ct_init(Context context)
    {
    	// Has no guard flag: each call initialises `EgamePay` again.
    	EgamePay.init(context);
    }

    public static void xiaomi_init(Context context, String strAppId, String strAppKey)
    {
    }

    public static void qihu_init(Context context, String strAppId, String strAppKey)
    {
    }

    public static void Gfan_init(Context context)
    {
    }

    public static class IAPListener implements OnSMSPurchaseListener {

        @SuppressWarnings("unchecked")
        public void onBillingFinish(int code, HashMap arg1) {
        	
            // Only codes 1001 and 1214 count as success; every other code, including any cancel
            // code, takes the failure path.
            if (code == 1001 || code == 1214){        	
                if(callback != null){
                	// The success toast uses the success tips and the success statistics key from
                	// `info`; the failure branch uses the fail variants.
                	PayReq.ShowToast (mcontext, true, info.getgoods (), info.getProductName (), info.getprice (), info.getsuccesstips (), info.getum_success (), info.getum_eventtype ());
                    callback.paySuccess (info.getgoods ());
                    isLaunching = true;                    
                }            	
            }
            else {            	
                if(callback != null){
                	PayReq.ShowToast (mcontext, false, info.getgoods (), info.getProductName (), info.getprice (), info.getfailtips (), info.getum_fail (), info.getum_eventtype ());
                    callback.payFail ();
                    isLaunching = true;
                }            	
            }
        }
        /**
         * The init result code is ignored.
         */
        public void onInitFinish(int code) {
        	
        }
    }
}
