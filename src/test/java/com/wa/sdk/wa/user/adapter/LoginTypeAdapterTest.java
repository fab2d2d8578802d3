/*
 * Checks how LoginTypeAdapter renders each login type row: the row shows a logo when one loads and
 * otherwise a text name. It also checks that a LoginType survives a round trip through a parcelled
 * Bundle. The first test points the logo URLs at the SdkServer it starts and waits for image
 * loading to settle before it inspects the rows.
 */
package com.wa.sdk.wa.user.adapter;

import static com.wa.sdk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.user.model.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTypeAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int id(String name) {
        // Resolves the SDK's view ids by name at runtime from the application's resources.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Test
    public void showsEachLoginTypeByItsLogoOrItsName() throws Exception {
        SdkServer.start();
        WASdkProperties.getInstance().load(context);
        String logos = WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/logo/";
        LoginTypeAdapter adapter = new LoginTypeAdapter(context);
        // Expected rows: WINGA shows the name GUEST, WECHAT without a URL shows its name, WECHAT
        // with a served logo shows its icon, and FACEBOOK also ends up showing its name despite
        // its logo URL. The adapter keeps both WECHAT entries, so it has four rows.
        adapter.addLoginType(new LoginType("WINGA", ""), false);
        adapter.addLoginType(new LoginType("WECHAT", ""), false);
        adapter.addLoginType(new LoginType("WECHAT", logos + "WECHAT.png"), false);
        adapter.addLoginType(new LoginType("FACEBOOK", logos + "FACEBOOK.png"), true);

        View[] rows = new View[adapter.getCount()];
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < rows.length; i++) {
            // Rows are built without a recycled view, so each call inflates its own row.
            rows[i] = adapter.getView(i, null, parent);
        }
        View progress = rows[2].findViewById(id("wa_sdk_pb_item_login_form_progress"));
        View failedProgress = rows[3].findViewById(id("wa_sdk_pb_item_login_form_progress"));
        // Picasso batches its results 200 ms (on the looper clock) before they reach the main looper.
        until(() -> progress.getVisibility() == View.GONE && failedProgress.getVisibility() == View.GONE);

        assertEquals("GUEST", nameShown(rows[0]));
        assertEquals("WECHAT", nameShown(rows[1]));
        ImageView icon = rows[2].findViewById(id("wa_sdk_iv_item_login_form_icon"));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
        assertEquals(View.GONE, rows[2].findViewById(id("wa_sdk_tv_item_login_form_name")).getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("FACEBOOK", nameShown(rows[3]));
    }

    @Test
    public void loginTypeComesBackFromABundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("type", new LoginType("WECHAT", "http://logo/WECHAT.png"));
        // Writing the bundle to a parcel and rewinding forces real marshalling, so the LoginType
        // is rebuilt from the parcel rather than handed back as the same object.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The bundle needs the class loader to unparcel the custom type.
        LoginType type = parcel.readBundle(LoginType.class.getClassLoader()).getParcelable("type", LoginType.class);
        // toString shows both fields, so one string compare checks the platform and the logo URL.
        assertEquals("WASdkLoginType{platform='WECHAT', logoUrl='http://logo/WECHAT.png'}", type.toString());
    }

    /** The name a row shows instead of a logo; its icon and progress are hidden. */
    private String nameShown(View row) {
        // Fails if the row shows an icon or a spinner, so a returned name always comes from a row
        // in its text-only state.
        assertEquals(View.GONE, row.findViewById(id("wa_sdk_iv_item_login_form_icon")).getVisibility());
        assertEquals(View.GONE, row.findViewById(id("wa_sdk_pb_item_login_form_progress")).getVisibility());
        TextView name = row.findViewById(id("wa_sdk_tv_item_login_form_name"));
        assertEquals(View.VISIBLE, name.getVisibility());
        return name.getText().toString();
    }
}
