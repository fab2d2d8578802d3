/*
 * Fetches login types from the SDK server on a background AsyncTask and hands them to the caller
 * on the main thread. doInBackground posts to the login types endpoint, turns each entry of the
 * response's data array into a LoginType and records the count. Any exception becomes code 400
 * with the exception text, and the throwable is kept in the task for onPostExecute to pass on. The
 * singleton holds no state, so each call has its own task, result and error.
 */
package com.wa.sdk.wa.user;

import android.os.AsyncTask;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.WAServerRequest;
import com.wa.sdk.wa.user.model.LoginType;
import com.wa.sdk.wa.user.model.LoginTypeResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the SDK server which login types it offers.
 */
public final class LoginMethodManager {
    private static final LoginMethodManager INSTANCE = new LoginMethodManager();

    public static LoginMethodManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs on the main thread: onSuccess with the types in the server's order, or
     * onError with the server's code and message.
     */
    public void queryLoginMethods(final WACallback<LoginTypeResult> callback) {
        new AsyncTask<Void, Void, LoginTypeResult>() {
            private Throwable error;

            @Override
            protected LoginTypeResult doInBackground(Void... voids) {
                LoginTypeResult result = new LoginTypeResult();
                try {
                    // The result object is handed to the request as well; this method never sets
                    // code 200 itself, so success depends on what the request leaves in it.
                    JSONArray data = WAServerRequest.post("/v1/login_types.do", new HashMap<String, Object>(), result)
                            .optJSONArray("data");
                    // The null check sits in the loop condition, so a missing data array gives
                    // zero types instead of an exception.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject type = data.getJSONObject(i);
                        // platform is required: a missing key throws and turns the whole answer
                        // into a 400. A missing logoUrl only becomes an empty string.
                        result.addData(new LoginType(type.getString("platform"), type.optString("logoUrl")));
                    }
                    result.setSize(result.getData().size());
                } catch (Exception e) {
                    LogUtil.e(WAConstants.TAG, "LoginMethodManager--" + LogUtil.getStackTrace(e));
                    error = e;
                    result.setCode(400);
                    result.setMessage(e.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(LoginTypeResult result) {
                // Only code 200 counts as success. Any other code, including one that came without
                // an exception, goes to onError, with error left null in that case.
                if (result.getCode() == 200) {
                    callback.onSuccess(result.getCode(), result.getMessage(), result);
                } else {
                    callback.onError(result.getCode(), result.getMessage(), result, error);
                }
            }
        }.execute();
    }
}
