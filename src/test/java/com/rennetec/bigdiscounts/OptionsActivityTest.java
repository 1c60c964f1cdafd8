/*
 * Drives OptionsActivity as opened from MapsActivity. It picks a category and sub-category from
 * list dialogs, sets the distance seek bar and picks an address through PlacePicker. It then
 * applies the filters so the home screen reloads its offers. setUp clears the static location and
 * SplashActivity's sub-category maps, so each test starts with no cached sub-categories. The open,
 * pick and text helpers wrap the click, dialog and read steps.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.rennetec.apistub.ApiServer;
import com.rennetec.utility.CommonPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        MapsActivity.mCurrentLocation = null;
        SplashActivity.stringListHashMap_subcategoriesIDs.clear();
        SplashActivity.stringListHashMap_subcategoriesNames.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the home screen's options label and builds the activity from the intent started for
     * result; checking code 120 pins the request code the home screen uses.
     */
    private static OptionsActivity open(MapsActivity home) {
        home.findViewById(R.id.textview_options).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(120, started.requestCode);
        return Robolectric.buildActivity(OptionsActivity.class, started.intent).setup().get();
    }

    /** Taps the label, picks the item of its list dialog and returns the list. */
    private static CharSequence[] pick(Activity activity, int label, int item) {
        activity.findViewById(label).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(alert).getItems();
        shadowOf(alert).clickOnItem(item);
        return items;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void findReloadsHomeOffersWithTheFiltersAndCachesCategories() throws Exception {
        String near = TestSupport.vendor(server, "Near", "9000000001", 12.97, 77.59);
        String far = TestSupport.vendor(server, "Far", "9000000002", 13.3, 77.59);
        TestSupport.offer(server, near, "Dress", "1", "12", 0);
        TestSupport.offer(server, near, "Shirt", "1", "11", 0);
        TestSupport.offer(server, near, "Phone", "2", "21", 0);
        TestSupport.offer(server, far, "Coat", "1", "12", 0);
        MapsActivity home = Robolectric.setupActivity(MapsActivity.class);
        OptionsActivity options = open(home);
        // Categories arrive by request and land in CommonPreferences; waiting until they are
        // cached keeps the first pick from racing that request.
        TestSupport.waitFor(() -> !new CommonPreferences(options).getCategories().isEmpty());

        assertEquals("Fashion", pick(options, R.id.tx_select_category, 0)[0]);
        // The sub-category label returning to its prompt text shows the category pick has been
        // applied before the sub-category dialog is opened.
        TestSupport.waitFor(() -> text(options, R.id.tx_select_sub_category).equals(options.getString(R.string.select_sub_category)));
        // pick returns the dialog's whole item list, so index 1 checks the label of the very item
        // clicked: Women under Fashion.
        assertEquals("Women", pick(options, R.id.tx_select_sub_category, 1)[1]);
        ((SeekBar) options.findViewById(R.id.seekBar3)).setProgress(41);
        // Progress 41 is shown as 20 km, and the same 20 is later read back as the stored
        // distance.
        assertEquals("20 km", text(options, R.id.tx_km));
        options.findViewById(R.id.tx_search_by_address).performClick();
        // The address label starts PlacePicker for result; the reply below carries an address and
        // the Near shop's exact coordinates.
        Intent picker = shadowOf(options).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());
        shadowOf(options).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, "1 MG Road")
                .putExtra(PlacePicker.EXTRA_PLACE_LAT, 12.97).putExtra(PlacePicker.EXTRA_PLACE_LNG, 77.59));
        assertEquals("1 MG Road", text(options, R.id.tx_search_by_address));
        options.findViewById(R.id.tx_find_store_basedon_filter).performClick();
        // Find finishes the options screen; the test then hands the home screen a cancelled
        // result, and the checks below show it still reloads with the saved filters.
        assertTrue(options.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, OptionsActivity.class), Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> !home.offerbeanList.isEmpty());
        // Only Dress matches: Shirt is sub-category 11, Phone is category 2, and Coat's shop lies
        // 0.33° of latitude north (about 37 km), beyond 20 km.
        assertEquals(1, home.offerbeanList.size());
        assertEquals("Dress", home.offerbeanList.get(0).getOffer_name());
        assertEquals(20, new CommonPreferences(home).getDistance());

        // offline: categories and Fashion's sub-categories come from the caches, Electronics' can't
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OptionsActivity again = open(home);
        assertEquals("Fashion", pick(again, R.id.tx_select_category, 0)[0]);
        assertEquals("Kids", pick(again, R.id.tx_select_sub_category, 2)[2]);
        // No toast after two offline picks shows both were served from the caches rather than
        // refused.
        assertEquals(0, ShadowToast.shownToastCount());
        pick(again, R.id.tx_select_category, 1);
        assertEquals(again.getString(R.string.internet_connection_off), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Switching category must clear the saved sub-category. A late Electronics answer, arriving
     * after Fashion was picked again, must be stored under its own key. It must not replace the
     * Fashion list being shown.
     */
    @Test
    public void anotherCategoryDropsTheSubCategoryAndALateAnswerKeepsItsOwn() {
        // Opened on its own, without MapsActivity, so only the options screen and its caches are
        // exercised.
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        TestSupport.waitFor(() -> !new CommonPreferences(options).getCategories().isEmpty());
        pick(options, R.id.tx_select_category, 0);
        TestSupport.waitFor(() -> SplashActivity.stringListHashMap_subcategoriesIDs.containsKey("1"));
        pick(options, R.id.tx_select_sub_category, 0);
        // Electronics is asked for, then Fashion is picked again from the cache before the answer comes
        pick(options, R.id.tx_select_category, 1);
        // The sub-category ID is emptied as soon as another category is picked, before that
        // category's list arrives.
        assertEquals("", new CommonPreferences(options).getSubCategoryID());
        pick(options, R.id.tx_select_category, 0);
        // Key "2" appearing means Electronics' answer has landed; the dialog must still list
        // Fashion's items, Men first.
        TestSupport.waitFor(() -> SplashActivity.stringListHashMap_subcategoriesIDs.containsKey("2"));
        assertEquals("Men", pick(options, R.id.tx_select_sub_category, 0)[0]);
    }
}
