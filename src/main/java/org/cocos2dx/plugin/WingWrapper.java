/*
 * Holds the static state behind UserWing and drives the com.wa.sdk proxies. initSDK fills the
 * product table and initializes the core and pay modules on the UI thread. Login and
 * account-manager callbacks update mLogined, sessionId and reLogin, and a purchase queries the
 * inventory before opening the pay UI. Outcomes go to the game through UserWrapper.onActionResult
 * with mAdapter and a numeric code: 1/2 login success/failure, 3 logout, 4/5 init success/failure,
 * 7/8 pay success/failure. UserWing must assign mContext and mAdapter first, and several calls
 * cast the context to Activity.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.util.Base64;
import android.util.Log;

import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.track.WATrackProxy;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WingWrapper {
    public static Hashtable<String, String> devInfo;
    public static Context mContext;
    /**
     * Set only inside the UI-thread runnable in initSDK, so it stays false until
     * WACoreProxy.initialize has returned without throwing.
     */
    private static boolean isInited = false;
    public static InterfaceUser mAdapter = null;
    public static boolean isDebug = false;
    /**
     * Read by isLogined. It is set true on login success or on the reLogin shortcut, and false on
     * cancel, on error or when the account changes.
     */
    private static boolean mLogined = false;
    private static boolean waitHandle = false;
    /**
     * Context given to initSDK; the init runnable casts it to Activity.
     */
    private static Context context = null;
    public static String mUid = "";
    private static String sessionId = "";
    /**
     * Set when the account manager reports a switched account; the next userLogin consumes it.
     */
    private static boolean reLogin = false;
    /**
     * Marks that case 0 of refreshSdkStringParam already imported the user, so the following case
     * 1 skips a second import.
     */
    private static boolean isCreateRole = false;
    /**
     * Maps the game's item keys to store product ids; it is null until initSDK runs.
     */
    public static Map<String,String> ProductIdList = null;
    private static WACallback<WALoginResult> mLoginCallback = new WACallback<WALoginResult>() {
        @Override
        public void onSuccess(int i, String s, WALoginResult waLoginResult) {
            String msg = "code:" + i + "\nmessage:" + s;
            // Only a non-null result stores its token as sessionId, marks the user logged in and
            // reports code 1.
            if (waLoginResult == null) {
                msg = "Login failed->" + msg;
            } else {
                sessionId = waLoginResult.getToken();
                mLogined = true;

				UserWrapper.onActionResult(mAdapter, 1, "Login Succeed");
            }

        }

        @Override
        public void onCancel() {
        	mLogined = false;
            LogUtil.i("WA_SDK", "Login canceled");
			UserWrapper.onActionResult(mAdapter, 2, "Login Failed");
        }

        @Override
        public void onError(int i, String s, WALoginResult waLoginResult, Throwable throwable) {
        	mLogined = false;
            String msg = "code:" + i + "\nmessage:" + s;
			UserWrapper.onActionResult(mAdapter, 2, "Login Failed");
        	LogUtil.i("WA_SDK", "Login failed->" + msg);
        }
    };
    
	public static void initSDK(Context ctx,Hashtable<String, String> cpInfo){
		
		// Once init has succeeded, repeat calls return here, so the table and SDK setup do not run
		// again.
		if(isInited)return;
		context = ctx;
		ProductIdList = new HashMap<String,String>();
		String key = "com.sesame.quadelor.LY60";
		ProductIdList.put(key,"aow_100");
		key = "com.sesame.quadelor.LY300";
		ProductIdList.put(key,"aow_200");
		key = "com.sesame.quadelor.LY980";
		ProductIdList.put(key,"aow_300");
		key = "com.sesame.quadelor.LY3280";
		ProductIdList.put(key,"aow_400");
		key = "com.sesame.quadelor.LY6480";
		ProductIdList.put(key,"aow_500");
		key = "com.sesame.quadelor.LY10980";
		ProductIdList.put(key,"aow_600");

		key = "com.sesame.quadelor.LY300Month";
		ProductIdList.put(key,"aow_700");
		key = "com.sesame.quadelor.LY980Month";
		ProductIdList.put(key,"aow_800");

        ((Activity)context).runOnUiThread(new Runnable() {
          @Override
          public void run() {
                try {
                    WACoreProxy.initialize((Activity)context);
                    isInited = true;
                    UserWrapper.onActionResult(mAdapter, 4, "SDK init success");
                } catch (Exception e) {
                    isInited = false;
                    e.printStackTrace();
                    UserWrapper.onActionResult(mAdapter, 5, "InitSdk Faild!");
                }
                // The pay module is initialized after the core attempt whether or not that attempt
                // threw; its callback ignores every outcome.
                WAPayProxy.initialize(context, new WACallback<WAResult>() {
                    @Override
                    public void onSuccess(int i, String s, WAResult waResult) {
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(int i, String s, WAResult waResult, Throwable throwable) {

                    }
                });

                WACoreProxy.setDebugMode(true);
                WACommonProxy.disableLogcat((Activity)context);
                showHashKey(context);
              }
        });
    	
    }  

    public static boolean SDKInited(){
    	return isInited;
    }
    public static boolean isLandscape(Context ctx){ 
    	boolean result = true;
    	Configuration configuration = ctx.getResources().getConfiguration();
		
		int ori = configuration.orientation; 
		// Orientations other than landscape and portrait, such as undefined, count as portrait, so
		// the method returns false for them.
		if(ori != Configuration.ORIENTATION_LANDSCAPE && ori != Configuration.ORIENTATION_PORTRAIT){
			ori = Configuration.ORIENTATION_PORTRAIT;
		}
		result = ori == Configuration.ORIENTATION_LANDSCAPE;
    	return result;
    }
    public static void CreateFloatButton(Context ctx){
    }
    public static void ShowFloatButton(Context ctx, boolean bShow){

    }

    public static String getSDKVersion(){
		return "2.6.1";
    }

    public static void  userLogin(final Context ctx) {
        // After an account switch, this reuses the token stored by onLoginAccountChanged instead
        // of opening the login UI again.
        if (reLogin) {
            reLogin = false;
            mLogined = true;
            UserWrapper.onActionResult(mAdapter, 1, "Login Succeed");
        } else {
            WAUserProxy.loginUI((Activity)ctx, false, mLoginCallback);

        }
        
    }

    /**
     * Tags later tracked events with the server and user ids, then sends an import event whose
     * isFirstEnter is 1 for a new role and 0 otherwise.
     */
    public static void importUser(String serverId, String userId, int isFirstEnter) {
        WACoreProxy.setServerId(serverId);
        WACoreProxy.setGameUserId(userId);
        WATrackProxy.trackEvent(mContext, new WAEvent.Builder()
                .setDefaultEventName("ghw_user_import")
                .addDefaultEventValue("isFirstEnter", isFirstEnter)
                .build());
    }

    //EFunctionType{functionId='0', functionName='创建角色'}
    //EFunctionType{functionId='1', functionName='登录'}
    //EFunctionType{functionId='2', functionName='等级提升'}
		//EFunctionType{functionId='3', functionName='金币改变'}
		//EFunctionType{functionId='4', functionName='购买'}
		//EFunctionType{functionId='5', functionName='改名'}
	public static void refreshSdkStringParam(String param, int id){
		// param holds underscore-separated fields whose positions depend on id; for example, id 2
		// with "a_b_35" sets level 35. Case 1 reads six fields, cases 0 and 5 read five, and the
		// others read three. Fewer fields throw ArrayIndexOutOfBoundsException, a non-numeric
		// level throws NumberFormatException, and an unknown id does nothing.
		String[] infos = param.split("_");
        switch (id)
        {
            // A new role starts at level 1, and the flag stops the login event that follows from
            // importing the user again.
            case 0:
            	isCreateRole = true;
                WACoreProxy.setLevel(1);
                importUser(infos[2], infos[0], 1);
                WATrackProxy.trackEvent(mContext, new WAEvent.Builder()
                        .setDefaultEventName("ghw_user_create")
                        .addDefaultEventValue("nickname",  infos[1])
                        .addDefaultEventValue("registerTime", infos[4])
                        .addDefaultEventValue("gameGold", 0)
                        .build());
                break;
            case 1:
            case 5:
                // Case 5 shares the update event but never imports. Case 1 imports with field 5 as
                // server id and field 2 as user id, unless a role was just created.
                if (id ==1) {
                    if (isCreateRole) {
                        isCreateRole = false;
                    } else {
                        importUser(infos[5], infos[2], 0);
                    }
                }
                WACoreProxy.setLevel(Integer.parseInt(infos[4]));
                WATrackProxy.trackEvent(mContext, new WAEvent.Builder()
                        .setDefaultEventName("ghw_user_info_update")
                        .addDefaultEventValue("gameGold",  infos[0])
                        .addDefaultEventValue("vip", infos[1])
                        .addDefaultEventValue("level", infos[4])
                        .addDefaultEventValue("nickname", infos[3])
                        .build());
                break;
            case 2:
                WACoreProxy.setLevel(Integer.parseInt(infos[2]));
                WATrackProxy.trackEvent(mContext, new WAEvent.Builder()
                        .setDefaultEventName("ghw_level_achieved")
                        .addDefaultEventValue("level", infos[2]).build());
                break;
            case 3:
                WATrackProxy.trackEvent(mContext, new WAEvent.Builder()
                        .setDefaultEventName("ghw_gold_update")
                        .addDefaultEventValue("approach", infos[2])
                        .addDefaultEventValue("goldType",  1)
                        .addDefaultEventValue("amount", infos[0])
                        .addDefaultEventValue("currentAmount", infos[1])
                        .build());
                break;
            case 4:
                WATrackProxy.trackEvent(mContext, new WAEvent.Builder()
                        .setDefaultEventName("ghw_purchase")
                        .addDefaultEventValue("itemName", infos[2])
                        .addDefaultEventValue("itemAmount",  1)
                        .addDefaultEventValue("price", infos[0])
                        .build());
                break;
        }
	}

    public static void showHashKey(Context context) { //测试程序启动后，会输出一串字符串，将此字符串加入到SDK验证中。
        try {
            // Logs a Base64 SHA-1 digest of each signing certificate; lookup and digest failures
            // are swallowed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("KeyHash:",keyHash);
                WACommonProxy.log("KeyHash:",keyHash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }


    public static void userLogout(){
        // mContext must be an Activity. Logged-in state changes here only when the account manager
        // reports a switched account.
        WAUserProxy.openAccountManager((Activity)mContext, new WAAccountCallback() {
            @Override
            public void onLoginAccountChanged(WALoginResult currentAccount) {
                // 登录账户切换了
                sessionId = currentAccount.getToken();
                // The game gets code 3, and the next userLogin reports success through reLogin.
                mLogined = false;
                reLogin = true;
                UserWrapper.onActionResult(mAdapter, 3, "Logout succeed");
            }

            @Override
            public void onBoundAccountChanged(boolean hasBound, WABindResult bindResult) {
                // 第三方账号绑定信息改变了
            }

        });
    }
    
    public static String getSessionId(){
    	return sessionId;
    }

    public static boolean isLogined() {
        return mLogined;
    }
    public static void destory(Context ctx){
	  	WAPayProxy.onDestroy();
    }
    
    public static void buyStoreItem(final Context ctx, final int pId, final int zId,String pName, String item, float money, final String orderId) {
    	// initSDK must have run first. extInfo joins the arguments: item "A", pId 7, zId 3 and
    	// orderId "o1" give "A_7_3_o1".
    	final String waProductId = ProductIdList.get(item);
    	final Context mCtx = ctx;
    	final String extInfo = String.format("%s_%s_%s_%s",item,pId,zId,orderId);
        WAPayProxy.queryInventory(new WACallback<WASkuResult>() {
            @Override
            public void onSuccess(int i, String s, WASkuResult waSkuResult) {
                List<String> waProductIdList = new ArrayList<String>();
                for (WASkuDetails waSkudetails : waSkuResult.getSkuList()) {
                    if (waSkudetails == null || StringUtil.isEmpty(waSkudetails.getSku())) {
                        continue;
                    }
                    waProductIdList.add(waSkudetails.getSku());
                }
                // The pay UI opens only when the inventory lists at least one non-empty sku, and
                // it buys waProductId.
                if (waProductIdList.size() > 0) {
                    // 按照ID购买商品
                    WAPayProxy.payUI((Activity) mCtx, waProductId, extInfo, new WACallback<WAPurchaseResult>() {
                        @Override
                        public void onSuccess(int i, String s, WAPurchaseResult waPurchaseResult) {
                            LogUtil.i("WA_SDK", "pay succeed->" + s);

                            UserWrapper.onActionResult(mAdapter, 7,"Pay Sucessed!");

                        }

                        @Override
                        public void onCancel() {

                        	// Cancel and error both report code 8; only onSuccess reports 7.
                        	UserWrapper.onActionResult(mAdapter, 8,"Pay Failed!");

                        }

                        @Override
                        public void onError(int i, String s, WAPurchaseResult waPurchaseResult, Throwable throwable) {
                            LogUtil.i("WA_SDK", "pay failed->" + s);

                            UserWrapper.onActionResult(mAdapter, 8,"Pay Failed!");

                        }
                    });


                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int i, String s, WASkuResult waSkuResult, Throwable throwable) {

            }
        });

    }

    public static void exitSDK() {
        // Does the same pay-module teardown as destory.
        WAPayProxy.onDestroy();
    }

    public static void onStart() {
    }

}
