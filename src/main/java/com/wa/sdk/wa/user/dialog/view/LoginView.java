/*
 * Account login page that prefills the username remembered in the login preferences and checks
 * that both fields are non-blank. It then starts a sign-in whose reply LoginCallback handles. The
 * register and update-password buttons push their pages with this page as result listener. Any
 * login produced there, like one finished after binding a mobile, arrives in onLoginResult, which
 * closes this page and passes the result up with this page as the child.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.LoginDialog;
import com.wa.sdk.wa.user.dialog.UserDao;

public class LoginView extends BaseView implements ResultListener {

    private String source = null;

    private EditText usernameInput = null;
    private EditText passwordInput = null;

    private Button registerButton = null;
    private Button updatePswButton = null;

    private Button loginButton = null;
    private UserDao loginApi = null;

    /**
     * Package-visible so LoginCallback can store the username after a successful reply; it opens
     * the same preference file as the other login pages.
     */
    WASharedPrefHelper prefHelper;

    public LoginView(LoginDialog loginDialog, String source) {
        super(loginDialog, "wa_sdk_layout_user_login");
        this.source = source;

        prefHelper = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");
        loginApi = new UserDao();

    }

    @Override
	public void initViews() {
        super.initViews();

        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getStringId("wa_sdk_login"));

        usernameInput = findViewById(getResourceId("wa_sdk_et_username", "id"));
        // Empty when nothing is remembered; guest and WeChat logins clear the stored name, while
        // account logins and registrations set it.
        String username = prefHelper.getString("wa_sdk_login_wa_sdk_user_name", "");
        usernameInput.setText(username);

        passwordInput = findViewById(getResourceId("wa_sdk_et_psw", "id"));

        registerButton = findViewById(getResourceId("wa_sdk_btn_register", "id"));
        registerButton.setOnClickListener(this);

        updatePswButton = findViewById(getResourceId("wa_sdk_btn_update_psw", "id"));
        updatePswButton.setOnClickListener(this);

        loginButton = findViewById(getResourceId("wa_sdk_btn_login", "id"));
        loginButton.setOnClickListener(this);
    }


    @Override
	public void onClick(View v) {
        super.onClick(v);
        String username;
        if (v == registerButton) {
            RegisterView registerView = new RegisterView(getDialog());
            registerView.setResultListener(this);
            getDialog().pushPage(registerView);
        } else if (v == updatePswButton) {
            UpdatePasswordView updatePasswordView = new UpdatePasswordView(getDialog());
            updatePasswordView.setResultListener(this);
            getDialog().pushPage(updatePasswordView);
        } else if (v == loginButton) {
            username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            // The blank checks use the trimmed text, but the raw text is what gets sent; for
            // example " bob " passes and is sent as " bob ".
            if (StringUtil.isEmpty(username.trim())) {
                showToastRes(getStringId("wa_sdk_mobile_is_empty"));
            } else if (StringUtil.isEmpty(password.trim())) {
                showToastRes(getStringId("wa_sdk_password_is_empty"));
            } else {
                // The loading overlay stays up until LoginCallback dismisses it on the reply.
                showLoading(getString("wa_sdk_logining"), false, false, null);
                loginApi.signIn(username, password, new LoginCallback(this, username));
            }
        }

    }

    @Override
    public void onLoginResult(final BaseView child, WALoginResult loginResult) {
        // Pops this page before notifying, so the listener sees the dialog without it.
        getDialog().popPage(this);
        if (listener != null)
            listener.onLoginResult(this, loginResult);
    }

}
