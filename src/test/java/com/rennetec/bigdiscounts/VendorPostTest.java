/*
 * Tests the vendor's offer screens under Robolectric: the post listing with its delete
 * confirmation, creating a post with category, dates and two pictures, editing a post, and
 * refusing empty fields. setUp starts an API server, empties SplashActivity's static sub-category
 * maps, seeds one vendor and stores its id in CommonPreferences, so every screen in a test acts
 * for that vendor. Results are checked on screen, through RecyclerView rows that the list and
 * listing helpers wait for. They are also checked on the server, through offers(), which asks
 * offer/listing for the vendor directly. A screen that another one starts is built from the intent
 * its shadow recorded.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetec.apistub.ApiServer;
import com.rennetec.utility.CommonPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VendorPostTest {
    private ApiServer server;
    /**
     * Id of the vendor seeded in setUp. The screens read it from preferences, and offers() sends
     * it to the server.
     */
    private String vendorId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Static maps on SplashActivity outlive a single test; clearing both keeps sub-category
        // entries from an earlier test out of this one.
        SplashActivity.stringListHashMap_subcategoriesIDs.clear();
        SplashActivity.stringListHashMap_subcategoriesNames.clear();
        vendorId = TestSupport.vendor(server, "Corner", "9876543210", 51.5, -0.12);
        // Saved on the application context before any activity is built, so the screens find the
        // vendor from their first onCreate.
        new CommonPreferences(RuntimeEnvironment.getApplication()).setVendorID(vendorId);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Text of the TextView with that id under v; it works on an activity's root view and on a
     * single list row alike.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits for the toast. */
    private static void click(View v, String toast) {
        // Clears earlier toasts so only a toast raised by this click can match.
        ShadowToast.reset();
        v.performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for exactly rows children. A RecyclerView counts only the rows it has laid out, which
     * for the short lists here is all of them.
     */
    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView r = a.findViewById(id);
        TestSupport.waitFor(() -> r.getChildCount() == rows);
        return r;
    }

    /** The listing, once it shows the rows. */
    private static VendorPostListingActivity listing(Intent intent, int rows) {
        // A null intent lets Robolectric use its default one, as when the listing is opened with
        // no extras.
        VendorPostListingActivity a = Robolectric.buildActivity(VendorPostListingActivity.class, intent).setup().get();
        list(a, R.id.rl_list_data, rows);
        return a;
    }

    private JSONArray offers() throws Exception {
        // Reads this vendor's offers from the server, apart from any screen, to check what the
        // screens saved.
        return TestSupport.post(server, "offer/listing", new JSONObject().put("vendor_id", vendorId))
                .getJSONObject("data").getJSONArray("offers");
    }

    @Test
    public void listingShowsTheVendorsPostsAndDeletesAfterConfirming() throws Exception {
        // Two offers for this vendor and one for another vendor, so a listing of exactly two rows
        // shows the listing keeps to the signed-in vendor.
        TestSupport.offer(server, vendorId, "First", "1", "11", 1);
        TestSupport.offer(server, vendorId, "Second", "2", "21", 0);
        TestSupport.offer(server, TestSupport.vendor(server, "Other", "9876543211", 51.5, -0.12), "Theirs", "1", "11", 0);
        RecyclerView rows = listing(null, 2).findViewById(R.id.rl_list_data);
        assertEquals("Second", text(rows.getChildAt(1), R.id.tx_offer_title));
        // Deleting the first row asks for confirmation first; the message is checked before
        // anything is sent.
        rows.getChildAt(0).findViewById(R.id.imageview_delete_icon).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this offer?", shadowOf(alert).getMessage().toString());
        // The positive button sends the delete. The list then drops to one row, with Second moving
        // up to index 0, and the server keeps one offer.
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE), "Offer deleted");
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Second", text(rows.getChildAt(0), R.id.tx_offer_title));
        assertEquals(1, offers().length());
    }

    @Test
    public void createPostWithTwoPicturesShowsInTheListing() throws Exception {
        VendorCreatePostActivity create = Robolectric.buildActivity(VendorCreatePostActivity.class).setup().get();
        // The form fields sit under R.id.container, so the lookups below search v rather than the
        // whole activity.
        View v = create.findViewById(R.id.container);
        ((TextView) v.findViewById(R.id.et_offer_name)).setText("Half price");
        ((TextView) v.findViewById(R.id.et_offer_percentage)).setText("50");
        ((TextView) v.findViewById(R.id.et_keywords)).setText("shoes");
        ((TextView) v.findViewById(R.id.et_description)).setText("All shoes");
        // Waits until the latest dialog, raised while the screen starts, is no longer showing,
        // before the category list is opened.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Choosing item 0 of the category list sets the sub-category label back to its prompt; the
        // wait watches for that before the sub-category list is opened.
        v.findViewById(R.id.tx_select_category).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.waitFor(() -> text(v, R.id.tx_select_sub_category).equals("Select sub category"));
        v.findViewById(R.id.tx_select_sub_category).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Items 0 and 1 of the two lists give Fashion and Women; the check at the end shows the
        // server stores them as category 1 and sub-category 12.
        assertEquals("Fashion Women", text(v, R.id.tx_select_category) + " " + text(v, R.id.tx_select_sub_category));
        int[] dates = {R.id.tx_from_date, R.id.tx_till_date};
        // Each date picker is set and confirmed in turn. Month 11 is December, since DatePicker
        // months count from 0, and day 1 + 30 * i gives the 1st for the from date and the 31st for
        // the till date.
        for (int i = 0; i < 2; i++) {
            v.findViewById(dates[i]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2026, 11, 1 + 30 * i);
            picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("2026-12-31", text(v, R.id.tx_till_date));
        // Each pass writes the base64 PNG from TestSupport to a temp file and answers the
        // ACTION_GET_CONTENT request with that file's Uri, as a gallery app would.
        for (int i = 0; i < 2; i++) {
            File png = File.createTempFile("pic", ".png");
            Files.write(png.toPath(), Base64.decode(TestSupport.PNG, 0));
            v.findViewById(R.id.tx_add_picture).performClick();
            Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        }
        // Two picture rows must appear, and submit waits until both previews have a drawable.
        RecyclerView pictures = list(create, R.id.rl_pictures, 2);
        TestSupport.waitFor(() -> ((ImageView) pictures.getChildAt(0).findViewById(R.id.single_post_item_imageview)).getDrawable() != null
                && ((ImageView) pictures.getChildAt(1).findViewById(R.id.single_post_item_imageview)).getDrawable() != null);
        // A created post moves on to the listing, built from the intent the create screen started,
        // which must show the one new row.
        click(v.findViewById(R.id.button_submit_post), "Offer created");
        RecyclerView rows = listing(shadowOf(create).getNextStartedActivity(), 1).findViewById(R.id.rl_list_data);
        assertEquals("Half price", text(rows.getChildAt(0), R.id.tx_offer_title));
        JSONObject offer = offers().getJSONObject(0);
        // The server's fields joined with spaces: percentage, category id 1, sub-category id 12,
        // keywords, the two picked dates, description and an image count of 2.
        assertEquals("50 1 12 shoes 2026-12-01 2026-12-31 All shoes 2", offer.getString("offer_percentage") + " "
                + offer.getString("offer_category") + " " + offer.getString("offer_sub_category") + " "
                + offer.getString("offer_keywords") + " " + offer.getString("offer_from_date") + " "
                + offer.getString("offer_till_date") + " " + offer.getString("offer_description") + " "
                + offer.getJSONArray("images").length());
        // Now the shopper's side. The static current location is cleared and a location 0.01
        // degree north of the shop is set, and fine location is granted before MapsActivity is
        // built.
        MapsActivity.mCurrentLocation = null;
        TestSupport.setLocation(51.51, -0.12);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        MapsActivity home = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The list icon switches the home screen to a list, which must show the new offer with its
        // shop name.
        home.findViewById(R.id.imageview_list_icon).performClick();
        rows = list(home, R.id.rl_list_data, 1);
        assertEquals("Half price Corner", text(rows, R.id.tx_offer_title) + " " + text(rows, R.id.tx_offer_shop_name));
    }

    @Test
    public void editPostRemovesAPictureAndUpdatesTheTitle() throws Exception {
        // The seeded offer must open in the edit screen as Fashion and Women, with two pictures.
        TestSupport.offer(server, vendorId, "Half price", "1", "12", 2);
        VendorPostListingActivity listing = listing(null, 1);
        listing.findViewById(R.id.imageview_edit_icon).performClick();
        Intent intent = shadowOf(listing).getNextStartedActivity();
        // Built from the intent the edit icon started, the create screen acts as an edit: it fills
        // in the form, and its submit answers Offer updated.
        VendorCreatePostActivity edit = Robolectric.buildActivity(VendorCreatePostActivity.class, intent).setup().get();
        View v = edit.findViewById(R.id.container);
        // The two labels fill in only after loading, so the test waits for their joined text.
        TestSupport.waitFor(() -> (text(v, R.id.tx_select_category) + text(v, R.id.tx_select_sub_category)).equals("FashionWomen"));
        assertEquals("Half price 2026-12-01", text(v, R.id.et_offer_name) + " " + text(v, R.id.tx_from_date));
        RecyclerView pictures = list(edit, R.id.rl_pictures, 2);
        // URL of the second picture, read before the first is deleted, so the test can tell which
        // one survived.
        String second = offers().getJSONObject(0).getJSONArray("images").getJSONObject(1).getString("image_url");
        // Deleting a picture is confirmed by its own toast, before the offer is submitted, and the
        // preview list shrinks to one row.
        click(pictures.getChildAt(0).findViewById(R.id.textview_delete_image), "Picture deleted");
        list(edit, R.id.rl_pictures, 1);
        ((TextView) v.findViewById(R.id.et_offer_name)).setText("Two for one");
        click(v.findViewById(R.id.button_submit_post), "Offer updated");
        RecyclerView rows = listing(shadowOf(edit).getNextStartedActivity(), 1).findViewById(R.id.rl_list_data);
        assertEquals("Two for one", text(rows.getChildAt(0), R.id.tx_offer_title));
        JSONArray images = offers().getJSONObject(0).getJSONArray("images");
        assertEquals(1, images.length());
        // The one image left is the one that was second before the delete.
        assertEquals(second, images.getJSONObject(0).getString("image_url"));
    }

    @Test
    public void createRefusesAnEmptyField() {
        VendorCreatePostActivity create = Robolectric.buildActivity(VendorCreatePostActivity.class).setup().get();
        // With every field empty, submit asks for the offer name first; once a name is typed, it
        // asks for the percentage next.
        click(create.findViewById(R.id.button_submit_post), "Please enter the offer name");
        ((TextView) create.findViewById(R.id.et_offer_name)).setText("Half price");
        click(create.findViewById(R.id.button_submit_post), "Please enter the offer percentage");
        // The sub-category label refuses to open before a category is chosen, and no screen is
        // started.
        click(create.findViewById(R.id.tx_select_sub_category), "Select category");
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
