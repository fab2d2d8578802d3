/*
 * Runs the SDK login flow as a dialog that shows a stack of BaseView pages, swapping its content
 * view as pages are pushed and popped. On creation it either signs in silently with a saved token
 * through UserDao.fastSignIn and LoginResultCallback, or shows the UserManagerView login page.
 * Pages and that callback report back through onLoginResult: on code 200 it notifies the caller,
 * dismisses and shows LoginSuccessDialog. parseLoginResult turns a server JSON reply into a
 * WALoginResult and saves the session to shared preferences.
 */
package com.wa.sdk.wa.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.pay.PayReporter;
import com.wa.sdk.wa.user.dialog.view.BaseView;
import com.wa.sdk.wa.user.dialog.view.ResultListener;
import com.wa.sdk.wa.user.dialog.view.UserManagerView;
import com.wa.sdk.wa.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements ResultListener {
    Activity activity = null;
    private WACallback callback = null;
    private boolean cancelable = false;
    private String source = null;
    private InputMethodManager inputMethodManager = null;
    /**
     * Page stack with the visible page last; pushPage and UiRunnable read its top entry.
     */
    ArrayList dialogStack = null;
    /**
     * Set just before dismiss after a successful login so that dismiss skips onCancel, then reset
     * inside dismiss.
     */
    private boolean loginSucceeded = false;
    private WASharedPrefHelper prefHelper;
    private LoadingDialog loadingDialog = null;
    private final String guestName = "GUEST";

    public LoginDialog(Activity activity, boolean cancelable, String source, WACallback callback) {
        // If the theme is missing, getResourceId gives 0, which Dialog treats as its default
        // theme.
        super(activity, getResourceId(activity, "WASdkUserManagerDialogTheme", "style"));
        this.activity = activity;
        this.cancelable = cancelable;
        this.callback = callback;
        this.source = source;
        prefHelper = WASharedPrefHelper.newInstance(activity, "wa_sdk_login_config");
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        dialogStack = new ArrayList();
        // Registered on the application here and unregistered only in dismiss, so every dialog
        // must be dismissed to release them.
        lifecycleCallbacks = new DialogLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Silent sign-in needs all three: saved platform "WINGA", a cancelable dialog and login
        // flow type 2. Otherwise the login page is shown.
        if ("WINGA".equals(prefHelper.getString("wa_sdk_login_platform", "")) && cancelable
                && WASdkProperties.getInstance().getLoginFlowType() == 2) {
            autoLogin();
        } else {
            showLoginPage();
        }
        // Enabled after the first page is laid out; disabled only when dismiss gets past the back
        // block.
        orientationListener = new DialogOrientationListener(this, activity);
        orientationListener.enable();
    }

    private boolean blockBack = false;
    private DialogLifecycleCallbacks lifecycleCallbacks = null;
    private DialogOrientationListener orientationListener = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While blockBack is set, BACK never reaches Dialog's own handling. dismiss also refuses
        // to close in that state.
        if (keyCode == KeyEvent.KEYCODE_BACK && blockBack) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call builds a new UserManagerView and pushPage adds it on top, so calling this again
     * after a failed sign-in stacks another login page.
     */
    final void showLoginPage() {
        UserManagerView view = new UserManagerView(this, source);
        view.setResultListener(this);
        pushPage(view);
        view.onShow();
        updateLayout(activity.getResources().getConfiguration().orientation);
    }

    /**
     * Orientation the window was last sized for, which DialogOrientationListener compares against.
     */
    int orientation;

    public void updateLayout(int orientation) {
        this.orientation = orientation;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // In landscape the dialog takes four fifths of the screen width, e.g. 1920 px gives
            // 1920 - 384 = 1536 px. Portrait fills the width.
            width -= width / 5;
            lp.width = width;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * A view with null content is treated as new: it is stacked, its layout inflated and set, then
     * initViews, setContentView and onShow run in that order. A view that already has content is
     * only re-displayed, not re-added, which is how popPage returns to the page below.
     */
    public void pushPage(BaseView view) {
        if ( dialogStack.size() > 0 )
            inputMethodManager.hideSoftInputFromWindow(((BaseView) dialogStack.get(dialogStack.size() - 1)).getContentView().getWindowToken(), 0);
        if (view.getContentView() == null) {
            dialogStack.add(view);
            View layout = LayoutInflater.from(activity).inflate(view.getLayoutId(), null);
            setContentView(layout);
            view.initViews();
            view.setContentView(layout);
            view.onShow();
        } else {
            setContentView(view.getContentView());
        }
    }

    public void popPage(BaseView view) {
        inputMethodManager.hideSoftInputFromWindow(view.getContentView().getWindowToken(), 0);
        // The bottom page is never removed, so popping the last page only hides the keyboard.
        if (dialogStack.size() > 1) {
            dialogStack.remove(view);
            pushPage((BaseView) dialogStack.get(dialogStack.size() - 1));
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setBlockBack(boolean blockBack) {
        this.blockBack = blockBack;
    }

    @Override
    public void dismiss() {
        // Unregistration happens even when blockBack makes the rest of dismiss do nothing.
        getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        if (!blockBack) {
            dialogStack.clear();
            orientationListener.disable();
            if (!loginSucceeded) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
            loginSucceeded = false;
            super.dismiss();
        }
    }

    /**
     * Replays the saved token through fastSignIn with back blocked under a non-cancelable loading
     * dialog. LoginResultCallback removes both when the reply arrives.
     */
    private void autoLogin() {
        String type = prefHelper.getString("wa_sdk_login_platform", "");
        if ("WINGA".equals(type)) {
            if (WASdkProperties.getInstance().getLoginFlowType() == 2) {
                String token = prefHelper.getString("wa_sdk_login_wa_token", "");
                setBlockBack(true);
                showLoading(getResString("wa_sdk_logining"), false, false, null);
                UserDao dao = new UserDao();
                dao.fastSignIn(token, new LoginResultCallback(this, type));
            }
        }
    }

    public LoadingDialog showLoading(String message, boolean indeterminate,
                                     boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A loading dialog that is still showing is reused, so a second call keeps the first
        // message.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoadingDialog(activity, message, indeterminate, cancelable, cancelListener);
        }
        return loadingDialog;
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
    }

    /**
     * Returns 0 for a missing resource, and getResString then fails because Resources.getString
     * rejects id 0.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    protected String getResString(String name) {
        return activity.getResources().getString(getResourceId(activity, name, "string"));
    }

    @Override
    public void onLoginResult(BaseView view, WALoginResult data) {
        // A null result, which parseLoginResult returns for an unreadable reply, brings the login
        // page back.
        if (data == null) {
            showLoginPage();
        } else {
            if (callback != null) {
                // Only code 200 is success. loginSucceeded is set before dismiss so no onCancel
                // follows. Other codes go to onError and the dialog stays open. With no callback,
                // results are ignored altogether.
                if (data.getCode() == 200) {
                    new WAEvent.Builder().setDefaultEventName("ghw_login").build().track(activity);
                    PayReporter.getInstance().setActivity(activity);
                    PayReporter.getInstance().onLogin();
                    callback.onSuccess(data.getCode(), data.getMessage(), data);
                    loginSucceeded = true;
                    dismiss();
                    new LoginSuccessDialog(activity, data).show();
                } else {
                    callback.onError(data.getCode(), data.getMessage(), data, null);
                }

            }
        }
    }

    /**
     * userId, token and isBindMobile (1 means bound) use lenient getters and are saved to
     * preferences before code and msg are read with strict ones. A reply missing either of those
     * therefore leaves the session saved but returns null. For the "GUEST" platform the user id is
     * also stored as both the platform user id and the platform token.
     */
    public WALoginResult parseLoginResult(String tag, String platform, String message){
        try {
            JSONObject userData = new JSONObject(message);
            String userId = userData.optString("userId");
            String token = userData.optString("token");
            boolean isBindMobile = false;
            int bindMobileFlag = userData.optInt("isBindMobile");
            if(bindMobileFlag == 1){
                isBindMobile = true;
            }
            prefHelper.saveString("wa_sdk_login_platform",platform);
            prefHelper.saveString("wa_sdk_login_wa_sdk_user_id",userId);
            prefHelper.saveString("wa_sdk_login_wa_token",token);
            if(guestName.equals(platform)){
                prefHelper.saveString("wa_sdk_login_platform_user_id",userId);
                prefHelper.saveString("wa_sdk_login_platform_token",userId);
            }
            prefHelper.saveString("wa_sdk_login_cached_type",platform);
            WASdkProperties.getInstance().setUserId(userId);

            WALoginResult result = new WALoginResult();
            result.setPlatform(platform);
            result.setUserId(userId);
            result.setToken(token);
            result.setCode(userData.getInt("code"));
            result.setMessage(userData.getString("msg"));
            result.setBindMobile(isBindMobile);

            return result;
        } catch (JSONException e) {
            LogUtil.e(WAConstants.TAG,tag+"--" + LogUtil.getStackTrace(e));
        }
        return null;
    }

}
