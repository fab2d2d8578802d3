package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.LoginDialog;
import com.wa.sdk.wa.user.dialog.UserDao;

/**
 * 修改密码第一步
 * 
 */
public class UpdatePasswordView extends BaseView implements ResultListener {
	
	/** phone number input */
	private EditText phoneInput = null;
	
	/** request validate code button */
	Button sendCodeButton = null;
	
	/** validate code input */
	private EditText codeInput = null;
	
	/** next step button */
	private Button nextButton = null;
	
	/** user api call */
    private UserDao api = null;
    
    /** counter controll  flag*/
    volatile boolean counting = true;
    
    /** the running countdown; an earlier one stops when a new one starts */
    volatile UpdatePasswordTimer timer = null;
    
    /** message handler */
    Handler handler = new Handler(new UpdatePasswordHandler(this));

	/**
	 * First step of the password change: verify a phone validation code, then push
	 * SetPasswordView.
	 */
	public UpdatePasswordView(LoginDialog dialog) {
		super(dialog, "wa_sdk_layout_user_update_password");
		
		this.api = new UserDao();
	}

	@Override
	public void initViews() {
		super.initViews();
		
		// enable back button
	    this.backButton.setVisibility(View.VISIBLE);
	    
	    // modify title text
	    this.titleView.setText(getResourceId("wa_sdk_update_psw", "string"));
	    
	    // phone number
        this.phoneInput = findViewById(getResourceId("wa_sdk_et_username", "id"));
        
        // request validate code button
        this.sendCodeButton = findViewById(getResourceId("wa_sdk_btn_validate_code", "id"));
        this.sendCodeButton.setOnClickListener(this);
        
        // validate code
        this.codeInput = findViewById(getResourceId("wa_sdk_et_validate_code", "id"));
        
        // next button
        this.nextButton = findViewById(getResourceId("wa_sdk_btn_next", "id"));
        this.nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    // Read before branching because both the send-code and next paths check it.
	    String phone = this.phoneInput.getText().toString();
	    
	    // Unlike BindMobileView, back pops directly instead of notifying the listener.
	    if (v == backButton) {
	        // stop the counting
	        counting = false;
	        
	        // go back to previous view
	        this.getDialog().popPage(this);
		} else if (v == sendCodeButton) {
		    if (StringUtil.isEmpty(phone.trim())) {
                showToastRes(getStringId("wa_sdk_mobile_is_empty"));
            } else {
                // 重获验证码时间
                sendCodeButton.setText(String.format(getString("wa_sdk_request_validate_code_need_time"), 60));
                sendCodeButton.setEnabled(false);
                // Reset here so a new timer keeps running after an earlier countdown was stopped.
                counting = true;
                timer = new UpdatePasswordTimer(this);
                Thread thread = new Thread(timer);
                thread.start();
                
                // request validate code for this phone number
                api.sendValidateCode(phone , 1, new UpdatePasswordCodeCallback(this));
            }
		} else if (v == nextButton) {
		    String code = this.codeInput.getText().toString();
            
            if (StringUtil.isEmpty(phone.trim())) {
                showToastRes(getStringId("wa_sdk_mobile_is_empty"));
            } else if (StringUtil.isEmpty(code.trim())) {
                showToastRes(getStringId("wa_sdk_validate_code_is_empty"));
            } else {
                // 验证手机号验证码
                showLoading("验证验证码...", false, false, null);
                // The callback keeps phone and code so the next page can use them.
                api.validateCode(phone, code, 1, new UpdatePasswordSubmitCallback(this, phone, code));
            }
		}
		
	}

    /**
     * Called by SetPasswordView after it has popped itself. This page pops too, so both pages
     * leave the stack.
     */
    @Override
    public void onLoginResult(BaseView view, WALoginResult result) {
        // remove previous page
        getDialog().popPage(this);
        
        if (listener != null) {
            listener.onLoginResult(this, result);
        }
    }

}
