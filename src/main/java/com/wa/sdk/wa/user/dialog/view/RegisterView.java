/*
 * Mobile registration page with a verification-code step. Requesting a code disables the request
 * button, starts a countdown on a separate thread and asks the server to send the code.
 * ValidateCodeCallback stops the countdown and re-enables the button if sending fails. Registering
 * checks mobile, code and password in that order and hands the reply to RegisterCallback. Results
 * from child pages come back through onLoginResult, which closes this page first.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.LoginDialog;
import com.wa.sdk.wa.user.dialog.UserDao;

public class RegisterView extends BaseView implements ResultListener {

    private EditText mobileInput = null;
    /**
     * Package-visible so ValidateCodeCallback can re-enable it and restore its label.
     */
    Button validateButton = null;
    private EditText validateCodeInput = null;
    private EditText passwordInput = null;
    private Button registerButton = null;

    private UserDao registerApi = null;

    /**
     * Cleared by the back button and by a failed code request; volatile because the countdown runs
     * on another thread.
     */
    volatile boolean countingDown = true;

    /** the running countdown; an earlier one stops when a new one starts */
    volatile ValidateCodeTimer timer = null;

    /**
     * Built with the looper-less constructor, so it is bound to the looper of the thread that
     * constructs this page.
     */
    Handler handler = new Handler(new ValidateCodeHandler(this));

    /**
     * Same preference file that LoginView reads, so the mobile saved by RegisterCallback prefills
     * the login form.
     */
    WASharedPrefHelper prefHelper = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");

    public RegisterView(LoginDialog loginDialog) {
        super(loginDialog, "wa_sdk_layout_user_register");
        registerApi = new UserDao();


    }

    @Override
	public void initViews() {
        super.initViews();

        backButton.setVisibility(View.VISIBLE);

        titleView.setText(getStringId("wa_sdk_mobile_register"));

        mobileInput = findViewById(getResourceId("wa_sdk_et_username", "id"));

        validateButton = findViewById(getResourceId("wa_sdk_btn_validate_code",
                "id"));
        validateButton.setOnClickListener(this);

        validateCodeInput = findViewById(getResourceId("wa_sdk_et_validate_code", "id"));

        passwordInput = findViewById(getResourceId("wa_sdk_et_psw", "id"));

        registerButton = findViewById(getResourceId("wa_sdk_btn_register", "id"));
        registerButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Read up front because both the code request and the register branch need it.
        String mobile = mobileInput.getText().toString();
        // Back is handled here: the countdown flag is cleared before the page is popped.
        if (v == backButton) {
            countingDown = false;
            getDialog().popPage(this);
        } else if (v == validateButton) {

            if (StringUtil.isEmpty(mobile.trim())) {
                showToastRes(getStringId("wa_sdk_mobile_is_empty"));
            } else {
                // The label starts at 60 and the button is disabled until the countdown ends or
                // the request fails; a new request's timer stops the earlier one.
                validateButton.setText(String.format(getString("wa_sdk_request_validate_code_need_time"), 60));
                validateButton.setEnabled(false);
                countingDown = true;
                timer = new ValidateCodeTimer(this);
                new Thread(timer).start();

                // The request is sent after the countdown is already showing, so a failure reply
                // has to undo the disabled state.
                registerApi.sendValidateCode(mobile, 2,
                        new ValidateCodeCallback(this));
            }

        } else if (v == registerButton) {

            String validateCode = validateCodeInput.getText().toString();

            String password = passwordInput.getText().toString();
            // Checked in order, so only the first blank field is reported; with both mobile and
            // code blank, only the mobile message appears.
            if (StringUtil.isEmpty(mobile.trim())) {
                showToastRes(getStringId("wa_sdk_mobile_is_empty"));
            } else if (StringUtil.isEmpty(validateCode.trim())) {
                showToastRes(getStringId("wa_sdk_validate_code_is_empty"));
            } else if (StringUtil.isEmpty(password.trim())) {
                showToastRes(getStringId("wa_sdk_password_is_empty"));
            } else {
                showLoading(getString("wa_sdk_registering"), false, false, null);
                // The mobile is passed again so the callback can save it as the login name on
                // success.
                registerApi.signUp(mobile, password, validateCode, new RegisterCallback(this, mobile));
            }
        }
    }


    @Override
    public void onLoginResult(final BaseView child, WALoginResult loginResult) {
        // As in LoginView, this page is popped first and then the result is forwarded with this
        // page as the child.
        getDialog().popPage(this);
        if (listener != null)
            listener.onLoginResult(this, loginResult);
    }


}
