/*
 * Final step of the password reset: it takes the phone and code already checked by
 * UpdatePasswordView, collects a new password twice and submits it. On a confirm click it checks
 * the entry, shows a loading dialog and calls updatePassword. SetPasswordCallback then dismisses
 * the loading dialog and, on success, saves the user name and reports a login result to the
 * listener, which UpdatePasswordSubmitCallback sets to the previous page.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.wa.user.dialog.LoginDialog;
import com.wa.sdk.wa.user.dialog.UserDao;

/**
 * 修改密码页面
 *
 */
public class SetPasswordView extends BaseView {
	/** user name */
	String userName = null;
	
	/** new password input */
	private EditText newPasswordInput = null;
	
	/** confirm password input */
	private EditText confirmInput = null;
	
	/** confirm button */
	private Button confirmButton = null;
	
	/** verified validation code */
	private String validateCode = null;
	
	/** preference helper */
	WASharedPrefHelper prefHelper;
	
	/** user api call */
    private UserDao api = null;
	
	/**
	 * phone becomes the stored user name on success. UpdatePasswordSubmitCallback passes the
	 * verified validation code.
	 */
	public SetPasswordView(LoginDialog dialog, String phone, String validateCode) {
		super(dialog, "wa_sdk_layout_user_set_password");
		this.userName = phone;
		this.validateCode = validateCode;
		this.prefHelper = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");
		this.api = new UserDao();
	}

	@Override
	public void initViews() {
		super.initViews();
		
		// enable back button
	    this.backButton.setVisibility(View.VISIBLE);
	    
	    // modify title text
	    this.titleView.setText(getStringId("wa_sdk_rest_password"));

        // new password input
        this.newPasswordInput = findViewById(getResourceId("wa_sdk_et_new_psw", "id"));
        
        // confirm password input
        this.confirmInput = findViewById(getResourceId("wa_sdk_et_confirm_psw", "id"));

        // confirm button
        this.confirmButton = findViewById(getResourceId("wa_sdk_btn_confirm", "id"));
        this.confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    // Lets BaseView pop this page on a back click; the confirm branch below runs only for the
	    // confirm button.
	    super.onClick(v);
	    
	    if (v == confirmButton) {
	        String newPsw = newPasswordInput.getText().toString();
	        String confirm = confirmInput.getText().toString();
	        
	        // Blankness is tested on the trimmed text, but the match and the submission use the
	        // raw text, so "abc " and "abc" count as different.
	        if (StringUtil.isEmpty(newPsw.trim())) {
	            showToastRes(getStringId("wa_sdk_new_password_is_empty"));
	        } else if (!newPsw.equals(confirm)) {
	            showToastRes(getStringId("wa_sdk_password_is_diff"));
	        } else {
	            // Not cancelable and given no cancel listener, so it stays open until
	            // SetPasswordCallback dismisses it.
	            showLoading(getString("wa_sdk_update_password_loading"), false, false, null);
	            // Mode 1 is the same value UpdatePasswordView used when it requested and checked
	            // the code.
	            api.updatePassword(
	                    null, userName, newPsw, validateCode, 1, new SetPasswordCallback(this));
	        }
        }
	}
}
