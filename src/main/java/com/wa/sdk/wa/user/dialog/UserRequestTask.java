/*
 * Runs one UserDao request as an AsyncTask. doInBackground posts the prepared form map to the SDK
 * base URL plus the endpoint path and folds the JSON reply into a WAResult. onPostExecute then
 * hands that result to the UserCallback on the main thread. The arguments given to execute are
 * ignored; everything comes from the constructor.
 */
package com.wa.sdk.wa.user.dialog;

import android.os.AsyncTask;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.WAConstants;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

class UserRequestTask extends AsyncTask<String, Integer, WAResult> {
	final UserDao owner;
	private String url = null;
	private HashMap params = null;
	private UserCallback callback = null;

	public UserRequestTask(UserDao owner, String url, HashMap params,
						   UserCallback callback) {
		super();
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected WAResult doInBackground(String... params) {
		return doRequest(params);
	}

	protected WAResult doRequest(String... params) {
		final WAResult result = new WAResult();
		String baseUrl = WASdkProperties.getInstance().getSdkRequestBaseUrl();
		String requestUrl = baseUrl + url;
		try {
			// In both branches below, the "code" field in the body, not the HTTP status, becomes
			// the result code.
			HttpResult<String> httpResult = HttpRequest.httpPostRequest(WAConstants.TAG, requestUrl, this.params);
			String responseData = httpResult.getResponseData();
			LogUtil.d(WAConstants.TAG,"WAUserDao--response code:" + httpResult.getResponseCode());
			// HTTP code 200-> ok
			if(HttpURLConnection.HTTP_OK == httpResult.getResponseCode()){
				JSONObject data = new JSONObject(responseData);
				int code = data.optInt("code");
				String message = data.optString("msg", null);
				result.setCode(code);
				// WA Code 200-> ok
				if(200 == code){
					message = message == null?"Get data success" : message;
					result.setMessage(message);
					result.setMessage(responseData);
				}else {
					// When msg is missing, the text names the code, e.g. "Http request error:
					// 500".
					message = message == null?"Http request error: "+ code :message;
					result.setMessage(message);
				}
			}else {
				// Non-200 HTTP replies are still parsed as JSON; a body that isn't JSON falls
				// through to the catch.
				JSONObject data = new JSONObject(responseData);
				int code = data.optInt("code");
				String message = data.optString("msg", null);
				result.setCode(code);
				message = message == null?"http request error: "+ code:message;
				result.setMessage(message);
			}

		} catch (Exception e) {
			// Any exception here, including network and JSON errors, becomes code 400 with the
			// exception text, so callers receive a result rather than an exception.
			result.setCode(400);
			result.setMessage(e.toString());
			LogUtil.e(WAConstants.TAG,"WAUserDao--error: " + LogUtil.getStackTrace(e));
		}
		return result;
	}

	@Override
	protected void onPostExecute(WAResult result) {
		deliverResult(result);
	}

	protected void deliverResult(WAResult result) {
		// With no callback, the result is dropped.
		if (callback != null) {
			callback.onResult(result);
		}
	}

}
