/*
 * Handles the reply to LoginDialog's silent fast sign-in. It always clears the loading dialog and
 * the back block first. On code 200 it parses the session and then either pushes
 * AlertBindMobileView, when isBindMobile is 0 or absent, or completes the login. A non-200 code or
 * unparseable JSON shows the login page again with a toast.
 */
package com.wa.sdk.wa.user.dialog;

import android.widget.Toast;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.user.dialog.view.AlertBindMobileView;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultCallback implements UserCallback {
	final LoginDialog dialog;
	final String platform;

	LoginResultCallback(LoginDialog dialog, String platform) {
		this.dialog = dialog;
		this.platform = platform;
	}

	public void onResult(WAResult result) {
		dialog.dismissLoading();
		dialog.setBlockBack(false);
		if (result.getCode() == 200) {
			// data is null when the reply lacks code or msg; in that case onLoginResult shows the
			// login page again.
			WALoginResult data = dialog.parseLoginResult("WAUserDialog", platform, result.getMessage());
			try {
				JSONObject userData = new JSONObject(result.getMessage());
				int isBindPhone = userData.optInt("isBindMobile");
				// Not bind mobile? force to bind
				if (isBindPhone == 0) {
					AlertBindMobileView view = new AlertBindMobileView(dialog, 4, data);
					view.setResultListener(dialog);
					dialog.pushPage(view);
				} else {
					dialog.onLoginResult(null, data);
				}
			} catch (JSONException e) {
				LogUtil.e(WAConstants.TAG,LogUtil.getStackTrace(e));
				dialog.showLoginPage();
				Toast.makeText(dialog.activity, dialog.getResString("wa_sdk_login_faild"), Toast.LENGTH_SHORT).show();
			}
		} else {
			dialog.showLoginPage();
			Toast.makeText(dialog.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
