/*
 * First page of the login dialog; it lists the login methods the SDK supports and starts the
 * chosen one. Methods are fetched through LoginMethodManager and kept in a static cache shared by
 * all instances. They become buttons whose tag holds the platform name, and clicks dispatch on
 * that tag. WINGA opens LoginView, GUEST signs in directly with GuestLoginCallback, and WECHAT
 * runs the WeChat user component with WechatLoginCallback. Child pages report through
 * onLoginResult, which only forwards the result.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.LoginMethodManager;
import com.wa.sdk.wa.user.dialog.LoginDialog;
import com.wa.sdk.wa.user.dialog.UserDao;
import com.wa.sdk.wa.user.model.LoginType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserManagerView extends BaseView implements ResultListener {
    private String source = null;
    private Button wingaButton = null;

    private Button registerButton = null;

    private Button guestButton = null;
    private Button wechatButton = null;

    WASharedPrefHelper prefHelper = null;

    /**
     * Raw collection of LoginType filled by MethodsCallback; being static, it outlives this page
     * and is reused on the next onShow.
     */
    static Collection loginMethods = null;

    public UserManagerView(LoginDialog loginDialog, String source) {
        super(loginDialog, "wa_sdk_layout_user_manager");
        loginDialog.setCanceledOnTouchOutside(true);
        this.source = source;
        prefHelper = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");

    }

    @Override
	public void initViews() {
        super.initViews();

        titleView.setText(getStringId("wa_sdk_login_method"));

        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        // Runs on each show, so returning to this page rebuilds the buttons, from the cache when
        // it is filled.
        loadLoginMethods();
    }

    void showMethods(Collection methods) {
        if (methods != null) {
            LinearLayout container = getDialog().findViewById(getResourceId("ll_content", "id"));
            // Cleared first so that repeated calls do not stack duplicate buttons.
            container.removeAllViews();

            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("WINGA", getString("wa_sdk_login"));
            nameMap.put("GUEST", getString("wa_sdk_visitor_login"));
            nameMap.put("WECHAT", getString("wa_sdk_visitor_wx"));

            LayoutInflater inflater = LayoutInflater.from(getDialog().getActivity());

            Iterator it = methods.iterator();
            while (it.hasNext()) {
                LoginType type = (LoginType) it.next();
                // ACCOUNT logins are offered as the WINGA login
                if ("ACCOUNT".equals(type.getPlatform())) {
                    // Rewrites the cached object in place, so the cache holds WINGA afterwards and
                    // later passes skip this branch.
                    type.setPlatform("WINGA");
                }
                // guest login needs no user component; every other method does
                if (!"GUEST".equals(type.getPlatform())) {
                    // The check uses the renamed platform, so an ACCOUNT entry is shown only if
                    // WINGA supports the "USR" component.
                    if (!WASdkProperties.getInstance().isComponentSupported(type.getPlatform(), "USR"))
                        continue;
                }
                Button button = (Button) inflater.inflate(getResourceId("wa_sdk_layout_user_manager_item",
                        "layout"), null);

                button.setTag(type.getPlatform());
                // A platform missing from nameMap gets a null label.
                button.setText(nameMap.get(type.getPlatform()));
                button.setOnClickListener(this);
                container.addView(button);

                // Read after addView because inflating with a null root leaves no layout params;
                // the container supplies LinearLayout params when the button is added.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
                // 20 pixel gap below each button.
                params.setMargins(0, 0, 0, 20);
            }

        }

    }

    private void loadLoginMethods() {
        // The loading indicator is shown even on a cache hit, where it is dismissed right away.
        showLoading(getString("wa_sdk_load_login_method"), false, false, null);
        // the loaded methods are cached for later pages
        if (loginMethods == null || loginMethods.isEmpty()) {
            LoginMethodManager.getInstance().queryLoginMethods(new MethodsCallback(this));
        } else {
            dismissLoading();
            showMethods(loginMethods);
        }

    }

    @Override
    public void onClick(View v) {
        // Buttons built in showMethods are matched by their tag, which holds the platform name.
        if (v == wingaButton || "WINGA".equals(v.getTag())) {
            LoginView loginView = new LoginView(getDialog(), source);
            loginView.setResultListener(this);
            getDialog().pushPage(loginView);
        } else if (v == registerButton) {
            RegisterView registerView = new RegisterView(getDialog());
            registerView.setResultListener(this);
            getDialog().pushPage(registerView);

        } else if (v == guestButton || "GUEST".equals(v.getTag())) {
            showLoading(getString("wa_sdk_logining"), false, false, null);
            // A guest login sends only the type, with no credentials.
            new UserDao().initLogin("GUEST", null, null, null, new GuestLoginCallback(this));
        } else if (v == wechatButton || "WECHAT".equals(v.getTag())) {
            showLoading(getString("wa_sdk_logining"), false, false, null);
            // Looked up by platform name and the "USR" component kind, and created anew on each
            // click.
            WAIUser user = (WAIUser) WAComponentFactory.createComponent("WECHAT", "USR");
            if (user != null) {
                user.login(getDialog().getActivity(), false, new WechatLoginCallback(this), source);
            }
        }

    }

    @Override
    public void onLoginResult(BaseView child, WALoginResult loginResult) {
        if (listener != null)
            listener.onLoginResult(this, loginResult);

    }

}
