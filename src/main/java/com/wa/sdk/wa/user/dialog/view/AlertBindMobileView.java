/*
 * Page that prompts the user to bind a phone number, counting down from 3 before entering the
 * game. An AlertCountdownTask thread posts the remaining seconds to handler once a second. There,
 * AlertTimeoutHandler updates the time text or, at 0, simulates a back click. Any click clears
 * counting, which stops both. Back reports the stored login result to the listener, while bind
 * pushes a BindMobileView whose result comes back through onLoginResult.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.LoginDialog;

/**
 * 提示绑定手机号界面
 * 
 */
public class AlertBindMobileView extends BaseView implements ResultListener {
	
	private int requestMode;
	
	/** time text */
    TextView timeText = null;    
    
    /** bind button */
    private Button bindButton = null;
    
    /** login result */
    private WALoginResult loginResult = null;
    
    /** counter controll  flag*/
    volatile boolean counting = true;
    
    /** message handler */
    Handler handler = new Handler(new AlertTimeoutHandler(this));
    
	public AlertBindMobileView(LoginDialog dialog, int requestMode, WALoginResult result) {
		super(dialog, "wa_sdk_layout_user_alert_bind_mobile");
		
		// disable dialog
		dialog.setCanceledOnTouchOutside(false);
		this.requestMode = requestMode;
		this.loginResult = result;
	}
	
	@Override
	public void initViews(){
	    this.backButton = findViewById(getResourceId("wa_sdk_web_ibtn_back", "id"));
        this.backButton.setOnClickListener(this);
        // The hidden back button is still what AlertTimeoutHandler clicks when the countdown
        // reaches 0.
        this.backButton.setVisibility(View.GONE);
        
        this.timeText = findViewById(getResourceId("wa_sdk_tv_time", "id"));
        // This starting text matches AlertCountdownTask's starting count of 3.
        this.timeText.setText(String.format(getString("wa_sdk_enter_game_need_time"), 3));
        
        this.bindButton = findViewById(getResourceId("wa_sdk_btn_bind", "id"));
        this.bindButton.setOnClickListener(this);
        
        // start counting
        Thread thread = new Thread(new AlertCountdownTask(this));
        thread.start();
	}

	@Override
	public void onClick(View v) {
	    // stop time counter
	    counting = false;
	    
	    if (v == backButton) {
            // notify the listener
            if (listener != null) {
                listener.onLoginResult(this, loginResult);
            }
        } else if (v == bindButton) {
            BindMobileView view = new BindMobileView(this.getDialog(), requestMode, loginResult);
            view.setResultListener(this);
            this.getDialog().pushPage(view);
        }
	}

    @Override
    public void onLoginResult(BaseView view, WALoginResult result) {
        if (listener != null) {
            listener.onLoginResult(this, result);
        }
    }
}
