/*
 * Drives the vendor login, forgot-password, registration and welcome screens under Robolectric,
 * against the API server that setUp gets from TestSupport.startServer and tearDown stops. Each
 * step fills fields with type and presses a button with click, which checks the toast that
 * follows. The sequence of expected toasts therefore fixes the order in which each screen checks
 * its fields. Moves between screens are read from the intent the shadow activity recorded, and
 * that intent is handed to Robolectric.buildActivity to open the next screen, since Robolectric
 * does not start it by itself. The static SplashActivity.isBackFromHeaderTitle flag links the
 * listing and welcome screens, so setUp clears it before each test.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.rennetec.apistub.ApiServer;
import com.rennetec.utility.CommonPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VendorAccountTest {
    /**
     * Server behind the screens' HTTP calls in the current test; the TestSupport helpers that seed
     * vendors and offers are given the same one.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Cleared so every test starts with the flag false, whatever an earlier test left in this
        // static.
        SplashActivity.isBackFromHeaderTitle = false;
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        server.stop();
    }

    /**
     * Only calls setText on the view cast to TextView, which covers EditText fields too; no key
     * events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and checks the toast that follows. */
    private static void click(Activity a, int id, String toast) {
        // Drops earlier toasts first, so a message left by a previous click cannot satisfy the
        // check below.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The check is passed to TestSupport.waitFor as a condition, because the toast may come
        // only after a server reply rather than during performClick.
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The class of the activity the screen started next. */
    private static String next(Activity a) {
        // Robolectric queues every started intent; getNextStartedActivity removes and returns the
        // next one, so two calls in a row see two different starts.
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when the screen started nothing, as after a plain back press.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void loginStoresTheVendorAndOpensWelcome() throws Exception {
        // Keeps the id the server gave the seeded vendor; login must store exactly this id in
        // preferences.
        String id = TestSupport.vendor(server, "Corner", "9876543210", 51.5, -0.12);
        VendorLoginActivity login = Robolectric.buildActivity(VendorLoginActivity.class).setup().get();
        // The toasts trace the checks in order: an empty mobile number, then a five-digit one that
        // fails the ten-digit rule, then a missing password, then a wrong password that the server
        // refuses.
        click(login, R.id.button_login, "Please enter your mobile number");
        type(login, R.id.et_mobile_no, "98765");
        click(login, R.id.button_login, "Please enter a valid 10 digit mobile number");
        type(login, R.id.et_mobile_no, "9876543210");
        click(login, R.id.button_login, "Please enter your password");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.button_login, "Invalid mobile number or password");
        // A refused login must leave the screen open.
        assertFalse(login.isFinishing());
        type(login, R.id.et_password, "secret");
        click(login, R.id.button_login, "Login successful");
        // The stored vendor id is read back through a new CommonPreferences on the same context,
        // so it must have been saved, not only held in memory.
        assertEquals(id, new CommonPreferences(login).getVendorID());
        // On success the screen starts the welcome screen and finishes itself.
        assertEquals(WelcomeVendorActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheEmail() throws Exception {
        TestSupport.vendor(server, "Corner", "9876543210", 51.5, -0.12);
        VendorLoginActivity login = Robolectric.buildActivity(VendorLoginActivity.class).setup().get();
        // The forgot-password link starts the next screen, which is then built from the recorded
        // intent.
        login.findViewById(R.id.tx_forgot_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        VendorForgotPasswordActivity forgot = Robolectric.buildActivity(VendorForgotPasswordActivity.class, intent).setup().get();
        click(forgot, R.id.button_submit, "Please enter your email");
        type(forgot, R.id.et_forgot_mail, "nobody");
        // An address with no @ or domain is rejected on the screen. The next one is well formed,
        // so the refusal toast that follows is the server's, and the screen stays open.
        click(forgot, R.id.button_submit, "Please enter a valid email");
        type(forgot, R.id.et_forgot_mail, "nobody@shop.test");
        click(forgot, R.id.button_submit, "No vendor is registered with this email");
        assertFalse(forgot.isFinishing());
        // Only the address belonging to the vendor seeded above is accepted, and that success is
        // what closes the screen.
        type(forgot, R.id.et_forgot_mail, "9876543210@shop.test");
        click(forgot, R.id.button_submit, "Password reset instructions sent to 9876543210@shop.test");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void registerChecksEachFieldAndTheShopShowsNearShoppers() throws Exception {
        VendorLoginActivity login = Robolectric.buildActivity(VendorLoginActivity.class).setup().get();
        // The register link on the login screen starts the registration screen, which is built
        // from the recorded intent.
        login.findViewById(R.id.tx_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        VendorRegisterActivity register = Robolectric.buildActivity(VendorRegisterActivity.class, intent).setup().get();
        int go = R.id.button_register;
        // Each press expects the message for the first field still missing, in this order: shop
        // name, address, email, mobile number, password.
        click(register, go, "Please enter the shop name");
        type(register, R.id.et_shop_name, "Corner Shop");
        click(register, go, "Please select the shop address");
        // The address comes from a place picker started for a result. The test answers that
        // request itself with RESULT_OK and the place's name, address and coordinates, and the
        // screen must show the address text.
        register.findViewById(R.id.tx_shop_address).performClick();
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_PLACE_NAME, "Corner").putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, "1 High St")
                .putExtra(PlacePicker.EXTRA_PLACE_LAT, 51.5).putExtra(PlacePicker.EXTRA_PLACE_LNG, -0.12));
        assertEquals("1 High St", ((TextView) register.findViewById(R.id.tx_shop_address)).getText().toString());
        click(register, go, "Please enter your email");
        type(register, R.id.et_email, "corner");
        click(register, go, "Please enter a valid email");
        type(register, R.id.et_email, "corner@shop.test");
        click(register, go, "Please enter your mobile number");
        type(register, R.id.et_mobile_no, "12345");
        // Five digits fail the same ten-digit rule the login screen uses.
        click(register, go, "Please enter a valid 10 digit mobile number");
        type(register, R.id.et_mobile_no, "9876543210");
        click(register, go, "Please enter your password");
        type(register, R.id.et_password, "secret");
        // With every field valid the server accepts the vendor and the screen closes.
        click(register, go, "Registration successful");
        assertTrue(register.isFinishing());

        // A point 0.01 degree of latitude north of the picked place, about 1.1 km away.
        JSONObject near = new JSONObject().put("lat", 51.51).put("lng", -0.12).put("distance", 5);
        // Before it has any offer the new shop is not listed, so a shop shows up in store_listing
        // only once it has an offer.
        assertEquals("[]", TestSupport.post(server, "vendor/store_listing", near).getJSONObject("data").get("vendors").toString());
        // The new vendor's id is fetched by logging in through the API directly, with the mobile
        // number sent as a JSON number.
        String id = TestSupport.post(server, "vendor/login", new JSONObject().put("mobile_no", 9876543210L)
                .put("password", "secret")).getJSONObject("data").getString("vendor_id");
        TestSupport.offer(server, id, "Half price", "1", "11", 1);
        JSONObject shop = TestSupport.post(server, "vendor/store_listing", near).getJSONObject("data").getJSONArray("vendors").getJSONObject(0);
        // The listed shop must carry the name typed in and the address returned by the picker.
        assertEquals("Corner Shop 1 High St", shop.getString("shop_name") + " " + shop.getString("shop_address"));
    }

    @Test
    public void welcomeButtonsTitleAndBack() {
        WelcomeVendorActivity welcome = Robolectric.buildActivity(WelcomeVendorActivity.class).setup().get();
        // Each welcome button starts its screen without finishing the welcome screen.
        welcome.findViewById(R.id.textview_post_new_item).performClick();
        assertEquals(VendorCreatePostActivity.class.getName(), next(welcome));
        welcome.findViewById(R.id.textview_update_items).performClick();
        assertEquals(VendorPostListingActivity.class.getName(), next(welcome));
        // A plain back press finishes the welcome screen and starts nothing.
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        assertEquals(null, next(welcome));

        VendorPostListingActivity listing = Robolectric.buildActivity(VendorPostListingActivity.class).setup().get();
        // Tapping the listing's toolbar title starts the welcome screen and sets the static flag.
        listing.findViewById(R.id.toolbar_title).performClick();
        Intent intent = shadowOf(listing).getNextStartedActivity();
        assertEquals(WelcomeVendorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(SplashActivity.isBackFromHeaderTitle);
        // A welcome screen opened with the flag set goes back to MapsActivity instead of just
        // closing, and clears the flag.
        WelcomeVendorActivity again = Robolectric.buildActivity(WelcomeVendorActivity.class, intent).setup().get();
        again.onBackPressed();
        assertEquals(MapsActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
        assertFalse(SplashActivity.isBackFromHeaderTitle);
    }
}
