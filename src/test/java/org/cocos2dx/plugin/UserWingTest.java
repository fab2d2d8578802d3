/*
 * Tests UserWing from the game's side against the SdkServer each test starts: init, login, logout,
 * buying, event reports, versions and teardown. What the game receives is read back from log
 * entries under the UserWrapper tag, which results turns into "code msg" strings. startGame resets
 * WingWrapper's static flags, adds external storage, launches the game activity with a package
 * signature and configures the plug-in. init then runs OnCreate, waits until the SDK is
 * initialized and PayManager is idle, and clears the log so that later checks count only their own
 * results.
 */
package org.cocos2dx.plugin;

import static com.wa.sdk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quadelor.QuadeLor;
import com.wa.sdk.billing.BillingStandIn;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.wa.pay.PayManager;
import com.wa.sdk.wa.user.dialog.LoginDialog;
import com.wa.sdk.wa.user.dialog.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UserWingTest {
    private SdkServer server;
    private QuadeLor game;
    private UserWing wing;

    @Before
    public void startGame() throws Exception {
        server = SdkServer.start();
        // each test is a new start of the game: WingWrapper keeps its state in static fields
        for (String field : new String[] {"isInited", "mLogined", "reLogin", "isCreateRole"}) {
            ReflectionHelpers.setStaticField(WingWrapper.class, field, false);
        }
        ShadowEnvironment.addExternalDir("sdcard");
        game = Robolectric.buildActivity(QuadeLor.class).setup().get();
        // The package is given a signature before UserWing is created.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b2c3d")};
        BillingStandIn.setPaid(false);
        wing = new UserWing(game);
        // An empty developer info table is all these tests configure.
        wing.configDeveloperInfo(new Hashtable<String, String>());
    }

    /** The results the game received: "code msg". */
    private static List<String> results() {
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserWrapper")) {
            // Keeps what follows " code=" and " msg="; for example "... code=4 msg=SDK init
            // success" becomes "4 SDK init success". A message without that form is kept whole.
            results.add(item.msg.replaceAll(".* code=(\\d+) msg=(.*)", "$1 $2"));
        }
        return results;
    }

    private void init() throws InterruptedException {
        wing.OnCreate();
        // Clearing the log only after PayManager is idle keeps results from initialization out of
        // the next checks.
        until(() -> WingWrapper.SDKInited() && !PayManager.getInstance().isBusy());
        ShadowLog.clear();
    }

    private static LoginDialog loginDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoginDialog && dialog.isShowing()) {
                return (LoginDialog) dialog;
            }
        }
        return null;
    }

    /** Taps a login type on the first page of the login dialog. */
    private void choose(String label) throws InterruptedException {
        int content = game.getResources().getIdentifier("ll_content", "id", game.getPackageName());
        // The first page fills asynchronously, so this waits for at least one type button.
        until(() -> loginDialog() != null && ((LinearLayout) loginDialog().findViewById(content)).getChildCount() > 0);
        LinearLayout types = loginDialog().findViewById(content);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (((Button) types.getChildAt(i)).getText().toString().equals(label)) {
                types.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void initReportsSuccessOnceTheUiThreadHasRun() throws Exception {
        // the game's GL thread calls the plug-in
        Thread glThread = new Thread(() -> {
            wing.OnCreate();
            wing.login();
        });
        glThread.start();
        glThread.join();
        assertEquals("[2 SDK init failed]", results().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2 SDK init failed, 4 SDK init success]", results().toString());
    }

    @Test
    public void loginOpensTheDialogAndReportsTheServersToken() throws Exception {
        init();
        wing.login();
        // Idling shows the login dialog, and backing out of it reports code 2 Login Failed.
        shadowOf(Looper.getMainLooper()).idle();
        loginDialog().onBackPressed();
        assertEquals("[2 Login Failed]", results().toString());

        wing.login();
        choose("WeChat login");
        // Login success is code 1, and the session id must be a token that the server accepts for
        // fastSignIn.
        until(() -> results().size() == 2);
        assertEquals("1 Login Succeed", results().get(1));
        assertTrue(wing.isLogined());
        WAResult[] known = new WAResult[1];
        new UserDao().fastSignIn(wing.getSessionID(), r -> known[0] = r);
        until(() -> known[0] != null);
        assertEquals("the server knows the session token", 200, known[0].getCode());

        // A login while already logged in answers at once with code 1 and opens no dialog.
        wing.login();
        assertEquals("1 Already logined!", results().get(2));
        assertEquals(null, loginDialog());
    }

    @Test
    public void logoutSwitchesTheAccount() throws Exception {
        init();
        wing.login();
        choose("WeChat login");
        until(() -> wing.isLogined());
        String weChatSession = wing.getSessionID();

        // Logout reopens the login page, and choosing another type reports code 3 with a new
        // session. isLogined stays false until login is called again.
        wing.logout();
        choose("Guest login");
        until(() -> results().size() == 2);
        assertEquals("3 Logout succeed", results().get(1));
        assertFalse(weChatSession.equals(wing.getSessionID()));
        assertFalse(wing.isLogined());

        // Login after the switch succeeds without a dialog.
        wing.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 Login Succeed", results().get(2));
        assertTrue(wing.isLogined());
        assertEquals(null, loginDialog());
    }

    @Test
    public void buyingPaysForTheProductOfTheItem() throws Exception {
        init();
        // The ext info below joins the item id, player id 7, zone id 2 and order id o1 with
        // underscores. The test expects this item to be paid as product aow_100.
        wing.setPlayerId(7);
        wing.setZoneId(2);
        wing.setPlayerName("Bob");
        wing.buyStoreItem("com.sesame.quadelor.LY60", "60 gems", "o1", 6f);
        int gridId = game.getResources().getIdentifier("wa_sdk_gv_pay_form", "id", game.getPackageName());
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(gridId) != null);
        GridView channels = ShadowDialog.getLatestDialog().findViewById(gridId);
        assertEquals("WECHAT", ((WASdkPayChannel) channels.getAdapter().getItem(0)).getChannelName());
        channels.performItemClick(null, 0, 0);
        until(() -> results().size() == 1);
        // A failed pay reaches the game as code 8, and the SDK log carries the channel's failure
        // message.
        assertEquals("8 Pay Failed!", results().get(0));
        assertTrue(ShadowLog.getLogsForTag("WA_SDK").stream()
                .anyMatch(item -> item.msg.equals("pay failed->WECHAT did not pay aow_100 (com.sesame.quadelor.LY60_7_2_o1)")));

        BillingStandIn.setPaid(true);
        // Tapping the same channel again after setPaid(true) reports code 7.
        channels.performItemClick(null, 0, 0);
        until(() -> results().size() == 2);
        assertEquals("7 Pay Sucessed!", results().get(1));
    }

    /** The events the server received, each "name values level/serverId/userId". */
    private List<String> events(int count) throws InterruptedException {
        // Waits for at least count events. The list covers every event the server holds, including
        // those from init.
        until(() -> server.events().size() >= count);
        List<String> events = new ArrayList<>();
        for (Map<String, String> event : server.events()) {
            events.add(event.get("eventName") + " " + event.get("eventValues") + " "
                    + event.get("level") + "/" + event.get("serverId") + "/" + event.get("gameUserId"));
        }
        return events;
    }

    @Test
    public void stringParamsAreReportedAsEvents() throws Exception {
        init();
        // Events from init are counted first, so that only those from these calls are compared.
        int before = server.events().size();
        // Underscore fields by type, as the expected events show them. Type 0 is user, nickname,
        // server, an unreported field and register time. Types 1 and 5 are gold, vip, user,
        // nickname, level and server. Type 2's third field is the level. Type 3 is amount, current
        // amount and approach. Type 4 is price, amount and item name.
        wing.setSdkStringParam("u1_Bob_s9_x_t100", 0);
        wing.setSdkStringParam("100_2_u1_Bob_12_s9", 1);
        // The repeated type 1 report must not cause a second import with isFirstEnter 0.
        wing.setSdkStringParam("100_2_u1_Bob_12_s9", 1);
        wing.setSdkStringParam("x_y_15", 2);
        wing.setSdkStringParam("10_110_quest", 3);
        wing.setSdkStringParam("6_1_gems", 4);
        wing.setSdkStringParam("100_2_u1_Bobby_16_s9", 5);
        // A null string must not throw. Nine events in all are expected from these eight calls.
        wing.setSdkStringParam(null, 1);
        // Each event carries the last known level, server and user. The gold and purchase events
        // keep 15 from the type 2 report, and the type 5 report raises it to 16.
        List<String> events = events(before + 9).subList(before, before + 9);
        assertTrue(events.contains("ghw_user_import {\"isFirstEnter\":1} 1/s9/u1"));
        assertTrue(events.contains("ghw_user_create {\"nickname\":\"Bob\",\"registerTime\":\"t100\",\"gameGold\":0} 1/s9/u1"));
        assertTrue(events.contains("ghw_user_import {\"isFirstEnter\":0} 12/s9/u1"));
        assertTrue(events.contains("ghw_user_info_update {\"gameGold\":\"100\",\"vip\":\"2\",\"level\":\"12\",\"nickname\":\"Bob\"} 12/s9/u1"));
        assertTrue(events.contains("ghw_level_achieved {\"level\":\"15\"} 15/s9/u1"));
        assertTrue(events.contains("ghw_gold_update {\"approach\":\"quest\",\"goldType\":1,\"amount\":\"10\",\"currentAmount\":\"110\"} 15/s9/u1"));
        assertTrue(events.contains("ghw_purchase {\"itemName\":\"gems\",\"itemAmount\":1,\"price\":\"6\"} 15/s9/u1"));
        assertTrue(events.contains("ghw_user_info_update {\"gameGold\":\"100\",\"vip\":\"2\",\"level\":\"16\",\"nickname\":\"Bobby\"} 16/s9/u1"));
        assertEquals(1, events.stream().filter(e -> e.startsWith("ghw_user_import {\"isFirstEnter\":0}")).count());
        assertEquals(16, WASdkProperties.getInstance().getLevel());

        try {
            // Input that is too short or not numeric surfaces as the plain runtime exception, not
            // as an event.
            wing.setSdkStringParam("u1_Bob", 0);
            fail("a create-role report needs five fields");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            wing.setSdkStringParam("100_2_u1_Bob_high_s9", 5);
            fail("the level must be a number");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void versionsExitAndDestroy() throws Exception {
        // Both versions can be read before init.
        assertEquals("2.6.1", wing.getSDKVersion());
        assertEquals("0.1.0", wing.getPluginVersion());
        init();
        wing.buyStoreItem("com.sesame.quadelor.LY60", "", "o1", 6f);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // destory closes a pay dialog that is still showing, and exitSDK does the same for a
        // dialog opened later.
        wing.destory(game);
        assertFalse(pay.isShowing());

        wing.buyStoreItem("com.sesame.quadelor.LY60", "", "o2", 6f);
        // The wait is for a dialog other than the first, because otherwise the closed one would
        // still count as the latest.
        until(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        UserWing.exitSDK();
        assertFalse(second.isShowing());
    }
}
