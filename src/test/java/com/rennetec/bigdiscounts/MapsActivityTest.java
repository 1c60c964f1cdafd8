/*
 * Tests the shopper home screen under Robolectric against an ApiServer started before each test
 * and stopped after it, with the device location fixed at 51.5, -0.12. Each test seeds vendors and
 * offers through TestSupport, opens MapsActivity with or without the fine location permission and
 * waits until the list adapter and map markers reflect the server's answer. It then checks
 * markers, list rows, toasts, dialogs and started intents.
 */
package com.rennetec.bigdiscounts;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.rennetec.apistub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private static final String[] FINE = {ACCESS_FINE_LOCATION};
    private ApiServer server;
    private MapsActivity home;
    private ActivityController<MapsActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The static field keeps its value across tests in one process, so a fix from an earlier
        // test would otherwise carry over.
        MapsActivity.mCurrentLocation = null;
        TestSupport.setLocation(51.5, -0.12);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Permission is granted before setup so the activity already has it when it first checks;
     * setup drives the activity through creation to a resumed, visible state.
     */
    private MapsActivity open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        }
        return home = (controller = Robolectric.buildActivity(MapsActivity.class).setup()).get();
    }

    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rl_list_data);
    }

    private String row(int i) {
        // Idling the main looper lets the RecyclerView lay out pending rows; otherwise
        // findViewHolderForAdapterPosition may return null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tx_offer_title)).getText().toString();
    }

    private void waitRows(int n) {
        // Needs exactly n rows and at least one marker before a test reads either.
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == n && map().getMarkers().size() > 0);
    }

    @Test
    public void loadsNearStoresAndOffersAndRefreshes() throws Exception {
        // Near Shop is about 0.01 degrees from the fixed location and Far Shop several degrees
        // away, so only the near shop is expected back.
        TestSupport.offer(server, TestSupport.vendor(server, "Near Shop", "1111111111", 51.51, -0.13), "Near deal", "1", "11", 1);
        TestSupport.offer(server, TestSupport.vendor(server, "Far Shop", "2222222222", 48.85, 2.35), "Far deal", "1", "11", 0);
        open(true);
        waitRows(1);
        assertEquals(1, map().getMarkers().size());
        assertEquals("Near Shop", map().getMarkers().get(0).getTitle());
        // Options' Find with an address drops the fix while home is paused; back in front it comes again
        controller.pause();
        MapsActivity.mCurrentLocation = null;
        controller.resume();
        home.findViewById(R.id.imageview_refresh_map).performClick();
        // The refresh click clears the markers at once, before the new answer arrives, so 0 is
        // seen right away and waitRows then waits for the reload.
        assertEquals(0, map().getMarkers().size());
        waitRows(1);
        assertEquals(1, map().getMarkers().size());
        // isShown checks the view and all its ancestors, so it tells which of the two panels is
        // actually visible after each toggle.
        View listView = home.findViewById(R.id.list_data), mapView = home.findViewById(R.id.map_data);
        home.imageView_list.performClick();
        assertTrue(listView.isShown() && !mapView.isShown());
        assertEquals("Near deal", row(0));
        home.imageView_map.performClick();
        assertTrue(!listView.isShown() && mapView.isShown());
    }

    @Test
    public void infoWindowListsThatShopAndRowOpensDetails() throws Exception {
        TestSupport.offer(server, TestSupport.vendor(server, "Shop A", "1111111111", 51.51, -0.13), "A deal", "1", "11", 0);
        String b = TestSupport.vendor(server, "Shop B", "2222222222", 51.52, -0.11);
        String offer = TestSupport.offer(server, b, "B deal", "2", "21", 0);
        open(true);
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 2 && map().getMarkers().size() == 2);
        // Marker order is not fixed, so Shop B's marker is picked by its title.
        Marker shopB = map().getMarkers().get(0).getTitle().equals("Shop B") ? map().getMarkers().get(0) : map().getMarkers().get(1);
        // Tapping Shop B's info window is expected to narrow the list to that shop's single offer
        // and switch to the list panel.
        map().clickInfoWindow(shopB);
        waitRows(1);
        assertTrue(home.findViewById(R.id.list_data).isShown());
        assertEquals("B deal", row(0));
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row passes the offer id under the extra "offerid", matching the id returned when the
        // offer was created.
        assertEquals(offer, details.getStringExtra("offerid"));
    }

    @Test
    public void emptyAnswerAndNoNetwork() {
        open(true);
        // With nothing seeded, the server has no near offers, so the screen shows its empty-state
        // text.
        TestSupport.waitFor(() -> home.findViewById(R.id.no_records_found).getVisibility() == View.VISIBLE);
        assertEquals("No records found", ((TextView) home.findViewById(R.id.no_records_found)).getText().toString());
        // A null active network means no connection, so the refresh is expected to end in the
        // internet-off toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.imageview_refresh_map).performClick();
        TestSupport.waitFor(() -> home.getString(R.string.internet_connection_off).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void permissionDeniedAndLocationOff() throws Exception {
        TestSupport.offer(server, TestSupport.vendor(server, "Near Shop", "1111111111", 51.51, -0.13), "Near deal", "1", "11", 0);
        open(false);
        assertArrayEquals(FINE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED; with no rationale flag set, the screen only
        // shows a toast.
        home.onRequestPermissionsResult(1, FINE, new int[]{-1});
        assertEquals("Please enable permission", ShadowToast.getTextOfLatestToast());
        // With the rationale flag on, a second denial is expected to raise an explanation dialog
        // whose positive button asks again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        home.onRequestPermissionsResult(1, FINE, new int[]{-1});
        // The last request is captured before the click, so a different request object afterwards
        // proves a new ask was made.
        Object asked = shadowOf(home).getLastRequestedPermission();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> asked != shadowOf(home).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        // GPS is off when the grant arrives (0 is PERMISSION_GRANTED), so the screen is expected
        // to open location settings with startActivityForResult.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.onRequestPermissionsResult(1, FINE, new int[]{0});
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is back on before the settings result is delivered, so the screen can get the fix
        // and load the near offer.
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        waitRows(1);
    }

    @Test
    public void backShowsToastAndFinishes() {
        open(true).onBackPressed();
        assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void toolbarTitleReturnsHome() {
        // Both screens are expected to restart MapsActivity as the only task from the toolbar
        // title, so one loop checks each.
        for (Class<? extends Activity> screen : new Class[]{SettingsActivity.class, OptionsActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.toolbar_title).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
            // Comparing the whole flags value also fails if any extra flag is set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        }
    }
}
