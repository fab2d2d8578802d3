/*
 * Exercises the login dialog flows through WAUserProxy.loginUI against the SdkServer each test
 * starts. The flows are listing the login types, account login, registration, password reset,
 * guest play with and without binding a mobile, WECHAT, silent login from a saved token, the
 * welcome-back dialog and cancelling. Helpers find the showing LoginDialog among Robolectric's
 * shown dialogs and type into or click views by id name. UserDao calls set up accounts on the
 * server directly. The single callback stores heard and result, and loggedIn checks both and that
 * the dialog has closed.
 */
package com.wa.sdk.wa.user.dialog;

import static com.wa.sdk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WALoginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private SdkServer server;
    private Activity activity;
    private WASharedPrefHelper prefs;
    private ShadowSensorManager sensors;
    /** what the login callback heard: "success", "cancel" or "error" */
    private String heard;
    private WALoginResult result;
    private final WACallback<WALoginResult> callback = new WACallback<WALoginResult>() {
        @Override
        public void onSuccess(int code, String message, WALoginResult loginResult) {
            heard = "success";
            result = loginResult;
        }

        @Override
        public void onCancel() {
            heard = "cancel";
        }

        @Override
        public void onError(int code, String message, WALoginResult loginResult, Throwable throwable) {
            heard = "error";
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WASdkProperties.getInstance().load(activity);
        prefs = WASharedPrefHelper.newInstance(activity, "wa_sdk_login_config");
        // With the shadow sensor manager, tests can count the registered listeners and so see the
        // orientation watcher start and stop.
        sensors = Shadow.extract(activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));  // the dialogs watch the orientation
    }

    private LoginDialog dialog() {
        // Scans every dialog shown so far and returns the first one still showing. Null means no
        // login dialog is open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoginDialog && dialog.isShowing()) {
                return (LoginDialog) dialog;
            }
        }
        return null;
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private <T extends TextView> T view(String id) {
        // Generic, so callers get a TextView, EditText or Button without a cast. It throws a
        // NullPointerException when no login dialog is showing, because dialog() then returns
        // null.
        return dialog().findViewById(id(id));
    }

    private void type(String id, String text) {
        view(id).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
    }

    /** Opens the login dialog and taps the login type button with this label. */
    private void choose(String label) throws InterruptedException {
        // Opens a dialog only when none is showing, so choose also works on a page that is already
        // open.
        if (dialog() == null) {
            WAUserProxy.loginUI(activity, false, callback);
        }
        // The login types arrive from the server asynchronously, so this waits until the label
        // appears.
        until(() -> labels().contains(label));
        LinearLayout types = dialog().findViewById(id("ll_content"));
        for (int i = 0; i < types.getChildCount(); i++) {
            // Every child of ll_content is cast to Button, and the match is on the exact label
            // text.
            if (((Button) types.getChildAt(i)).getText().toString().equals(label)) {
                types.getChildAt(i).performClick();
            }
        }
    }

    private String labels() {
        LoginDialog dialog = dialog();
        LinearLayout types = dialog == null ? null : dialog.findViewById(id("ll_content"));
        StringBuilder labels = new StringBuilder();
        // Returns empty when no dialog or no first page is shown, so until can poll it before the
        // page exists.
        for (int i = 0; types != null && i < types.getChildCount(); i++) {
            labels.append(labels.length() > 0 ? ", " : "").append(((Button) types.getChildAt(i)).getText());
        }
        return labels.toString();
    }

    private String requestCode(String id, String mobile) throws InterruptedException {
        click(id);
        // The code is read back from the server's record of what it sent to that number.
        until(() -> server.codeSentTo(mobile) != null);
        return server.codeSentTo(mobile);
    }

    /** The server's answer to a UserDao request. */
    private static WAResult answer(Consumer<UserCallback> request) throws InterruptedException {
        WAResult[] answer = new WAResult[1];
        // The lambda serves as the UserCallback, and the array holds the answer for until to poll.
        request.accept(r -> answer[0] = r);
        until(() -> answer[0] != null);
        return answer[0];
    }

    /** An account registered on the server the way the register page does it. */
    private void registered(String mobile, String password) throws InterruptedException {
        // The code must be requested first, so that signUp can read it back through
        // server.codeSentTo.
        answer(cb -> new UserDao().sendValidateCode(mobile, 2, cb));
        assertEquals(200, answer(cb -> new UserDao().signUp(mobile, password, server.codeSentTo(mobile), cb)).getCode());
    }

    private void loggedIn(String platform) throws InterruptedException {
        until(() -> heard != null);
        assertEquals("success", heard);
        assertEquals(platform, result.getPlatform());
        assertFalse(result.getToken().isEmpty());
        // The server maps each user id it knows to a mobile, which is empty for a guest, so a
        // non-null value means the id came from the server.
        assertNotNull("the user id is the server's", server.mobileOf(result.getUserId()));
        assertNull(dialog());
    }

    @Test
    public void firstPageListsTheServersLoginTypesThatHaveAComponent() throws Exception {
        WAUserProxy.loginUI(activity, false, callback);
        until(() -> !labels().isEmpty());
        // The test expects only the types the client has a component for, in this order.
        assertEquals("Account login, Guest login, WeChat login", labels());
    }

    @Test
    public void accountLogin() throws Exception {
        registered("13800000001", "secret");
        choose("Account login");
        click("wa_sdk_btn_login");
        // Empty fields are caught in order, mobile first and then password, and each is reported
        // by a toast that is shown synchronously.
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        type("wa_sdk_et_username", "13800000001");
        click("wa_sdk_btn_login");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type("wa_sdk_et_psw", "wrong");
        click("wa_sdk_btn_login");
        // The server rejects a wrong password, so that toast arrives asynchronously and the
        // callback stays silent.
        until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(heard);

        type("wa_sdk_et_psw", "secret");
        click("wa_sdk_btn_login");
        loggedIn("WINGA");
        assertEquals("13800000001", server.mobileOf(result.getUserId()));
        // The saved user name is the mobile, and the welcome dialog becomes the latest dialog
        // shown.
        assertEquals("13800000001", prefs.getString("wa_sdk_login_wa_sdk_user_name", ""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerWithACodeLogsIn() throws Exception {
        choose("Account login");
        click("wa_sdk_btn_register");
        click("wa_sdk_btn_validate_code");
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        type("wa_sdk_et_username", "13800000002");
        String code = requestCode("wa_sdk_btn_validate_code", "13800000002");
        // Once a code has been sent, the button counts down from 60 seconds and stays disabled.
        assertEquals("Again in 60 s", view("wa_sdk_btn_validate_code").getText().toString());
        assertFalse(view("wa_sdk_btn_validate_code").isEnabled());
        click("wa_sdk_btn_register");
        // Register checks the code before the password.
        assertEquals("Please enter the code", ShadowToast.getTextOfLatestToast());
        type("wa_sdk_et_validate_code", code);
        click("wa_sdk_btn_register");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type("wa_sdk_et_psw", "secret");
        click("wa_sdk_btn_register");
        loggedIn("WINGA");
        assertEquals("13800000002", server.mobileOf(result.getUserId()));
    }

    @Test
    public void resetPasswordLogsInAndTheNewPasswordWorks() throws Exception {
        registered("13800000003", "old");
        choose("Account login");
        click("wa_sdk_btn_update_psw");
        type("wa_sdk_et_username", "13800000003");
        type("wa_sdk_et_validate_code", requestCode("wa_sdk_btn_validate_code", "13800000003"));
        click("wa_sdk_btn_next");
        // The new-password page appears only after the server accepts the code.
        until(() -> view("wa_sdk_et_new_psw") != null);
        type("wa_sdk_et_new_psw", "new");
        type("wa_sdk_et_confirm_psw", "other");
        click("wa_sdk_btn_confirm");
        // A mismatched confirmation is reported synchronously, before any login.
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        type("wa_sdk_et_confirm_psw", "new");
        click("wa_sdk_btn_confirm");
        loggedIn("WINGA");
        // The password has been replaced: signing in with the new one returns 200.
        assertEquals(200, answer(cb -> new UserDao().signIn("13800000003", "new", cb)).getCode());
    }

    @Test
    public void guestWithoutAMobileCarriesOnAfterTheBindPrompt() throws Exception {
        choose("Guest login");
        until(() -> view("wa_sdk_tv_time") != null);
        // A guest without a bound mobile sees a three-second countdown, and the login then
        // completes without any tap.
        assertEquals("Entering the game in 3 s", view("wa_sdk_tv_time").getText().toString());
        loggedIn("GUEST");
        // A guest account's mobile on the server is empty.
        assertEquals("", server.mobileOf(result.getUserId()));
    }

    @Test
    public void guestBindsAMobile() throws Exception {
        choose("Guest login");
        until(() -> view("wa_sdk_btn_bind") != null);
        click("wa_sdk_btn_bind");
        type("wa_sdk_et_username", "13800000004");
        // Binding needs the mobile, the code sent to it and a password. The result keeps the GUEST
        // platform, but the account now has that mobile.
        type("wa_sdk_et_validate_code", requestCode("wa_sdk_btn_validate_code", "13800000004"));
        type("wa_sdk_et_psw", "secret");
        click("wa_sdk_btn_ok");
        loggedIn("GUEST");
        assertEquals("13800000004", server.mobileOf(result.getUserId()));
    }

    @Test
    public void weChatLogin() throws Exception {
        choose("WeChat login");
        loggedIn("WECHAT");
        // Login also stores the user id in WASdkProperties.
        assertEquals(result.getUserId(), WASdkProperties.getInstance().getUserId());
    }

    @Test
    public void savedTokenSignsInWithoutThePagesAndAStaleOneFallsBack() throws Exception {
        registered("13800000005", "secret");
        WAResult signIn = answer(cb -> new UserDao().signIn("13800000005", "secret", cb));
        prefs.saveString("wa_sdk_login_platform", "WINGA");
        // The token comes from the JSON message of the sign-in answer and is saved with platform
        // WINGA, which lets loginUI(activity, true, ...) skip the pages.
        prefs.saveString("wa_sdk_login_wa_token", new JSONObject(signIn.getMessage()).getString("token"));
        WAUserProxy.loginUI(activity, true, callback);
        // Checked right after loginUI: the dialog is showing but has no first page.
        assertNull("no page", dialog().findViewById(id("ll_content")));
        loggedIn("WINGA");
        assertEquals("13800000005", server.mobileOf(result.getUserId()));

        heard = null;
        prefs.saveString("wa_sdk_login_platform", "WINGA");
        // A token the server does not know falls back to the first page with an expiry toast and
        // no callback.
        prefs.saveString("wa_sdk_login_wa_token", "stale");
        WAUserProxy.loginUI(activity, true, callback);
        until(() -> !labels().isEmpty());
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertNull(heard);
    }

    @Test
    public void welcomeBackClosesItselfAfterSixSeconds() throws Exception {
        prefs.saveString("wa_sdk_login_wa_sdk_user_name", "Bob");
        // An empty WALoginResult is enough, because the greeting uses the saved user name.
        LoginSuccessDialog welcome = new LoginSuccessDialog(activity, new WALoginResult());
        welcome.show();
        TextView text = welcome.findViewById(id("tv"));
        assertEquals("Welcome back, Bob", text.getText().toString());
        assertEquals(1, sensors.getListeners().size());
        long shown = System.currentTimeMillis();
        until(() -> !welcome.isShowing());
        // The dialog must stay up for at least 5.5 seconds of wall time and then drop its sensor
        // listener.
        assertTrue(System.currentTimeMillis() - shown >= 5500);
        assertTrue("the orientation watcher stops", sensors.getListeners().isEmpty());
    }

    @Test
    public void closingWithoutLoginCancels() throws Exception {
        WAUserProxy.loginUI(activity, false, callback);
        until(() -> !labels().isEmpty());
        assertEquals(1, sensors.getListeners().size());
        // Back on the first page cancels synchronously, closes the dialog and unregisters the
        // orientation listener.
        dialog().onBackPressed();
        assertEquals("cancel", heard);
        assertNull(dialog());
        assertTrue("the orientation watcher stops", sensors.getListeners().isEmpty());
    }
}
