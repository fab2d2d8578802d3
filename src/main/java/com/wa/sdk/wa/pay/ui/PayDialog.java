/*
 * Shows a grid of pay channels for one product and runs one payment attempt at a time.
 * showPayDialog keeps a single static instance and stores the product id and extra info in static
 * fields. The constructor sizes the window, binds the views and fills the adapter with the
 * channels whose pay component is configured. ChannelClickListener handles taps by locking clicks
 * and showing a static loading dialog, and finishPayment undoes both; finishPayment is called from
 * each payment callback outcome and from cancelCurrent. Layouts, ids and styles are looked up by
 * name, so they must exist in the host app's package.
 */
package com.wa.sdk.wa.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASdkProduct;
import com.wa.sdk.wa.pay.PayManager;
import com.wa.sdk.wa.widget.LoadingDialog;

import java.util.List;
import java.util.Map;

public class PayDialog extends Dialog {

    WACallback callback;
    /**
     * Only one dialog is tracked; showPayDialog sets it, and dismissDialog and PayCancelListener
     * clear it.
     */
    static PayDialog instance;
    /**
     * The constructor reads this in its super call, so it must be set before construction, as
     * showPayDialog does.
     */
    private static boolean userManagerTheme = false;
    ChannelAdapter channelAdapter;
    String selectedChannel = null;
    static String productId;
    static String extInfo;

    /**
     * Static, so at most one overlay is tracked across dialog instances; showLoading creates it
     * and finishPayment cancels and clears it.
     */
    private static LoadingDialog loadingDialog;
    boolean finished = false;
    boolean clickLocked = false;
    private final TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    WACallback payCallback = new DialogCallback(this);

    public PayDialog(Context context, String productId) {
        // The theme is picked by name before setup runs; a style name that is not found resolves
        // to 0.
        super(context, getResourceId(context, userManagerTheme ? "WASdkUserManagerDialogTheme" : "WASdkPayDialogTheme", "style"));
        setup(context, productId);
    }

    public static void showPayDialog(Activity activity, String productId, String ext,
            WACallback callback) {
        // A new dialog is only built when none is showing, so a call made while one is open is
        // dropped, callback included.
        if (instance == null || !instance.isShowing()) {
            // SDK type 1 selects the user-manager theme and the larger title text in bindViews.
            userManagerTheme = WASdkProperties.getInstance().getSDKType() == 1;
            PayDialog.productId = productId;
            PayDialog.extInfo = ext;
            instance = new PayDialog(activity, productId);
            instance.showDialog(callback);
        }
    }

    /**
     * The static instance is cleared even when it was not showing, so the next showPayDialog
     * builds a fresh dialog.
     */
    final void dismissDialog() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }

    public void showDialog(WACallback callback) {
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        show();
    }

    private void setup(Context context, String productId) {
        setContentView(getResourceId(context, "wa_sdk_layout_pay_form", "layout"));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
        bindViews(context);

        loadChannels(productId);

        setOnCancelListener(new PayCancelListener(this));
    }

    final void lockClicks() {
        clickLocked = true;
        // Message 0 is queued at most once; locking again while it is pending does not push the
        // delay back.
        if (!timeoutHandler.hasMessages(0)) {
            timeoutHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    final void unlockClicks() {
        clickLocked = false;
    }

    private void bindViews(Context context) {
        findViewById(getResourceId(context, "wa_sdk_web_pay_back", "id")).setOnClickListener(
                new BackClickListener(this));
        TextView textView = findViewById(getResourceId(context, "wa_sdk_recharge", "id"));
        GridView gridView = findViewById(getResourceId(context, "wa_sdk_gv_pay_form", "id"));

        channelAdapter = new ChannelAdapter(this, getContext());
        gridView.setAdapter(channelAdapter);
        gridView.setOnItemClickListener(new ChannelClickListener(this));

        if (userManagerTheme) {
            textView.setTextSize(23.0f);
        }

    }

    private void loadChannels(String productId) {
        // Returns early, leaving the grid empty, if the product id is empty or the PayManager
        // reports busy; the next check also returns for an unknown product or one with no
        // channels.
        if (channelAdapter == null || StringUtil.isEmpty(productId) || PayManager.getInstance().isBusy()) {
            return;
        }
        WASdkProduct product = PayManager.getInstance().getProduct(productId);
        if (product == null || product.getWaSdkPayChannelList().isEmpty()) {
            return;
        }
        channelAdapter.resetChannels(true);
        List<WASdkPayChannel> channelList = product.getWaSdkPayChannelList();
        // Only channels whose component appears in the PAY module are shown: method 1 needs its
        // own channel name as a key and method 2 needs WEBPAY, while other methods are skipped.
        Map payComponents = WASdkProperties.getInstance().getComponentsByModule("PAY");
        for (WASdkPayChannel channel : channelList) {
            switch (channel.getPayMethod()) {
                case 1:
                    if (payComponents.containsKey(channel.getChannelName())) {
                        // Each add refreshes the grid, so n channels cause n refreshes on top of
                        // the one from resetChannels.
                        channelAdapter.addChannel(channel, true);
                    }
                    break;

                case 2:
                    if (payComponents.containsKey("WEBPAY")) {
                        channelAdapter.addChannel(channel, true);
                    }
                    break;
            }

        }
    }

    /**
     * A dialog's context may wrap the activity, so one level of ContextWrapper is unwrapped;
     * deeper nesting or a context with no activity throws.
     */
    final Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        throw new RuntimeException("Unable to get Activity.");
    }

    final void showLoading() {
        // No second overlay is created while one is already showing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoadingDialog(getContext(), null, true, false,
                    new LoadingCancelListener(this));
        }
    }

    /**
     * Can be called more than once, because the overlay is only cancelled when it exists and is
     * showing; the click lock and finished flag are reset every time.
     */
    final void finishPayment() {
        unlockClicks();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        finished = true;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app's package.
     */
    static int getResourceId(Context context, String name, String defType) {
        return context.getResources()
                .getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * Pending payment state is cleared before the dialog is dismissed, so the loading overlay and
     * click lock do not outlast it.
     */
    public static void cancelCurrent() {
        if (instance != null) {
            instance.finishPayment();
            instance.dismissDialog();
        }
    }
}
