/*
 * Stand-in for the WeChat sign-in module (USR component of platform WECHAT): WeChat's own
 * authorization is not rebuilt. This install's WeChat account is "wx_<client id>", and the login
 * goes through the SDK server's /v2/init.do with platform WECHAT, as the module does after WeChat
 * has authorized the player.
 */
package com.wa.sdk.wechat;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.UserCallback;
import com.wa.sdk.wa.user.dialog.UserDao;

import org.json.JSONException;
import org.json.JSONObject;

public class WAWeChatUser extends WAIUser {

    @Override
    public void login(Activity activity, boolean cancelable, final WACallback<WALoginResult> callback, String source) {
        String accessToken = "wx_" + WASdkProperties.getInstance().getClientId();
        new UserDao().initLogin("WECHAT", accessToken, null, null, new UserCallback() {
            @Override
            public void onResult(WAResult result) {
                if (result.getCode() != 200) {
                    callback.onError(result.getCode(), result.getMessage(), null, null);
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result.getMessage());
                    WALoginResult login = new WALoginResult();
                    login.setCode(200);
                    login.setMessage(data.optString("msg"));
                    login.setPlatform("WECHAT");
                    login.setUserId(data.optString("userId"));
                    login.setToken(data.optString("token"));
                    login.setBindMobile(data.optInt("isBindMobile") == 1);
                    // the new account is the current user, as the login pages make it
                    WASdkProperties.getInstance().setUserId(login.getUserId());
                    callback.onSuccess(login.getCode(), login.getMessage(), login);
                } catch (JSONException e) {
                    callback.onError(400, e.toString(), null, e);
                }
            }
        });
    }
}
