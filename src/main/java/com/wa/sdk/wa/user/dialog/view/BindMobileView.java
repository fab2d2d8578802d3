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

/**
 * Binds a phone number using a validation code. A password is required only in request mode 3.
 */
public class BindMobileView extends BaseView {
	
	/** phone number EditText */
	private EditText phoneInput = null;
	
	/** request validate code button */
	Button sendCodeButton = null;
	
	/** validate code EditText*/
	private EditText codeInput = null;
	
	/** password EditText*/
	private EditText passwordInput = null;
	
	/** submit button */
	private Button submitButton = null;
	
	/** preferences helper */
	private WASharedPrefHelper prefHelper;
	
	/** request mode */
	private int requestMode = 3;
	
	/** login result  */
	WALoginResult loginResult = null;
	
	/** user api call */
    private UserDao api = null;
    
    /** counter controll  flag*/
    volatile boolean counting = true;
    
    /** the running countdown; an earlier one stops when a new one starts */
    volatile BindMobileTimer timer = null;
    
    /** message handler */
    Handler handler = new Handler(new BindMobileHandler(this));
		
	public BindMobileView(LoginDialog dialog, int requestMode, WALoginResult result) {
		super(dialog, "wa_sdk_layout_user_bind_mobile");
		// Mode 3 needs a password, and mode 4 hides the password field.
		this.requestMode = requestMode;
		this.loginResult = result;
		this.prefHelper = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");
		this.api = new UserDao();
	}
	
	@Override
	public void initViews(){
	    super.initViews();
	    
	    // enable back button
	    this.backButton.setVisibility(View.VISIBLE);
	    
	    // modify title text
	    this.titleView.setText(getResourceId("wa_sdk_mobile_bind", "string"));
	    
		// phone number
		this.phoneInput = findViewById(getResourceId("wa_sdk_et_username", "id"));
		// request validate code button
		this.sendCodeButton = findViewById(getResourceId("wa_sdk_btn_validate_code", "id"));
		this.sendCodeButton.setOnClickListener(this);
		// validate code
        this.codeInput = findViewById(getResourceId("wa_sdk_et_validate_code", "id"));
        // password
        this.passwordInput = findViewById(getResourceId("wa_sdk_et_psw", "id"));
        // hide password input
        if (requestMode == 4) {
        	// In mode 4 both the label and the input are hidden.
        	findViewById(getResourceId("wa_sdk_tv_psw", "id")).setVisibility(View.GONE);
        	this.passwordInput.setVisibility(View.GONE);
        }
        // submit button
        this.submitButton = findViewById(getResourceId("wa_sdk_btn_ok", "id"));
        this.submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    // Read before branching because both the send-code and submit paths check it.
	    String phone = this.phoneInput.getText().toString();
	    
	    if (v == backButton) {
	        // stop the counting
	        counting = false;
	        // go back to parent view
	        if (listener != null) {
	            // Back reports a null result, and the listener decides where to go next.
	            listener.onLoginResult(this, null);
	        }
		} else if (v == this.sendCodeButton) {
		    if (StringUtil.isEmpty(phone.trim())) {
                showToastRes(getStringId("wa_sdk_mobile_is_empty"));
            } else {
                // 重获验证码时间
                sendCodeButton.setText(String.format(getString("wa_sdk_request_validate_code_need_time"), 60));
                sendCodeButton.setEnabled(false);
                // Reset here so a new timer keeps running after an earlier countdown was stopped.
                counting = true;
                timer = new BindMobileTimer(this);
                Thread thread = new Thread(timer);
                thread.start();
                
                // request validate code for this phone number
                api.sendValidateCode(phone , requestMode, new BindMobileCodeCallback(this));
            }
		} else if (v == this.submitButton) {
		    String code = this.codeInput.getText().toString();
		   
		    // The password is always read, but only mode 3 rejects it when blank.
		    String psw = this.passwordInput.getText().toString();
			if (requestMode == 3) {
				psw = this.passwordInput.getText().toString();
			}
            
            if (StringUtil.isEmpty(phone.trim())) {
                showToastRes(getStringId("wa_sdk_mobile_is_empty"));
            } else if (StringUtil.isEmpty(code.trim())) {
                showToastRes(getStringId("wa_sdk_validate_code_is_empty"));
            } else if (requestMode == 3 && StringUtil.isEmpty(psw.trim())) {
                showToastRes(getStringId("wa_sdk_password_is_empty"));
            } else {
            	// The saved user name, or an empty string if none is stored, is sent along with
            	// the new phone.
            	String userName = this.prefHelper.getString("wa_sdk_login_wa_sdk_user_name", "");
            	api.bindMobile(userName, phone, psw, code, requestMode, new BindMobileResultCallback(this));
            }
		}
	}
	
}
