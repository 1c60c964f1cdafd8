/*
 * Exercises SettingsActivity reached from the home screen. It checks name and phone validation on
 * save, and that the save request carries the stored Firebase token. It also covers the
 * notification switch persisted in shared preferences and the vendor-login and share actions. The
 * save and toastOfClick helpers read the newest toast after a click; save resets toasts first and
 * waits, because its answer depends on a request.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.rennetec.apistub.ApiServer;
import com.rennetec.utility.CommonPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Started in a field initializer because JUnit makes a fresh instance for each test; tearDown
     * stops it.
     */
    private final ApiServer server = TestSupport.startServer();
    private SettingsActivity settings;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the name and phone, taps save and returns the toast it brings. */
    private String save(String name, String phone) {
        // Resetting first lets the wait below see only this save's toast, not one left by an
        // earlier call.
        ShadowToast.reset();
        ((TextView) settings.findViewById(R.id.et_user_name)).setText(name);
        ((TextView) settings.findViewById(R.id.et_mobile_no)).setText(phone);
        settings.findViewById(R.id.tx_save_user_data).performClick();
        // The save answer can follow a network round trip, so the looper is idled until a toast
        // appears.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private String toastOfClick(int id) {
        settings.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsSaveTheUserAndOfferSwitchLoginAndShare() throws Exception {
        List<String> sent = TestSupport.record(server);
        MapsActivity home = Robolectric.setupActivity(MapsActivity.class);
        // The token set here must come back as firebase_id in the saved request.
        new CommonPreferences(home).setToken("token-1");
        home.findViewById(R.id.textview_settings).performClick();
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();

        assertEquals(settings.getString(R.string.please_enter_mobile_no), save("Asha", ""));
        // Nine digits fail the length check; the ten-digit number below passes it.
        assertEquals(settings.getString(R.string.please_enter_valid_phone), save("Asha", "987654321"));
        assertEquals(settings.getString(R.string.please_enter_username), save("", "9876543210"));
        // A space-only name gets a different message from the empty-name one, so it passes that
        // empty check and is refused later.
        assertEquals("Name and mobile number are required", save(" ", "9876543210"));
        assertEquals("User details saved", save("Asha", "9876543210"));
        assertTrue(sent.get(sent.size() - 1).endsWith("{\"name\":\"Asha\",\"mobile_no\":\"9876543210\",\"firebase_id\":\"token-1\"}"));
        CommonPreferences preferences = new CommonPreferences(settings);
        // The server is new for this test, so the first saved user gets id 1.
        assertEquals("1 Asha 9876543210", preferences.getUserID() + " " + preferences.getUsername() + " " + preferences.getMobileNo());

        // Opens the same preference file the app writes, so the switch's stored value can be read
        // directly.
        SharedPreferences stored = settings.getSharedPreferences("bigdiscounts_prefs", 0);
        assertEquals(settings.getString(R.string.notification_enable), toastOfClick(R.id.notification_flag));
        assertTrue(stored.getBoolean("receive_notification", false));
        ShadowToast.reset();
        // A new instance must show the switch checked without toasting, so restoring its state
        // must not fire the change handler's toast.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.notification_flag)).isChecked());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(settings.getString(R.string.notification_disable), toastOfClick(R.id.notification_flag));
        assertFalse(stored.getBoolean("receive_notification", true));

        settings.findViewById(R.id.vendor_login).performClick();
        assertEquals(VendorLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tx_share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " text/plain", chooser.getAction() + " " + send.getAction() + " " + send.getType());
    }
}
