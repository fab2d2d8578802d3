/*
 * Drives the pay dialog through WAPayProxy against the SdkServer each test starts, and records
 * every callback outcome as one string in heard so that tests compare whole messages. setUp loads
 * the properties, sets BillingStandIn to unpaid and blocks until WAPayProxy.initialize succeeds.
 * releasePay tears the pay module down after each test, and tests also call it midway so the next
 * open builds a fresh dialog. open posts payUI, idles the main looper and reads
 * PayDialog.instance. tap clicks a channel by its adapter index, and answered waits for the first
 * callback.
 */
package com.wa.sdk.wa.pay.ui;

import static com.wa.sdk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.wa.sdk.billing.BillingStandIn;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.wa.user.dialog.UserDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    private SdkServer server;
    private Activity activity;
    /** what the pay callback heard, e.g. "error 400 WECHAT did not pay aow_100 (ext)" */
    private final List<String> heard = new ArrayList<>();
    /** raw, so that the login in the last test can report to it too */
    private final WACallback callback = new WACallback() {
        @Override
        public void onSuccess(int code, String message, Object result) {
            heard.add("success " + message);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onError(int code, String message, Object result, Throwable throwable) {
            heard.add("error " + code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WASdkProperties.getInstance().load(activity);
        // Every test starts unpaid, so a WECHAT tap gives the 400 "did not pay" error until a test
        // calls setPaid(true).
        BillingStandIn.setPaid(false);
        // A one-element array lets the anonymous callback set a flag that the lambda passed to
        // until can read.
        boolean[] loaded = new boolean[1];
        WAPayProxy.initialize(activity, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult result) {
                loaded[0] = true;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, WAResult result, Throwable throwable) {
            }
        });
        // setUp waits here so that no pay call races the initialization.
        until(() -> loaded[0]);
    }

    @After
    public void releasePay() {
        WAPayProxy.onDestroy();
        // Idling runs whatever onDestroy posted, so the next open starts from a settled main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PayDialog open(String productId) {
        return open(productId, "ext");
    }

    private PayDialog open(String productId, String extInfo) {
        WAPayProxy.payUI(activity, productId, extInfo, callback);
        // payUI builds the dialog on the main looper. Without idling, PayDialog.instance would not
        // yet hold the dialog for this call.
        shadowOf(Looper.getMainLooper()).idle();
        return PayDialog.instance;
    }

    private static GridView grid(PayDialog dialog) {
        return dialog.findViewById(PayDialog.getResourceId(dialog.getContext(), "wa_sdk_gv_pay_form", "id"));
    }

    /** Taps the channel row with this name. */
    private void tap(PayDialog dialog, String channel) {
        for (int i = 0; i < dialog.channelAdapter.getCount(); i++) {
            if (dialog.channelAdapter.getChannel(i).getChannelName().equals(channel)) {
                // The grid click goes to the index found by name. A name that is not listed clicks
                // nothing.
                grid(dialog).performItemClick(null, i, i);
            }
        }
    }

    private void answered() throws InterruptedException {
        until(() -> !heard.isEmpty());
    }

    @Test
    public void listsTheRegisteredChannelsWithTheirLogos() throws Exception {
        PayDialog dialog = open("aow_100");
        assertEquals(2, dialog.channelAdapter.getCount());
        assertEquals("WECHAT", dialog.channelAdapter.getChannel(0).getChannelName());
        assertEquals("UNIONPAY", dialog.channelAdapter.getChannel(1).getChannelName());
        View row = dialog.channelAdapter.getView(0, null, grid(dialog));
        ChannelViewHolder holder = (ChannelViewHolder) row.getTag();
        // Logos load asynchronously, so the test waits until the spinner is gone and a drawable is
        // set.
        until(() -> holder.progressBar.getVisibility() == View.GONE && holder.logoView.getDrawable() != null);

        // Releasing between opens makes each open build a new dialog. The test expects both an
        // unknown product and an empty id to list no channels.
        releasePay();
        assertEquals(0, open("aow_999").channelAdapter.getCount());
        releasePay();
        assertEquals(0, open("").channelAdapter.getCount());
    }

    @Test
    public void nativeChannelPaysWithTheProductAndExtInfo() throws Exception {
        PayDialog dialog = open("aow_100");
        tap(dialog, "WECHAT");
        answered();
        assertEquals("error 400 WECHAT did not pay aow_100 (ext)", heard.get(0));
        // The dialog closes after an answer even when the pay fails, yet the same dialog object is
        // tapped again below and still answers.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        heard.clear();
        BillingStandIn.setPaid(true);
        tap(dialog, "WECHAT");
        answered();
        assertEquals("success WECHAT paid aow_100 (ext)", heard.get(0));
    }

    @Test
    public void webChannelGetsTheExtInfo() throws Exception {
        tap(open("aow_100"), "UNIONPAY");
        answered();
        // The web channel's message carries the ext info but, unlike the WECHAT message, no
        // product id.
        assertEquals("error 400 UNIONPAY did not pay (ext)", heard.get(0));
    }

    @Test
    public void unsupportedChannelAndUnknownMethodAreErrors() throws Exception {
        PayDialog dialog = open("aow_100");
        // These channels are added by hand. The test expects ALIPAY with type 1 to be refused with
        // -102, and CARD with type 3 to be reported as an unknown pay method.
        dialog.channelAdapter.addChannel(new WASdkPayChannel("ALIPAY", 1, ""), true);
        dialog.channelAdapter.addChannel(new WASdkPayChannel("CARD", 3, ""), true);
        tap(dialog, "ALIPAY");
        // These two errors must arrive synchronously, because no answered() wait comes before the
        // checks.
        assertEquals("error -102 Pay api not supported for ALIPAY platform", heard.get(0));
        tap(dialog, "CARD");
        assertEquals("error 400 Unknown pay method", heard.get(1));
    }

    @Test
    public void aSecondTapWithinASecondIsIgnoredAndBackOrCancelCancels() throws Exception {
        PayDialog dialog = open("aow_100");
        tap(dialog, "WECHAT");
        // The second tap falls within a second of the first and must not cause a second callback.
        // Idling after answered gives any late callback time to arrive before the size check.
        tap(dialog, "WECHAT");
        answered();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());

        heard.clear();
        // Clicking the back button cancels. A later open must then build a different dialog that
        // is showing, and back on that dialog cancels too.
        dialog.findViewById(PayDialog.getResourceId(activity, "wa_sdk_web_pay_back", "id")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", heard.get(0));
        PayDialog next = open("aow_100");
        assertNotSame(dialog, next);
        assertTrue(next.isShowing());
        next.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", heard.get(1));
    }

    @Test
    public void inventoryListsTheLoadedProducts() {
        List<String> skus = new ArrayList<>();
        // The assertion follows the call directly, so queryInventory must answer synchronously
        // from the products loaded during initialize.
        WAPayProxy.queryInventory(new WACallback<WASkuResult>() {
            @Override
            public void onSuccess(int code, String message, WASkuResult result) {
                for (WASkuDetails sku : result.getSkuList()) {
                    skus.add(sku.getSku());
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, WASkuResult result, Throwable throwable) {
            }
        });
        assertEquals("[aow_100, aow_200, aow_300, aow_400, aow_500, aow_600, aow_700, aow_800]", skus.toString());
    }

    @Test
    public void paidPaysAreReportedOnceAtTheNextPayStartOrLogin() throws Exception {
        WAResult[] answer = new WAResult[1];
        // A guest account is created on the server and its token is saved as a WINGA login, so
        // loginUI signs in without pages and reports to the raw callback.
        new UserDao().initLogin("GUEST", null, null, null, r -> answer[0] = r);
        until(() -> answer[0] != null);
        JSONObject account = new JSONObject(answer[0].getMessage());
        WASharedPrefHelper prefs = WASharedPrefHelper.newInstance(activity, "wa_sdk_login_config");
        prefs.saveString("wa_sdk_login_platform", "WINGA");
        prefs.saveString("wa_sdk_login_wa_token", account.getString("token"));
        WAUserProxy.loginUI(activity, true, callback);
        // The login success lands in heard, and payWeChat clears it before each pay.
        answered();

        // Only paid orders are reported, each once. Order-0 and order-2 fail, order-1 appears
        // after the order-2 pay, and order-3 appears after the next login.
        payWeChat("aow_100", "order-0");
        BillingStandIn.setPaid(true);
        payWeChat("aow_200", "order-1");
        BillingStandIn.setPaid(false);
        payWeChat("aow_300", "order-2");
        // The wait is for an exact list, so a duplicate report of order-1 would never match.
        until(() -> purchases().equals("[order-1 aow_200]"));
        BillingStandIn.setPaid(true);
        payWeChat("aow_400", "order-3");
        WAUserProxy.loginUI(activity, true, callback);
        until(() -> purchases().equals("[order-1 aow_200, order-3 aow_400]"));
    }

    /** A WeChat Pay of the game's order, the ext info built as the game builds it; then the dialog closes. */
    private void payWeChat(String productId, String orderId) throws InterruptedException {
        heard.clear();
        // The ext info is the item, player id 7, zone id 2 and order id joined by underscores; for
        // order-0 that gives item_7_2_order-0.
        tap(open(productId, "item_7_2_" + orderId), "WECHAT");
        answered();
        releasePay();
    }

    private String purchases() {
        List<String> orders = new ArrayList<>();
        for (Map<String, String> event : server.events()) {
            if ("ghw_purchase".equals(event.get("eventName"))) {
                // Pulls orderId and productId out of the JSON text, which must list orderId
                // directly before productId. For example,
                // ..."orderId":"order-1","productId":"aow_200"... becomes "order-1 aow_200".
                orders.add(event.get("eventValues").replaceAll(".*\"orderId\":\"([^\"]*)\",\"productId\":\"([^\"]*)\".*", "$1 $2"));
            }
        }
        return orders.toString();
    }
}
