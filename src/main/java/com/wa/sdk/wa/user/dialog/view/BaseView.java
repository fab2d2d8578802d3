/*
 * Base for pages shown inside LoginDialog. It holds the dialog, a layout id resolved by name and
 * the page's content view, and it resolves ids, strings and views through the dialog and its
 * activity. Subclasses call initViews once the layout is in place, to wire the shared back button,
 * hide the logo and show the title. The default click pops the page. It also reuses a loading
 * dialog that is already showing rather than opening a second one, and shows toasts centered.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wa.sdk.wa.user.dialog.LoginDialog;
import com.wa.sdk.wa.widget.LoadingDialog;

/**
 * 用户登录模块父类
 * 
 */
public class BaseView implements View.OnClickListener {
	
	/** parent dialog*/
	private LoginDialog dialog = null;
	
	/** layout id */
	private int layoutId = 0;
	
	/** content view */
	private View contentView = null;
	
	/** loading dialog */
	private LoadingDialog loadingDialog = null;
	
	/** back button */
    protected ImageButton backButton = null;
    
    /** logo image */
    protected ImageView logoView = null;
    
    /** title textview */
    protected TextView titleView = null;
    
    /** result listener */
    protected ResultListener listener = null;
    
	public BaseView(LoginDialog dialog, String layout) {
		super();
		this.dialog = dialog;
		// 0 if the name is not found.
		this.layoutId = getResourceId(layout, "layout");
	}
	
	/**
	 * initialize views.
	 */
	public void initViews(){
	    // Views are found through the parent dialog, so this page's layout must already be set on
	    // the dialog before initViews runs.
	    this.backButton = findViewById(getResourceId("wa_sdk_web_ibtn_back", "id"));
	    this.backButton.setOnClickListener(this);
		
		this.logoView = findViewById(getResourceId("wa_sdk_iv_logo", "id"));
		this.titleView = findViewById(getResourceId("wa_sdk_tv_title", "id"));
		
		// logo view invisible
		this.logoView.setVisibility(View.GONE);
		
		// title visible
		this.titleView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing by default; subclasses may override it.
	 */
	public void onShow() {
		
	}

	public int getLayoutId() {
		return layoutId;
	}
	
	public View getContentView() {
		return contentView;
	}
	
	public void setContentView(View contentView) {
		this.contentView = contentView;
	}
	
	public LoginDialog getDialog() {
		return dialog;
	}
	
	/**
	 * The generic return lets callers assign the result to any View subtype without a cast; a
	 * mismatched type fails with ClassCastException at the assignment.
	 */
	public <T extends View> T findViewById(int id) {
		return getDialog().findViewById(id);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// Asks the dialog to remove this page.
			this.getDialog().popPage(this);
		}
	}
	
	public void setResultListener(ResultListener listener) {
	    this.listener = listener;
	}
	
	/**
	 * show loading dialog, unless one is already showing
	 * @param message dialog message
	 * @return the loading dialog
	 */
	public LoadingDialog showLoading(String message, boolean indeterminate,
            boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
	    // Opens a new loading dialog only when none exists or the previous one is no longer
	    // showing; otherwise it returns the showing one unchanged and the new message is not
	    // applied.
	    if (loadingDialog == null || !loadingDialog.isShowing()) {
	        this.loadingDialog = LoadingDialog.showLoadingDialog(dialog.getActivity(), message,
	                indeterminate, cancelable, cancelListener);
	    }
	    return loadingDialog;
	}
	
	/**
	 * dismiss loading dialog
	 */
	public void dismissLoading() {
	    if (loadingDialog != null && loadingDialog.isShowing()) {
	        loadingDialog.dismiss();
	    }
	    // Cleared even when the dialog was not showing, so that the next showLoading creates a
	    // fresh one.
	    loadingDialog = null;
	}
	
	/**
	 * show toast
	 * @param text toast text
	 */
	protected void showToast(CharSequence text) {
	    Toast toast = Toast.makeText(dialog.getActivity(), text, Toast.LENGTH_SHORT);
	    toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
	
	/**
	 * show toast
	 * @param resId string resource id
	 */
	protected void showToastRes(int resId) {
	    Toast toast = Toast.makeText(dialog.getActivity(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
	
	protected int getResourceId(String name, String type) {
		// Resolves by name in the activity's package and yields 0 when the name is absent;
		// getString and showToastRes would then fail with Resources.NotFoundException.
		return dialog.getActivity().getResources().getIdentifier(name, type, dialog.getActivity().getPackageName());
	}
	
	protected int getStringId(String name) {
		return getResourceId(name, "string");
	}
	
	protected String getString(String name) {
		return getDialog().getActivity().getResources().getString(getResourceId(name, "string"));
	}
}
