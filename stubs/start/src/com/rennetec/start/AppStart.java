package com.rennetec.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.rennetec.apistub.ApiServer;
import com.rennetec.bigdiscounts.MapsActivity;
import com.rennetec.bigdiscounts.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host, Robolectric (not one of the suite's tests; the README runs it):
 * runs the API stand-in on 127.0.0.1 (or uses the one -Dapi.url names), points the app's "api.url" setting at it, gives the device a
 * location fix (-Dlat, -Dlng), launches SplashActivity, follows it to the home screen, grants the
 * location permission when the screen asks, waits for the offers, writes a picture of the screen
 * (-Dpicture, default target/home.png) and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With -Dapi.url given (a stand-in already running), the app talks to it instead.
        ApiServer server = System.getProperty("api.url") == null ? ApiServer.start(0) : null;
        if (server != null) {
            System.setProperty("api.url", server.getBaseUrl());
        }
        try {
            Context context = RuntimeEnvironment.getApplication();
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("lat", "51.5074")));
            fix.setLongitude(Double.parseDouble(System.getProperty("lng", "-0.1278")));
            fix.setTime(System.currentTimeMillis());
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // The fix becomes the GPS provider's last known location through Robolectric's shadow,
            // not a reading from a receiver as on a device.
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MapsActivity home = Robolectric.buildActivity(MapsActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // The home screen asked for the location permission: the user allows it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // On a device the system shows a dialog and calls this itself; here the grant is set
            // on the shadow application and the result, with request code 1, is delivered
            // directly.
            home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            View list = home.findViewById(com.rennetec.bigdiscounts.R.id.rl_list_data);
            View empty = home.findViewById(com.rennetec.bigdiscounts.R.id.no_records_found);
            // Up to 200 rounds, each idling 100 ms of looper time and sleeping 50 ms of real time;
            // if the list never fills nor the empty view shows, the picture is taken anyway.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (empty.getVisibility() == View.VISIBLE || ((ViewGroup) list).getChildCount() > 0) {
                    break;
                }
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            File picture = new File(System.getProperty("picture", "target/home.png"));
            writePicture(home, picture);
            System.out.println("Screen: " + home.getClass().getSimpleName() + " (picture: " + picture.getAbsolutePath() + ")");
            printTexts(home.getWindow().getDecorView());
            ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(com.rennetec.bigdiscounts.R.id.map))
                    .getMapAsync(map -> {
                        for (Marker marker : map.getMarkers()) {
                            System.out.println("  Map marker: " + marker.getTitle() + " (" + marker.getSnippet() + ")");
                        }
                    });
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void writePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
