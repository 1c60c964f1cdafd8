/*
 * Checks the launch path: SplashActivity starts MapsActivity and finishes itself. The home screen
 * then builds with its toolbar, offer list and map fragment.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheHomeScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hand-off is not immediate, so the looper is idled until a start is queued; peek
        // leaves it in place for the get below.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building home from the splash's own intent checks that the screen starts from exactly
        // what the splash sent.
        MapsActivity home = Robolectric.buildActivity(MapsActivity.class, next).setup().get();
        assertTrue(home.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(home.findViewById(R.id.rl_list_data) instanceof RecyclerView);
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.map));
    }
}
