/*
 * Handles a tap on a pay channel cell. Taps are ignored while the dialog's click lock is set;
 * otherwise the listener locks clicks, shows the loading overlay and starts payment through the
 * component that the channel's pay method selects. Native channels (method 1) use the component
 * registered under the channel's name, and web channels (method 2) use the WEBPAY component and
 * are handed the channel itself. The unsupported and unknown-method paths report through the
 * dialog's payCallback and then call finishPayment. A payment that does start leaves finishPayment
 * to the payment callback.
 */
package com.wa.sdk.wa.pay.ui;

import android.view.View;
import android.widget.AdapterView;

import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.wa.pay.PayReporter;

class ChannelClickListener implements AdapterView.OnItemClickListener {

    final PayDialog dialog;

    ChannelClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        // The lock keeps a double tap from starting two payments; lockClicks also queues a delayed
        // timeout message.
        if (!dialog.clickLocked) {
            dialog.lockClicks();
            dialog.showLoading();
            // finished is cleared here and set again by finishPayment, so it is false while a
            // payment is under way.
            dialog.finished = false;
            WASdkPayChannel channel = dialog.channelAdapter.getChannel(pos);
            if (channel != null) {
                switch (channel.getPayMethod()) {
                    case 1: {
                        String name = channel.getChannelName();
                        // selectedChannel is recorded before the support check, so it holds the
                        // name even when that channel then fails.
                        dialog.selectedChannel = name;
                        // Both a failed registry check and a null factory result lead to the same
                        // -102 error and finishPayment, so the lock and overlay are released
                        // either way.
                        if (WASdkProperties.getInstance().isComponentSupported(name, "PAY")) {
                            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(name, "PAY");

                            if (pay == null) {
                                if (dialog.payCallback != null) {
                                    dialog.payCallback.onError(-102,
                                            "Pay api not supported for " + name + " platform", null, null);
                                }
                                dialog.finishPayment();

                            } else {
                                // productId and extInfo are the static values set by
                                // showPayDialog; payCallback passes the outcome on to the caller
                                // and then calls finishPayment.
                                pay.pay(dialog.getActivity(), PayDialog.productId, PayDialog.extInfo,
                                        dialog.payCallback);
                                // On the native path only WECHAT tells PayReporter that a payment
                                // started; the web path always does.
                                if ("WECHAT".equals(name)) {
                                    PayReporter.getInstance().onPayStarted();
                                }
                            }
                        } else {
                            if (dialog.payCallback != null) {
                                dialog.payCallback.onError(-102,
                                        "Pay api not supported for " + name + " platform", null, null);
                            }
                            dialog.finishPayment();
                        }
                    }
                    break;

                    case 2: {
                        if (WASdkProperties.getInstance().isComponentSupported("WEBPAY", "PAY")) {
                            WAIPay pay = (WAIPay) WAComponentFactory.createComponent("WEBPAY", "PAY");

                            if (pay == null) {
                                if (dialog.payCallback != null) {
                                    dialog.payCallback.onError(-102, "WebPay is not supported",
                                            null, null);
                                }
                                dialog.finishPayment();
                            } else {
                                // The web flow receives the channel object rather than separate
                                // arguments, so extInfo is attached to the channel first.
                                channel.setExtInfo(PayDialog.extInfo);
                                pay.payUI(dialog.getActivity(), channel, dialog.payCallback);
                                PayReporter.getInstance().onPayStarted();
                            }
                        } else {
                            if (dialog.payCallback != null) {
                                dialog.payCallback.onError(-102, "WebPay is not supported", null,
                                        null);
                            }
                            dialog.finishPayment();
                        }
                    }
                    break;

                    default: {
                        if (dialog.payCallback != null) {
                            // Unknown methods report code 400 instead of the -102 used for
                            // unsupported components.
                            dialog.payCallback.onError(400, "Unknown pay method", null, null);
                        }
                        dialog.finishPayment();
                    }
                }

            }
        }
    }
}
