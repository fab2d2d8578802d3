/*
 * Checks that the SDK's proxy classes route calls to components registered in WASdkProperties
 * under a platform and module name. Each test starts from loaded properties and an empty calls
 * list, then registers test components by class name. The components only append their arguments
 * to the shared calls list, so each test compares that list with what it expects. Answer keeps
 * whatever error a proxy reports when no component fits.
 */
package com.wa.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.appwall.WAApwProxy;
import com.wa.sdk.appwall.WAIApw;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.social.WAISocial;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxiesTest {
    /** What the registered components were called with, in order. */
    static final List<List<Object>> calls = new ArrayList<>();

    /**
     * Records share and displayAchievement by name, and entryShareInit by its runtime class so
     * subclasses can be told apart. displayAchievement returns 200 so the proxy's pass-through of
     * the value shows.
     */
    public static class Social extends WAISocial {
        @Override
        public void share(Activity activity, WAShareContent content, boolean allowInstance, String extInfo,
                          WACallback<WAShareResult> callback) {
            calls.add(Arrays.asList("share", activity, content, allowInstance, extInfo, callback));
        }

        @Override
        public int displayAchievement(Activity activity) {
            calls.add(Arrays.<Object>asList("displayAchievement", activity));
            return 200;
        }

        @Override
        public void entryShareInit(Activity activity, Intent intent) {
            calls.add(Arrays.asList(getClass(), activity, intent));
        }
    }

    /**
     * Behaves exactly like Social under another class, so the entryShareInit test can tell which
     * component answered.
     */
    public static class OtherSocial extends Social {
    }

    /**
     * Records the two CMN calls the tests make; no other WAICommon methods are overridden.
     */
    public static class Common extends WAICommon {
        @Override
        public void getAppUpdateLink(WACallback<String> callback) {
            calls.add(Arrays.<Object>asList("getAppUpdateLink", callback));
        }

        @Override
        public void floatView(Activity activity, boolean isShow) {
            calls.add(Arrays.asList("floatView", activity, isShow));
        }
    }

    public static class Apw extends WAIApw {
        @Override
        public void showEntryFlowIcon(Activity activity) {
            calls.add(Arrays.<Object>asList("showEntryFlowIcon", activity));
        }
    }

    /** Keeps the last error it was given. */
    static class Answer<T> implements WACallback<T> {
        /**
         * Null until onError is called; successes and cancels leave it untouched.
         */
        List<Object> error;

        public void onSuccess(int code, String message, T result) {
        }

        public void onCancel() {
        }

        public void onError(int code, String message, T result, Throwable throwable) {
            error = Arrays.asList(code, message, result, throwable);
        }
    }

    /**
     * Built but not set up: it is only passed along and compared as an argument.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Before
    public void loadSettings() throws Exception {
        WASdkProperties.getInstance().load(RuntimeEnvironment.getApplication());
        calls.clear();
    }

    private static void register(String platform, String module, Class<?> type) {
        // The component is registered by class name, and the platform and module strings are the
        // keys the proxies look up.
        WASdkProperties.getInstance().addComponent(new WAComponent(platform, module, type.getName()));
    }

    @Test
    public void registeredComponentsGetTheCallsUnchanged() {
        register("FACEBOOK", "SOC", Social.class);
        register("WINGA", "APW", Apw.class);
        WAShareContent content = new WAShareContent();
        Answer<WAShareResult> answer = new Answer<>();

        // The recorded lists must equal the expected ones element by element, so the arguments
        // passed in must arrive at the component unchanged.
        WASocialProxy.share(activity, "FACEBOOK", content, true, "ext", answer);
        assertEquals(200, WASocialProxy.displayAchievement(activity, "FACEBOOK"));
        WAApwProxy.showEntryFlowIcon(activity);

        assertEquals(Arrays.asList(
                Arrays.asList("share", activity, content, true, "ext", answer),
                Arrays.asList("displayAchievement", activity),
                Arrays.asList("showEntryFlowIcon", activity)), calls);
        // A routed call reports no error.
        assertNull(answer.error);
    }

    @Test
    public void everySocComponentGetsTheShareEntryAndTheChannelIsTheFirstNotWinga() {
        // With no SOC component, the channel is an empty string, and a lone WINGA component is the
        // channel. Once other platforms exist, the first non-WINGA one registered wins: FACEBOOK
        // over the later VK.
        assertEquals("", WASocialProxy.getCurrChannel());
        register("WINGA", "SOC", Social.class);
        assertEquals("WINGA", WASocialProxy.getCurrChannel());
        register("FACEBOOK", "SOC", OtherSocial.class);
        register("VK", "SOC", Social.class);
        assertEquals("FACEBOOK", WASocialProxy.getCurrChannel());

        Intent intent = new Intent("share");
        // entryShareInit goes to every SOC component in registration order, WINGA's included.
        WASocialProxy.entryShareInit(activity, intent);
        assertEquals(Arrays.asList(
                Arrays.asList(Social.class, activity, intent),
                Arrays.asList(OtherSocial.class, activity, intent),
                Arrays.asList(Social.class, activity, intent)), calls);
    }

    @Test
    public void socialCallsWithoutAComponentAnswerNotFound() {
        Answer<WAShareResult> answer = new Answer<>();
        // Without a SOC component for the platform, share answers onError with 400 and a message
        // naming the platform and module, with no result or throwable. displayAchievement returns
        // 400 and isGameSignedIn returns false.
        WASocialProxy.share(activity, "FACEBOOK", new WAShareContent(), false, null, answer);
        assertEquals(Arrays.asList(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null), answer.error);
        assertEquals(400, WASocialProxy.displayAchievement(activity, "FACEBOOK"));
        assertFalse(WASocialProxy.isGameSignedIn("FACEBOOK"));
    }

    /** WINGA's CMN component is kept once made: first without it, then with it. */
    @Test
    public void commonCallsGoToTheWingaComponentOnceRegistered() {
        Answer<String> answer = new Answer<>();
        // Before WINGA's CMN component is registered, each CMN call has its own empty answer: an
        // error on the callback, false, or null.
        WACommonProxy.getAppUpdateLink(answer);
        assertEquals(Arrays.asList(400, "WINGA platform not support module CMN", null, null), answer.error);
        assertFalse(WACommonProxy.onRequestPermissionsResult(activity, 1, new String[0], new int[0]));
        assertNull(WACommonProxy.getActivityAdPage(activity, "WINGA", null));

        register("WINGA", "CMN", Common.class);
        Answer<String> later = new Answer<>();
        WACommonProxy.getAppUpdateLink(later);
        // floatView takes a platform argument and getAppUpdateLink does not, yet both reach the
        // WINGA component.
        WACommonProxy.floatView(activity, "WINGA", true);
        assertEquals(Arrays.asList(
                Arrays.asList("getAppUpdateLink", later),
                Arrays.asList("floatView", activity, true)), calls);
        assertNull(later.error);
    }
}
