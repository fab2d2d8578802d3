/*
 * Drives the hot-update flow end to end against SdkServer, started for each test, which serves one
 * patch and records every check and report. Patches are real zip archives built by patch from the
 * app's manifest through aapt. Tests start the SDK with WACoreProxy.initialize or call
 * HotUpdateManager.checkUpdate, then wait with Await.until for reports, listener calls or
 * preference changes. A report reads patchId/step/status, where step 1 is the download, 2 the
 * install and 3 loading a saved patch at start, and status 0 is success and 1 failure, as the
 * cases show. Installs land in wa_sdk_patch under the files dir and are remembered by path, md5
 * and id.
 */
package com.wa.sdk.wa.hotupdate;

import static com.wa.sdk.Await.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.hotupdate.model.WAUpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    private SdkServer server;
    private Activity activity;
    private SharedPreferences prefs;
    private File patchDir;

    /** Records what a listener heard: "success" or "error", and the last result. */
    static class Listener<T> implements WACallback<T> {
        /**
         * Every callback appends its kind, so tests check both order and count; result holds the
         * last value from success or error.
         */
        final List<String> calls = new ArrayList<>();
        T result;

        @Override
        public void onSuccess(int code, String message, T result) {
            calls.add("success");
            this.result = result;
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onError(int code, String message, T result, Throwable throwable) {
            calls.add("error");
            this.result = result;
        }
    }

    @Before
    public void setUp() throws IOException {
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These are the same preferences and folder the update code uses, opened here to check its
        // saved state and to seed it.
        prefs = activity.getSharedPreferences("wa_sdk_hot_update", Context.MODE_PRIVATE);
        patchDir = new File(activity.getFilesDir(), "wa_sdk_patch");
        WASdkProperties.getInstance().setPatchVersion(0);  // each test starts a new process
    }

    private static byte[] patch(boolean dex) throws Exception {
        return patch(dex, 12);
    }

    /** A patch: the app's binary manifest with this versionCode (the app's is 12) and, when dex, the code entry classes.dex. */
    private static byte[] patch(boolean dex, int versionCode) throws Exception {
        // aapt must be on the path and the framework resources at that location; a non-zero exit
        // fails the test before any archive is read.
        String apk = "target/patch-" + versionCode + ".ap_";
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "--version-code", "" + versionCode, "--replace-version",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", apk).start().waitFor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only the manifest is copied from aapt's output. The second entry's name alone decides
        // whether the patch can load, because its bytes are the same in both cases.
        try (ZipFile app = new ZipFile(apk); ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(app.getInputStream(app.getEntry("AndroidManifest.xml")).readAllBytes());
            zip.putNextEntry(new ZipEntry(dex ? "classes.dex" : "classes.jar"));
            zip.write("dex\n035".getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    /**
     * Server reports are patchId/step/status strings, so contains matches exactly one report.
     */
    private boolean reported(int patchId, String progressAndStatus) {
        return server.patchReports().contains(patchId + "/" + progressAndStatus);
    }

    @Test
    public void forcedUpdateIsDownloadedVerifiedInstalledAndReported() throws Exception {
        byte[] patch = patch(true);
        // setPatch returns the id the server gives this patch, and true marks the update as
        // forced, so initialize downloads it without being asked.
        int id = server.setPatch(patch, 12, null, true);
        WACoreProxy.initialize(activity);
        // Waits for the install report; the download report must already be there by then.
        until(() -> reported(id, "2/0"));
        assertTrue(reported(id, "1/0"));
        // The installed file sits directly in wa_sdk_patch and holds the served bytes, and its md5
        // is saved. The download cache is left empty, and the patch version becomes the patch's
        // versionCode, 12.
        File installed = new File(prefs.getString("wa_sdk_patch_path", ""));
        assertEquals(patchDir, installed.getParentFile());
        assertArrayEquals(patch, Files.readAllBytes(installed.toPath()));
        assertEquals(WAUtil.getMD5Hex(installed), prefs.getString("wa_sdk_patch_md5", null));
        assertEquals(0, new File(activity.getCacheDir(), "wa_sdk_download").list().length);
        assertEquals(12, WASdkProperties.getInstance().getPatchVersion());
        shadowOf(Looper.getMainLooper()).idle();  // the install's own message, before listeners are given

        // A forced patch with versionCode 13 then goes through checkUpdate. The check listener
        // gets that patch's info, the update listener the installed path, and the version moves to
        // 13.
        int next = server.setPatch(patch(true, 13), 13, null, true);
        Listener<WAUpdateInfo> check = new Listener<>();
        Listener<String> update = new Listener<>();
        HotUpdateManager.getInstance().checkUpdate(false, check, update);
        until(() -> !update.calls.isEmpty());
        assertEquals("[success]", check.calls + "");
        assertEquals(next, check.result.getPatchId());
        assertEquals("[success]", update.calls + "");
        assertEquals(prefs.getString("wa_sdk_patch_path", ""), update.result);
        assertEquals(13, WASdkProperties.getInstance().getPatchVersion());
    }

    @Test
    public void updateForcedByTheCallerReachesTheCheckListener() throws Exception {
        server.setPatch(patch(true), 12, null, false);  // the server does not force it
        WACoreProxy.initialize(activity);
        Listener<WAUpdateInfo> check = new Listener<>();
        HotUpdateManager.getInstance().checkUpdate(false, check, null);
        until(() -> check.calls.size() == 2);  // initialize's check and this one: nothing downloaded
        Listener<String> update = new Listener<>();
        // Passing true forces the download, so check hears a third success and update hears one.
        HotUpdateManager.getInstance().checkUpdate(true, check, update);
        until(() -> !update.calls.isEmpty());
        assertEquals("[success, success, success]", check.calls + "");
        assertEquals("[success]", update.calls + "");

        Listener<WAUpdateInfo> refused = new Listener<>();  // no newer patch: nothing to force
        HotUpdateManager.getInstance().checkUpdate(true, refused, update);
        until(() -> !refused.calls.isEmpty());
        assertEquals("[error]", refused.calls + "");
    }

    @Test
    public void patchWithWrongMd5IsNotInstalledAndLaterUpdatesStillRun() throws Exception {
        // The served md5 does not match the bytes, so the install step reports 2/1, and neither
        // the patch folder nor a saved path appears.
        int bad = server.setPatch(patch(true), 12, "0123456789abcdef0123456789abcdef", true);
        WACoreProxy.initialize(activity);
        until(() -> reported(bad, "2/1"));
        assertFalse(patchDir.exists());
        assertNull(prefs.getString("wa_sdk_patch_path", null));

        // A matching patch after that failure still installs, through a plain checkUpdate with no
        // listeners.
        int good = server.setPatch(patch(true), 12, null, true);
        HotUpdateManager.getInstance().checkUpdate(false, null, null);
        until(() -> reported(good, "2/0"));
    }

    @Test
    public void failedDownloadIsReportedAndReachesTheUpdateListener() throws Exception {
        int id = server.setPatch(patch(true), 12, null, true);
        // A file in the place of the download folder makes the download fail, reported as 1/1.
        assertTrue(new File(activity.getCacheDir(), "wa_sdk_download").createNewFile());  // no folder for the download
        WACoreProxy.initialize(activity);
        until(() -> reported(id, "1/1"));

        Listener<String> update = new Listener<>();
        // A later check hears the same failure on its update listener, and the patch never reaches
        // the install report.
        HotUpdateManager.getInstance().checkUpdate(false, null, update);
        until(() -> !update.calls.isEmpty());
        assertEquals("[error]", update.calls + "");
        assertFalse(reported(id, "2/0"));
    }

    @Test
    public void savedPatchIsVerifiedAndLoadedAtTheNextStart() throws Exception {
        server.setPatch(patch(true, 13), 13, null, false);  // a newer patch the player need not take
        // Three saved files: a patch with classes.dex, one with only classes.jar, and bytes that
        // are no archive. Only the first loads, as 3/0, while the others report 3/1.
        byte[][] saved = {patch(true), patch(false), "no archive".getBytes("UTF-8")};
        for (int i = 0; i < saved.length; i++) {
            int id = 901 + i;
            String loaded = i == 0 ? "3/0" : "3/1";
            // Each saved file is recorded with its true md5, so a load failure keeps the file,
            // while the stray wa_sdk_patch_1.apk beside it is removed on every start.
            File file = save(id, saved[i]);
            File old = new File(patchDir, "wa_sdk_patch_1.apk");
            assertTrue(old.createNewFile());
            WACoreProxy.initialize(activity);
            until(() -> reported(id, loaded));
            assertTrue(file.exists());
            assertFalse(old.exists());
        }
    }

    /**
     * Seeds the state an earlier install leaves: a file named by patch id in wa_sdk_patch, plus
     * its path, md5 and id in the preferences. commit writes at once, so the next initialize reads
     * it.
     */
    private File save(int patchId, byte[] content) throws Exception {
        File file = new File(patchDir, "wa_sdk_patch_" + patchId + ".apk");
        patchDir.mkdirs();
        Files.write(file.toPath(), content);
        prefs.edit().putString("wa_sdk_patch_path", file.getAbsolutePath())
                .putString("wa_sdk_patch_md5", WAUtil.getMD5Hex(file)).putInt("wa_sdk_patch_id", patchId).commit();
        return file;
    }

    @Test
    public void laterStartsLoadTheInstalledPatchAndTakeOnlyANewerOne() throws Exception {
        // The counts are taken first, so only this test's reports and checks are compared.
        int reports = server.patchReports().size();
        int checks = server.patchChecks().size();
        int a = server.setPatch(patch(true), 12, null, true);
        WACoreProxy.initialize(activity);
        until(() -> reported(a, "2/0"));

        WASdkProperties.getInstance().setPatchVersion(0);  // the next start is a new process
        int b = server.setPatch(patch(true, 13), 13, null, true);
        WACoreProxy.initialize(activity);
        until(() -> reported(b, "2/0"));
        WASdkProperties.getInstance().setPatchVersion(0);
        // The third start loads patch b, so its check sends 13 and the server has nothing newer;
        // b's load report may arrive after that check fails.
        assertEquals("No newer patch", checkFailing().getMessage());
        until(() -> reported(b, "3/0"));
        // Each patch is downloaded, installed and then loaded at the next start. The checks send
        // 0, 12 and 13 from the three starts, then 13 again from checkFailing's own check.
        assertEquals(String.format("[%1$d/1/0, %1$d/2/0, %1$d/3/0, %2$d/1/0, %2$d/2/0, %2$d/3/0]", a, b),
                server.patchReports().subList(reports, server.patchReports().size()).toString());
        assertEquals("[0, 12, 13, 13]", server.patchChecks().subList(checks, server.patchChecks().size()).toString());
    }

    @Test
    public void missingOrTamperedSavedPatchIsForgotten() throws Exception {
        // No patch is served, so only the saved state matters on these starts.
        server.setPatch(null, 0, "", false);
        // The saved path names a deleted file, so the next start clears every preference.
        assertTrue(save(910, patch(true)).delete());
        WACoreProxy.initialize(activity);
        until(() -> prefs.getAll().isEmpty());

        File tampered = save(911, patch(true));
        // The file is replaced after its md5 was saved, so the mismatch makes the start delete the
        // file and clear the preferences.
        Files.write(tampered.toPath(), patch(false));
        WACoreProxy.initialize(activity);
        until(() -> !tampered.exists() && prefs.getAll().isEmpty());
    }

    @Test
    public void refusedOrFailedCheckReachesTheCheckListenersOnError() throws Exception {
        server.setPatch(null, 0, "", false);  // no newer patch: the server answers 400
        // A refused check answers onError with a WAUpdateInfo carrying the server's 400.
        assertEquals(400, checkFailing().getCode());
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {  // the network is down
            @Override
            public List<Proxy> select(URI uri) {
                throw new IllegalStateException("no network");
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // When the request cannot be made at all, onError gets a null result.
            assertNull(checkFailing());
        } finally {
            // The default selector is restored even if the check fails, so later tests can still
            // reach the server.
            ProxySelector.setDefault(direct);
        }
    }

    /**
     * Starts the SDK, adds one check of its own, waits for both errors, and returns the last
     * result heard.
     */
    private WAUpdateInfo checkFailing() throws InterruptedException {
        WACoreProxy.initialize(activity);
        Listener<WAUpdateInfo> check = new Listener<>();
        HotUpdateManager.getInstance().checkUpdate(false, check, null);
        until(() -> check.calls.size() == 2);  // initialize's check and this one both answer this listener
        assertEquals("[error, error]", check.calls + "");
        return check.result;
    }
}
