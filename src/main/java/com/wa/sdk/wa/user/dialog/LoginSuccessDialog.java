/*
 * Shows a welcome-back dialog after login, pinned to the top and sized to a fraction of the screen
 * width, that closes itself after about six seconds. onCreate fills the text from a stored user
 * name and sizes the window once. It then enables an OrientationWatcher, which re-runs
 * updateLayout when the configuration orientation changes, and starts a DismissTimer thread. The
 * timer polls shown and posts to handler, whose DismissHandler calls dismiss; dismiss clears shown
 * and disables the watcher, which stops both.
 */
package com.wa.sdk.wa.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.user.model.WALoginResult;

/**
 * 登录成功提示窗
 * 
 */
public class LoginSuccessDialog extends Dialog {
	
	/** host activity */
    Activity activity = null;
    
    /** user login result */
    private WALoginResult loginResult = null;
    
    private WASharedPrefHelper prefHelper;
    
    /** welcome text */
    private TextView welcomeText = null;
    
    public LoginSuccessDialog(Activity activity, WALoginResult loginResult) {
    	// The theme is looked up by name in the host app's package, so that style must exist in
    	// the app's resources.
    	super(activity, getResourceId(activity, "WASdkUserLoginSuccessDialogTheme", "style"));
    	this.activity = activity;
        this.loginResult = loginResult;
        this.prefHelper = WASharedPrefHelper.newInstance(this.activity, "wa_sdk_login_config");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId(activity, "wa_sdk_layout_user_login_success", "layout"));
        welcomeText = findViewById(getResourceId(activity, "tv", "id"));
        // Falls back to the login result's user id when no name has been saved under this key.
        String userName = this.prefHelper.getString("wa_sdk_login_wa_sdk_user_name", this.loginResult.getUserId());
        welcomeText.setText(String.format(getStringRes("wa_sdk_welecome_back"), userName));
        updateLayout(activity.getResources().getConfiguration().orientation);
        orientationEventListener = new OrientationWatcher(this, activity);
        orientationEventListener.enable();
        // Must be set before the timer thread starts, since DismissTimer's loop exits at once
        // while shown is false.
        shown = true;
        
        // start a thread that dismisses the dialog after a few seconds
        Thread thread = new Thread(new DismissTimer(this));
        thread.start();
    }
    
    boolean shown = false;
    private OrientationEventListener orientationEventListener = null;
    /**
     * Created when the dialog is constructed, so the Handler is bound to that thread's Looper;
     * DismissTimer posts through it so that dismiss runs there and not on the timer thread.
     */
    Handler handler = new Handler(new DismissHandler(this));
    
    public void updateLayout(int orientation) {
        this.orientation = orientation;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();  
        
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {  
            // Portrait uses four fifths of the screen width and other orientations two thirds; for
            // example, a width of 1080 px gives 1080 - 216 = 864, or 1080 - 360 = 720.
            params.width = width - width / 5; 
        } else {  
            params.width = width - width / 3;   
        }  
        
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        
        getWindow().setAttributes(params);  
    }
    
    /**
     * Last orientation passed to updateLayout; OrientationWatcher compares against it so that it
     * only re-lays out on a real change.
     */
    int orientation;
    
    @Override
    public void dismiss() {
        shown = false;
        // Stops further orientation callbacks once the dialog is closed.
        orientationEventListener.disable();
        super.dismiss();
    }
    
    /**
     * get resource id
     */
    private static int getResourceId(Context context, String name, String type) {
    	// Returns 0 when no resource with that name and type exists in the app package.
    	return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
    
    /**
     * get string from resource
     * @param name string resource name
     * @return string value
     */
    protected String getStringRes(String name) {
    	return this.activity.getResources().getString(getResourceId(this.activity, name, "string"));
    }
}
