/*
 * Adapts the plugin's user interface to the static WingWrapper. Each instance stores its Context
 * and itself in static fields, both here and in WingWrapper, so results from the SDK callbacks
 * reach UserWrapper through that adapter. Calls that open SDK UI or start a purchase are posted
 * with PluginWrapper.runOnMainThread, while state queries read WingWrapper's flags directly.
 * Player and zone values set beforehand are kept in static fields and handed over when a purchase
 * runs.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

public class UserWing implements InterfaceUser {
    private static Context mContext = null;
    protected static String TAG = "UserWing";
    private static InterfaceUser mAdapter = null;
    private static Hashtable<String, String> devInfo;
    private static String wingPayUrl;
    private static int playerId , zoneId;
    private static String playerName ,zoneName;

    /**
     * Must run before the other calls, because WingWrapper reads mContext and mAdapter from the
     * static fields set here; a later instance replaces both.
     */
    public UserWing(Context context) {
    	this.mContext = context;
        mAdapter = this; 
        WingWrapper.mAdapter = this;
        WingWrapper.mContext = this.mContext;
    }
    
	@Override
	public String getUserId() {
		return "";
	}

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    	// Stored in both classes; OnCreate passes this table to initSDK, so it must be set before
    	// OnCreate is called.
    	UserWing.devInfo = cpInfo;
    	WingWrapper.devInfo = UserWing.devInfo;

    }
    public static void CreateFloatButton(){ 
    	PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				WingWrapper.CreateFloatButton(mContext);
			}
		});
    } 


    @Override
    public void showFloatButton(boolean bShow) {
    	final boolean showable = bShow;
 		PluginWrapper.runOnMainThread(new Runnable() {
 			
 			@Override
 			public void run() {
 				WingWrapper.ShowFloatButton(UserWing.mContext,showable);
 			}
 		});
	}
    
    @Override
    public void login() {
    	// Code 2 reports failure and code 1 success; an existing session is reported as success
    	// without showing the login UI.
    	if(!WingWrapper.SDKInited()){
			UserWrapper.onActionResult(UserWing.mAdapter, 2, "SDK init failed");
    	}else{
            if (isLogined()) {
                UserWrapper.onActionResult(UserWing.mAdapter, 1, "Already logined!");
            } else {
                PluginWrapper.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        WingWrapper.userLogin(mContext);
                    }
                });
            }
    	}
        
        
    }

    @Override
    public void logout() {
    	PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				WingWrapper.userLogout();
			}
		});
    }

    @Override
    public boolean isLogined() {
		return WingWrapper.isLogined();
    }

    @Override
    public String getSessionID() {
    	return WingWrapper.getSessionId();
    }

    @Override
    public void setDebugMode(boolean debug) {
        
    }

    @Override
	public String getPluginVersion() {
    	return "0.1.0";
    }

    @Override
    public String getSDKVersion() {
    	return WingWrapper.getSDKVersion();
	}
    
    public static void exitSDK() {
    	WingWrapper.exitSDK();
    }
    
    public static void onStart() {
    	WingWrapper.onStart();
    }
    
    public void destory(Context ctx){
    	WingWrapper.destory(ctx);
    }
    
    @Override
    public void setPlayerId(int pid){
    	// Kept in statics for buyStoreItem, which reads the current playerId, zoneId and
    	// playerName when its Runnable runs on the main thread.
    	this.playerId = pid;
    }
    
    @Override
    public void setZoneId(int zid){
    	this.zoneId = zid;
    }
	
    @Override
    public void setPlayerName(String pName){
    	this.playerName = pName;
    }
    @Override
    public void setZoneName(String zoneName){
    	this.zoneName = zoneName;
    }
    
    @Override
    public void buyStoreItem(String item, String desc, String orderId,
			float money){
    	 // Copied into finals so the Runnable can capture them; desc is not passed on.
    	 final String itemKey = item;
    	 final float costMoney = money;
    	 final String oId = orderId;
    	PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				WingWrapper.buyStoreItem(mContext,playerId, zoneId, playerName ,itemKey, costMoney, oId);
			}
		});
	}
	@Override
	public void OnCreate(){
		WingWrapper.initSDK(mContext,devInfo);
	}
    @Override
	public void setPayUrl(String url) {
    	// Appends a fixed path, so a base of "base" becomes "base/wingpay".
    	wingPayUrl = url + "/wingpay";
	}

	@Override
	public void setSdkStringParam(String param, int code){
		// A null param stops here because refreshSdkStringParam splits it at once.
		if(param == null)return;
		WingWrapper.refreshSdkStringParam(param,code);
	}

	@Override
	public void showUserCenter() {
	}

}
