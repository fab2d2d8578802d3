/*
 * Builds signed form parameters for each account endpoint and hands them to a UserRequestTask,
 * which posts them in the background and reports through a UserCallback. Each method fills an
 * insertion-ordered LinkedHashMap because buildParams signs the values in that order. The MD5 hex
 * of appId, app key, SDK version and client id, followed by each parameter value, becomes "osign",
 * sent alongside the common sdkVer, os, clientId and appId fields. initLogin substitutes its own
 * signature layout. Methods return at once; results arrive only through the callback.
 */
package com.wa.sdk.wa.user.dialog;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.WASdkVersion;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class UserDao {

    public void signIn(String userName, String password, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        params.put("userName",userName);
        try {
            // If MD5 is unavailable the password key is left out, but the request is still sent.
            params.put("password", WAUtil.getMD5Hex(password));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(WAConstants.TAG,"WAUserDao--"+ LogUtil.getStackTrace(e));
        }
        // bindType carries the login flow type and takes part in the signature like any other
        // value.
        params.put("bindType", WASdkProperties.getInstance().getLoginFlowType());

        HashMap signParams = buildParams(params);
        // Paths are relative; UserRequestTask prefixes the SDK base URL.
        UserRequestTask task = new UserRequestTask(this,"/v1/sign_in.do", signParams, callback);
        task.execute();
    }

    public void signUp(String mobile, String password, String validateCode, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        params.put("mobile",mobile);
        try {
            params.put("password", WAUtil.getMD5Hex(password));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(WAConstants.TAG,"WAUserDao--"+ LogUtil.getStackTrace(e));
        }
        params.put("validateCode",validateCode);
        params.put("bindType", WASdkProperties.getInstance().getLoginFlowType());

        HashMap signParams = buildParams(params);
        UserRequestTask task = new UserRequestTask(this,"/v1/sign_up.do", signParams, callback);
        task.execute();
    }

    public void initLogin(String platform, String platformToken, String ghwToken,
                             String userId, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        params.put("platform", platform);
        // accessToken is added only when present, and ghwToken and userId only together when both
        // are present, so the signed values vary with the inputs.
        if(!StringUtil.isEmpty(platformToken)){
            params.put("accessToken", platformToken);
        }
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(ghwToken)) {
            params.put("ghwToken", ghwToken);
            params.put("userId", userId);
        }
        params.put("bindType", WASdkProperties.getInstance().getLoginFlowType());
        // extInfo is always sent as an empty string and, like bindType, is skipped by the loop
        // below.
        params.put("extInfo","");
        HashMap signParams = buildParams(params);
        StringBuilder buffer = new StringBuilder();
        // The init signature uses its own order: appId, app key, bindType, sdkVer, clientId, then
        // platform, accessToken, ghwToken and userId as present. For example, with no tokens the
        // digest covers appId + key + bindType + sdkVer + clientId + platform.
        buffer.append(signParams.get("appId"))
                .append(WASdkProperties.getInstance().getSdkAppKey())
                .append(signParams.get("bindType"))
                .append(signParams.get("sdkVer"))
                .append(signParams.get("clientId"));
        if (params != null) {
            Set<Map.Entry> entries = params.entrySet();
            for (Map.Entry entry : entries) {
                if(!"bindType".equals(entry.getKey())
                        && !"extInfo".equals(entry.getKey())){
                    buffer.append(entry.getValue());
                }
            }
        }
        try {
            // This replaces the "osign" that buildParams added, so only this signature is sent.
            signParams.put("osign",WAUtil.getMD5Hex(buffer.toString()));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(WAConstants.TAG,"WAUserDao--"+ LogUtil.getStackTrace(e));
        }
        UserRequestTask task = new UserRequestTask(this,"/v2/init.do", signParams, callback);
        task.execute();
    }


    public void sendValidateCode(String mobile, int sendType, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        params.put("mobile",mobile);
        // These code requests carry no bindType, so it is not part of their signature.
        params.put("sendType",sendType);
        HashMap signParams = buildParams(params);
        UserRequestTask task = new UserRequestTask(this,"/v1/send_validate_code.do",
                signParams, callback);
        task.execute();
    }

    public void validateCode(String mobile, String validateCode, int sendType, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        params.put("mobile",mobile);
        params.put("validateCode", validateCode);
        params.put("sendType",sendType);
        HashMap signParams = buildParams(params);
        UserRequestTask task = new UserRequestTask(this,"/v1/validate_code.do",
                signParams, callback);
        task.execute();
    }

    public void updatePassword(String userName, String mobile, String password,
                               String validateCode, int optType, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        // userName and mobile fall back to "" when StringUtil.isEmpty reports them empty, so both
        // keys are always present and signed in fixed positions.
        params.put("userName", StringUtil.isEmpty(userName)?"":userName);
        params.put("mobile",StringUtil.isEmpty(mobile)?"":mobile);
        try {
            params.put("password", WAUtil.getMD5Hex(password));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(WAConstants.TAG,"WAUserDao--"+ LogUtil.getStackTrace(e));
        }
        params.put("validateCode", validateCode);
        params.put("optType",optType);
        params.put("bindType",WASdkProperties.getInstance().getLoginFlowType());

        HashMap signParams = buildParams(params);
        UserRequestTask task = new UserRequestTask(this,"/v1/update_pwd.do",
                signParams, callback);
        task.execute();
    }

    public void bindMobile(String userName, String mobile, String password,
                           String validateCode, int sendType, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        params.put("userName", StringUtil.isEmpty(userName)?"":userName);
        params.put("mobile", mobile);
        // Password is included only when given; otherwise it drops out of both the request and the
        // signed values.
        if(!StringUtil.isEmpty(password)){
            params.put("password", password);
        }
        params.put("sendType", sendType);
        params.put("bindType",WASdkProperties.getInstance().getLoginFlowType());
        params.put("validateCode",validateCode);
        HashMap signParams = buildParams(params);
        UserRequestTask task = new UserRequestTask(this,"/v1/bind_mobile.do",signParams, callback);
        task.execute();
    }

    public void fastSignIn(String ghwToken, UserCallback callback){
        LinkedHashMap params = new LinkedHashMap();
        params.put("ghwToken", ghwToken);
        HashMap signParams = buildParams(params);
        UserRequestTask task = new UserRequestTask(this,"/v1/fast_sign_in.do",signParams, callback);
        task.execute();
    }

    /**
     * The values are copied into a plain HashMap for sending, since only the signature depends on
     * order. Each value is appended through its string form, so an int such as bindType appears as
     * decimal digits and a null value as "null". For example, appId "a", key "k", version "v",
     * client "c" and params {ghwToken: "t"} sign the string "akvct".
     */
    private HashMap buildParams(LinkedHashMap params){
        String sdkVersion = WASdkVersion.SDK_VERSION;
        String clientId = WASdkProperties.getInstance().getClientId();
        String appId = WASdkProperties.getInstance().getSdkAppId();
        // The app key enters only the signature and is never placed in the request map.
        String appKey = WASdkProperties.getInstance().getSdkAppKey();
        HashMap requestParams = new HashMap();
        requestParams.putAll(params);
        requestParams.put("sdkVer",sdkVersion);
        requestParams.put("os", WASdkProperties.getInstance().getOS());
        requestParams.put("clientId",clientId);
        requestParams.put("appId",appId);

        StringBuilder buffer = new StringBuilder();
        buffer.append(appId)
                .append(appKey)
                .append(sdkVersion)
                .append(clientId);
        if (params != null) {
            Set<Map.Entry> entries = params.entrySet();
            for (Map.Entry entry : entries) {
                buffer.append(entry.getValue());
            }
        }
        try {
            requestParams.put("osign",WAUtil.getMD5Hex(buffer.toString()));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(WAConstants.TAG,"WAUserDao--"+ LogUtil.getStackTrace(e));
        }

        return requestParams;
    }


}
