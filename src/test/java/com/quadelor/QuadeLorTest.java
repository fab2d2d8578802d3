/*
 * Robolectric tests of the game activity QuadeLor and its movie screen MediaPlayerActivity, each
 * run against a game freshly set up by startGame. Most checks go through ShadowLog: logged scans
 * the messages under one tag, so native and third-party calls show up as log lines. The movie
 * tests give ShadowMediaPlayer fixed media info and comparable data sources, then run the main
 * looper by hand or through Await.until. The quit test installs a SecurityManager that turns
 * System.exit into an exception the test can catch.
 */
package com.quadelor;

import static com.wa.sdk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.proficientcity.alertofwar.R;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.pay.ui.PayDialog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class QuadeLorTest {
    private ActivityController<QuadeLor> controller;
    private QuadeLor game;

    /**
     * True if any message logged under tag contains text as a substring, counting everything
     * logged since the last clear.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void startGame() {
        // The external directory must exist before the activity is built, because setup runs
        // create through resume in one go.
        ShadowEnvironment.addExternalDir("sdcard");
        controller = Robolectric.buildActivity(QuadeLor.class).setup();
        game = controller.get();
    }

    @Test
    public void startsTheGame() {
        // The OBB path is the OBB dir plus main.<versionCode>.<package>.obb, with 12 as the
        // version here.
        assertEquals(game.getObbDir().getPath() + "/main.12.com.proficientcity.alertofwar.obb", QuadeLor.FATE_OBB_PATH);
        assertTrue(logged("TalkingDataGA", "init appId=QUADELOR_TDGA_APP channelId=official platformType=1"));
        assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
        assertTrue(logged("game", "QuadeLor.nativeInit"));
        assertEquals("1.2.0", QuadeLor.getVersion());
    }

    @Test
    public void playsAMovieUntilItsButtonOrItsEnd() throws Exception {
        // Every media file reports a 1000 ms duration and no preparation delay, so the player can
        // play at once and ends at position 1000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Data sources made from a file descriptor become a string of the asset's offset, which
        // lets playMovie compare them with the asset it opens itself.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        QuadeLor.PlayMovieByFile("opening.mp4");
        // PlayMovieByFile starts the movie screen through the main looper, so the looper must be
        // idled before the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());

        MediaPlayerActivity movie = playMovie(intent);
        assertTrue(movie.player.isPlaying());
        // The play button ends the movie early: the activity finishes and the player stops.
        movie.findViewById(R.id.play).performClick();
        assertTrue(movie.isFinishing());
        assertFalse(movie.player.isPlaying());
        assertTrue(logged("game", "MediaPlayerActivity.nativeInit"));

        // Clearing the log makes the second nativeInit check prove that the second screen logs it
        // too.
        ShadowLog.clear();
        MediaPlayerActivity ending = playMovie(intent);
        // Position 1000 equals the duration set above, so two looper seconds are enough for
        // completion to finish the screen.
        shadowOf(ending.player).setCurrentPosition(1000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(ending.isFinishing());
        assertTrue(logged("game", "MediaPlayerActivity.nativeInit"));
    }

    @Test
    public void movieLeftBeforeItsPlayerStartsNeverPlays() throws Exception {
        // movieName is set directly, so a screen built without an intent still has a movie to
        // open.
        QuadeLor.movieName = "opening.mp4";
        ActivityController<MediaPlayerActivity> movie = Robolectric.buildActivity(MediaPlayerActivity.class).setup();
        movie.get().findViewById(R.id.play).performClick();
        movie.destroy();
        Thread.sleep(1000);  // past the player's delayed start
        assertNull(movie.get().player);
    }

    private MediaPlayerActivity playMovie(Intent intent) throws Exception {
        MediaPlayerActivity movie = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        // The player appears only after its delayed start, so the test polls until it exists and
        // is playing.
        until(() -> movie.player != null && movie.player.isPlaying());
        AssetFileDescriptor asset = movie.getAssets().openFd("opening.mp4");
        assertEquals(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()),
                shadowOf(movie.player).getDataSource());
        return movie;
    }

    @Test
    public void quitsOnlyWhenThePlayerIsSure() throws Exception {
        // The back key is consumed and opens the quit dialog instead of closing the game.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit game", shadowOf(ask).getTitle().toString());
        // The negative button only closes the dialog, and the game keeps running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());

        // SDK properties are loaded, then a pay dialog is shown with an empty product, empty extra
        // info and no callback, so that a pay dialog is open when exitGame runs.
        WASdkProperties.getInstance().load(game);
        PayDialog.showPayDialog(game, "", "", null);
        Dialog pay = ShadowDialog.getLatestDialog();
        QuadeLor.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit game", shadowOf(sure).getTitle().toString());
        // checkPermission allows everything, including removing this manager in finally, while
        // checkExit turns System.exit into a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            // The exit may come from a posted message, so the looper is idled before fail asserts
            // that it was never reached.
            sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("System.exit was not reached");
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // After the exit, the plugin wrapper has logged its teardown, the activity is finishing
        // and the pay dialog has been closed.
        assertTrue(logged("PluginWrapper", "Destory"));
        assertTrue(game.isFinishing());
        assertFalse("UserWing.exitSDK releases the pay dialog", pay.isShowing());
    }

    @Test
    public void moviesBackKeyAsksToQuitWithoutAVendorPlugin() {
        // Built without an intent, the movie screen still answers the back key with a quit dialog,
        // whose title differs from the game's own.
        MediaPlayerActivity movie = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
        assertTrue(movie.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void holdsTheScreenBrightOnlyWhileAutoLockIsOffAndTheGameRuns() {
        QuadeLor.DisableAutoLockScreen();
        // The lock's flags are read by reflection to check that it is a screen-bright lock.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
        // Pausing releases the lock. After resuming, the check uses the latest lock, since a new
        // one may have been made.
        controller.pause();
        assertFalse(lock.isHeld());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Turning auto-lock back on releases the lock even while the game is running.
        QuadeLor.EnableAutoLockScreen();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void resultsReachTheSdkFirstAndTheEngineOnlyWhenTheSdkDeclines() {
        // Request 7 has an SDK handler that returns true, so its result stops there and the engine
        // never logs it. Request 8 has no handler and reaches the engine.
        WACallbackManager.getInstance().registerCallbackImpl(7, (resultCode, data) -> true);
        game.onActivityResult(7, 0, null);
        assertFalse(logged("Cocos2dxActivity", "onActivityResult 7"));
        game.onActivityResult(8, 0, null);
        assertTrue(logged("Cocos2dxActivity", "onActivityResult 8"));
        // Permission results are forwarded to the engine log as well.
        game.onRequestPermissionsResult(9, new String[0], new int[0]);
        assertTrue(logged("Cocos2dxActivity", "onRequestPermissionsResult 9"));
    }
}
