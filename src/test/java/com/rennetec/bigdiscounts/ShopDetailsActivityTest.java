/*
 * Tests ShopDetailsActivity for one seeded offer. It covers the offer and shop fields, liking
 * behind a name-and-phone login dialog and writing a review after login. It also checks that the
 * picture slider still advances after a reload, and covers the directions and buy-now buttons.
 * setUp registers a vendor and a two-picture offer on a fresh server. open launches the screen
 * with that offer id and waits for the first load; the controller is kept so tearDown can destroy
 * the activity.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennetec.apistub.ApiServer;
import com.rennetec.beans.Reviewbean;
import com.rennetec.utility.CommonPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {
    private ApiServer server;
    private String offerId;
    private ActivityController<ShopDetailsActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        offerId = TestSupport.offer(server, TestSupport.vendor(server, "Corner Shop", "9000000001", 51.5, -0.12),
                "Winter Sale", "1", "11", 2);
    }

    @After
    public void tearDown() {
        controller.destroy(); // stops the screen's slide timer, which would move later tests' pagers
        server.stop();
    }

    private ShopDetailsActivity open() {
        controller = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent().putExtra("offerid", offerId)).setup();
        ShopDetailsActivity a = controller.get();
        // Details load asynchronously; the title being set marks the end of the first load.
        TestSupport.waitFor(() -> text(a, R.id.offer_title).equals("Winter Sale"));
        return a;
    }

    /**
     * Accepts an activity or a view so the same lookup also works inside recycler rows.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Fills the latest dialog's fields (name, phone or review) and taps its save button. */
    private static void save(String... fields) {
        Dialog d = ShadowDialog.getLatestDialog();
        // One field means the review dialog; two mean the login dialog's name and phone, in that
        // order.
        int[] ids = fields.length == 1 ? new int[]{R.id.et_write_review} : new int[]{R.id.et_user_name, R.id.et_mobile_no};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) d.findViewById(ids[i])).setText(fields[i]);
        }
        d.findViewById(R.id.tx_save_user_data).performClick();
    }

    @Test
    public void detailsShowTheOfferAndItsShop() {
        ShopDetailsActivity a = open();
        assertEquals("Corner Shop", text(a, R.id.tx_shop_details_shop_name));
        // The seed helper builds address, email and description from the shop and offer names,
        // which these expected values mirror.
        assertEquals("Corner Shop Street", text(a, R.id.tx_shop_details_shop_address));
        assertEquals("9000000001", text(a, R.id.tx_shop_details_shop_mobile));
        assertEquals("9000000001@shop.test", text(a, R.id.tx_shop_details_shop_email));
        assertEquals("Winter Sale for everyone", text(a, R.id.tx_shop_details_description));
        assertEquals("0 Likes", text(a, R.id.tx_likes_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tx_no_reviews_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_list_reviews).getVisibility());
    }

    @Test
    public void likeAsksForLoginThenToggles() throws Exception {
        ShopDetailsActivity a = open();
        a.findViewById(R.id.tx_likes_count).performClick();
        // Invalid saves are checked in order: empty phone, then nine digits, then a missing name;
        // only the fourth save logs in and likes.
        save("", "");
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        save("", "987654321");
        assertEquals("Please enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        save("", "9876543210");
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        save("Ann", "9876543210");
        TestSupport.waitFor(() -> text(a, R.id.tx_likes_count).equals("1 Likes"));
        assertEquals("Offer liked", ShadowToast.getTextOfLatestToast());
        // The user created by the login is reused to query the server directly.
        String user = new CommonPreferences(a).getUserID();
        a.findViewById(R.id.tx_likes_count).performClick();
        TestSupport.waitFor(() -> text(a, R.id.tx_likes_count).equals("0 Likes"));
        assertEquals("Offer unliked", ShadowToast.getTextOfLatestToast());
        // Querying the server itself checks the unlike was stored, not only shown in the label.
        JSONObject offer = TestSupport.post(server, "offer/details", new JSONObject().put("offer_id", offerId)
                .put("user_id", user)).getJSONObject("data").getJSONArray("offer").getJSONObject(0);
        assertEquals("0", offer.getString("offer_likes_count"));
        assertFalse(offer.getBoolean("is_user_liked"));
    }

    @Test
    public void reviewAfterLoginReloadsTheDetails() throws Exception {
        ShopDetailsActivity a = open();
        a.findViewById(R.id.imageview_write_review).performClick();
        save("Ann", "9876543210");
        // After login the review dialog opens; waiting for its field keeps the next save from
        // filling the login dialog again.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_write_review) != null);
        save("");
        assertEquals("Please enter write review", ShadowToast.getTextOfLatestToast());
        save("Great deals");
        RecyclerView reviews = a.findViewById(R.id.rl_list_reviews);
        TestSupport.waitFor(() -> reviews.getChildCount() == 1);
        assertEquals("Ann", text(reviews.getChildAt(0), R.id.tx_review_name));
        assertEquals("Great deals", text(reviews.getChildAt(0), R.id.tx_review_description));
        // the row, rebound to a review with no name or date, keeps none of Ann's
        Reviewbean unnamed = new Reviewbean();
        unnamed.setReview("Fine");
        // Replacing the item and rebinding row 0 checks that binding clears the name view instead
        // of keeping the recycled row's text.
        a.reviewbeanList.set(0, unnamed);
        reviews.getAdapter().bindViewHolder(reviews.getChildViewHolder(reviews.getChildAt(0)), 0);
        assertEquals("", text(reviews.getChildAt(0), R.id.tx_review_name));
        assertEquals(View.GONE, a.findViewById(R.id.tx_no_reviews_found).getVisibility());
        // the reload set the slider up again, and it still moves one page a 3 s tick
        int[] moves = {0};
        ((ViewPager) a.findViewById(R.id.pager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                moves[0]++;
            }
        });
        // Idles the main looper in real time for 6.2 s; at one page per 3 s that gives two ticks
        // at most, and at least one.
        for (long end = System.currentTimeMillis() + 6200; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(moves[0] >= 1 && moves[0] <= 2);
    }

    @Test
    public void directionsOpenTheMapsAppAndBuyNowExplains() {
        ShopDetailsActivity a = open();
        a.findViewById(R.id.get_shop_direction).performClick();
        Intent maps = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The shop address goes into a geo query with spaces encoded as %20, and the intent is
        // pinned to the Google Maps package.
        assertEquals("geo:0,0?q=Corner%20Shop%20Street", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        a.findViewById(R.id.buynow).performClick();
        assertEquals("Not supports online buy feature!", ShadowToast.getTextOfLatestToast());
    }
}
