/*
 * Starts the game app on Robolectric, the Android host here (README: "Start the app"). It starts the
 * SDK server stand-in, launches QuadeLor as Android launches it, drives the game plug-in the way the
 * game's native code does (SDK init, then the login page), and prints everything the app logs.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadelor.QuadeLor;

import org.cocos2dx.plugin.UserWing;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        SdkServer.start();
        ShadowEnvironment.addExternalDir("sdcard");
        QuadeLor game = Robolectric.buildActivity(QuadeLor.class).setup().get();
        // an installed app is signed; the game logs its key hash at SDK init
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b2c3d")};

        UserWing wing = new UserWing(game);
        wing.configDeveloperInfo(new Hashtable<String, String>());
        wing.OnCreate();
        runFor(2000);
        wing.login();
        runFor(3000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("[host] on screen: " + dialog.getClass().getSimpleName() + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? " [" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Lets the main looper run while the app's background work and the server answer. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
