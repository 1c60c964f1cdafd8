/*
 * Checks the offer picture slider on ShopDetailsActivity with three pictures. It covers the page
 * count, the dot indicator's width, timed advance with wrap-around, and tap-to-open full screen.
 * Tapping page 1 starts SliderActivity, which must open on the tapped page; destroying the details
 * screen at the end stops its timer.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rennetec.apistub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picturesSlideByThemselvesAndOpenFullScreen() throws Exception {
        String offerId = TestSupport.offer(server, TestSupport.vendor(server, "Photo Shop", "9000000002", 51.5, -0.12),
                "Three Pictures", "1", "11", 3);
        ActivityController<ShopDetailsActivity> details = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent().putExtra("offerid", offerId)).setup();
        ShopDetailsActivity a = details.get();
        ViewPager pager = a.findViewById(R.id.pager);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        View dots = a.findViewById(R.id.indicator);
        // measure(0, 0) passes unspecified specs, so the measured width is the indicator's own
        // desired size.
        dots.measure(0, 0);
        assertEquals(16 + 3 * 10 + 2 * 5 + 1, dots.getMeasuredWidth()); // padding, 3 dots of 5 dp radius, gaps

        pager.setCurrentItem(1, false);
        // With page 1 current and no scroll animation, its view sits exactly one pager width from
        // the left, which is how the loop finds it to click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        // The tap does not stop the timer: the pager moves from 1 to 2, then wraps to 0 in under
        // 4.5 s, one 3 s period plus slack.
        TestSupport.waitFor(() -> pager.getCurrentItem() == 2);
        long moved = System.currentTimeMillis();
        TestSupport.waitFor(() -> pager.getCurrentItem() == 0);
        assertTrue(System.currentTimeMillis() - moved < 4500);

        // Builds the full-screen activity from the intent the tap started; it must open on item 1,
        // the page that was tapped.
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ViewPager large = slider.findViewById(R.id.pager);
        assertEquals(1, large.getCurrentItem());
        assertEquals(3, large.getAdapter().getCount());
        details.destroy();
    }
}
