/*
 * Shows nearby stores as map markers and their offers as a list, both based on the device location
 * from the fused location provider. onCreate wires the map fragment, the offer list, the list/map
 * toggle and the location request, then asks for fine location permission. onStart connects the
 * client, and onConnected or a granted permission leads to checkLocationEnableandCallAPI, which
 * either loads data through callMainAPI or asks the user to turn location on. callMainAPI clears
 * the map and the shared lists, then after one second starts two HTTP requests: one fills
 * storebeanList and the markers, the other fills offerbeanList for the adapter. Tapping a marker's
 * info window reloads offers for that vendor alone, and a result with request code 120 reloads
 * offers with the category filters from preferences.
 */
package com.rennetec.bigdiscounts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rennetec.adapters.OfferAdapter;
import com.rennetec.beans.Offerbean;
import com.rennetec.beans.Responsebean;
import com.rennetec.beans.Storebean;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own callback for map readiness, offer list clicks, API client connection
 * events and location updates, so each of these events ends up in a method of this class.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback,
        OfferAdapter.OnItemClickedInterface, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Null until onMapReady runs; callMainAPI checks for null before clearing it.
     */
    private GoogleMap mMap;
    private RecyclerView recyclerView;
    private OfferAdapter storeAdapter = null;
    /**
     * Stores parsed from the latest store listing; callMainAPI empties it before each load and
     * updateMapData reads it to draw markers.
     */
    private List<Storebean> storebeanList = new ArrayList<>();
    /**
     * Root of the layout inflated into the base container; every view lookup in onCreate goes
     * through it.
     */
    View view = null;
    private View view_list = null;
    private View view_map = null;
    ImageView imageview_refresh_map=null;
    /**
     * Links each added marker back to its store so an info-window click can find the vendor id;
     * callMainAPI clears it together with the map.
     */
    HashMap<Marker, Storebean> markerStorebeanHashMap = new HashMap<>();
    /**
     * The same list object is given to storeAdapter in onCreate and is afterwards only cleared and
     * refilled in place before the adapter is notified.
     */
    List<Offerbean> offerbeanList = new ArrayList<>();
    CustomTextView customTextView_no_records_found = null;

    //Google Location
    protected static final String TAG = "location-updates-sample";
    /**
     * Used both for the first permission request and for the retry from the rationale dialog;
     * onRequestPermissionsResult matches on it.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Static, so the last fix is shared across instances; written by onLocationChanged and from
     * the last known location, read by callMainAPI, the info-window handler and onActivityResult.
     */
    public static Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * With both intervals at 0 ms the request asks for updates as often as the provider can
     * deliver them.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 0;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 0;
    /**
     * Passed to startResolutionForResult; the user's answer to the settings dialog arrives in
     * onActivityResult under this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 10;

    //Interstitial code
    CommonPreferences commonPreferences = null;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Category filters sent with every offer request; they stay empty until a result with request
     * code 120 copies them from preferences.
     */
    String categoryid = "";
    String subcategoryid = "";

    Handler handler = new Handler();

    /**
     * Fallback coordinates used only by the request code 120 branch of onActivityResult; they keep
     * their last value, starting at 0, when no fix is known.
     */
    public static double lat = 0;
    public static double longi = 0;

    boolean isNotCallConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Inflates into the container supplied by BaseActivity, so this screen's content sits
            // inside the base layout.
            view = getLayoutInflater().inflate(R.layout.activity_home, frameLayout_container);
            commonPreferences = new CommonPreferences(this);
            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);

            // The map is delivered later to onMapReady; until then mMap stays null.
            mapFragment.getMapAsync(this);
            imageview_refresh_map = view.findViewById(R.id.imageview_refresh_map);
            recyclerView = view.findViewById(R.id.rl_list_data);
            view_list = view.findViewById(R.id.list_data);
            view_map = view.findViewById(R.id.map_data);
            customTextView_no_records_found = view.findViewById(R.id.no_records_found);
            //RecyclerView adapter code
            storeAdapter = new OfferAdapter(MapsActivity.this, offerbeanList, MapsActivity.this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(storeAdapter);

            // Starts in map mode; setupEvents then lets the toolbar icons switch between the two
            // panes.
            mapSelected();
            setupEvents();
            // The ad is created and starts loading now so that it may be ready by the time back is
            // pressed.
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
            imageview_refresh_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the markers and reloads both listings after the one-second delay, but
                    // only if a location is already known.
                    callMainAPI("Refresh map");
                }
            });

            // Must run before onStart connects the client, because every later
            // requestLocationUpdates call and the settings check use mLocationRequest.
            createLocationRequest();

            //Build google API clients
            buildGoogleApiClient();

            // If permission is already held nothing is asked, and loading starts from onConnected;
            // otherwise the answer arrives in onRequestPermissionsResult.
            if (!checkLocationPermission()) {
                ActivityCompat.requestPermissions(MapsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
            textView_toolbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } catch (Exception e) {
            // All setup shares this one catch, so an exception in any step skips every step after
            // it.
            e.printStackTrace();
        }
    }


    /**
     * Keeps a reference to the map once it is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Registers this activity for connection callbacks and failures with the location services API
     * only; connecting happens later in onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    /**
     * Builds the single high-accuracy request that every call to requestLocationUpdates and the
     * settings check in startLocationUpdates share.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The list and map icons come from the base toolbar; each click switches panes through
     * listSelected or mapSelected.
     */
    private void setupEvents() {
        imageView_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listSelected();
            }
        });

        imageView_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapSelected();
            }
        });
    }

    /**
     * Shows the list pane and hides the map, then swaps icon backgrounds and tints so the list
     * icon takes the primary colour; mapSelected does the exact mirror.
     */
    private void listSelected() {
        view_list.setVisibility(View.VISIBLE);
        view_map.setVisibility(View.GONE);
        imageView_list.setBackground(getResources().getDrawable(R.drawable.home_selected_list));
        imageView_map.setBackground(getResources().getDrawable(R.drawable.home_unselected_map));
        imageView_list.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        imageView_map.setColorFilter(ContextCompat.getColor(this, R.color.selected_top_menu), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onResume() {

        super.onResume();
        try {
            // Resets the base toolbar's options and settings labels to the unselected colour and
            // finishes any SettingsActivity or OptionsActivity still held in their static fields.
            textView_options.setTextColor(getResources().getColor(R.color.selected_top_menu));
            setTextViewDrawableColor(textView_options, R.color.selected_top_menu);
            if (SettingsActivity.settingsActivity != null) {
                SettingsActivity.settingsActivity.finish();
            }
            textView_settings.setTextColor(getResources().getColor(R.color.selected_top_menu));
            setTextViewDrawableColor(textView_settings, R.color.selected_top_menu);

            if (OptionsActivity.optionsActivity != null) {
                OptionsActivity.optionsActivity.finish();
            }
            // onPause stopped the updates and the connected client won't call onConnected again,
            // so they are asked for again here.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && checkLocationPermission()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Mirror of listSelected: map pane visible, list hidden, map icon tinted with the primary
     * colour.
     */
    protected void mapSelected() {
        view_list.setVisibility(View.GONE);
        view_map.setVisibility(View.VISIBLE);
        imageView_list.setBackground(getResources().getDrawable(R.drawable.home_unselected_list));
        imageView_map.setBackground(getResources().getDrawable(R.drawable.home_selected_map));
        imageView_list.setColorFilter(ContextCompat.getColor(this, R.color.selected_top_menu), PorterDuff.Mode.SRC_IN);
        imageView_map.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onItemClicked(int position) {
        // The position indexes offerbeanList, the list the adapter shows, and that offer's id goes
        // to ShopDetailsActivity under the "offerid" key.
        Intent shopDetailsActivityIntent = new Intent(this, ShopDetailsActivity.class);
        shopDetailsActivityIntent.putExtra("offerid", offerbeanList.get(position).getOffer_id());
        startActivity(shopDetailsActivityIntent);
    }

    /**
     * Reached only when neither GPS nor network location is on. It checks the device settings
     * against mLocationRequest: on SUCCESS it requests updates if fine permission is held, on
     * RESOLUTION_REQUIRED it opens the system dialog, and any other status code is ignored.
     */
    private void startLocationUpdates() {
        Log.i(TAG, "startLocationUpdates");
        // Begin polling for new location updates.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        if (ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, MapsActivity.this);
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The user's choice comes back through onActivityResult with
                            // REQUEST_CHECK_SETTINGS, where RESULT_OK requests updates and loads
                            // data; a failure to start the dialog is swallowed.
                            status.startResolutionForResult(MapsActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    protected void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates");
        try {
            // Any exception here is caught and logged, so onDestroy still goes on to disconnect
            // the client.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled. A grant takes the same path as onConnected; a
        // denial shows the rationale dialog when the system says a rationale should be shown and
        // otherwise just a toast.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationEnableandCallAPI("onRequestPermissionsResult");
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Toast.makeText(MapsActivity.this, "Please enable permission", Toast.LENGTH_SHORT).show();
                    } else {
                        showRationaleDialog();
                    }
                }
                break;
        }
    }

    /**
     * Return true if the application has the permission to access the location
     */
    public boolean checkLocationPermission() {
        final String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // Only fine location counts here, while checkLocationEnableandCallAPI and onActivityResult
        // also accept coarse location.
        final int res = checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Show a rationale dialog for the user to explain why the app needs the
     * location permission. After acknowledging the rationale, the user can
     * re-attempt and approve the permission if they want to continue.
     */
    private void showRationaleDialog() {
        // The dialog can't be dismissed without a choice; Yes repeats the same permission request,
        // whose answer returns to onRequestPermissionsResult, while No only shows a toast.
        new AlertDialog.Builder(MapsActivity.this)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MapsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MapsActivity.this, "Please enable permission\u3002", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setMessage("Please enable permission")
                .show();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        // Returns true only when the status is SUCCESS; any other status shows the library's error
        // dialog with request code 2, which needs the context to be an Activity because of the
        // cast.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog((Activity) context, result, 2).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Handles two request codes: REQUEST_CHECK_SETTINGS from the settings dialog, and 120. For
        // the settings dialog only RESULT_OK does anything, so a refusal leaves the screen without
        // data.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        try {

                            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                                // The last location is only logged here and isn't stored in
                                // mCurrentLocation, so the delayed load in callMainAPI relies on
                                // an earlier fix or an update arriving within the second.
                                Location ll = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                                Log.d(TAG, "onActivityResult LastLocation: " + (ll == null ? "NO LastLocation" : ll.toString()));
                                callMainAPI("Onactivity result ok");

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
                break;
        }

        // For code 120 the result code isn't checked. It reloads filters from preferences,
        // switches to the list and reloads offers for all vendors, using the current fix if there
        // is one and otherwise the last values kept in lat and longi; the store markers aren't
        // reloaded.
        if (requestCode == 120) {

            if (mCurrentLocation != null) {

                lat = mCurrentLocation.getLatitude();
                longi = mCurrentLocation.getLongitude();
            }

            categoryid = commonPreferences.getCategoryID();
            subcategoryid = commonPreferences.getSubCategoryID();
            offerbeanList.clear();
            customTextView_no_records_found.setVisibility(View.GONE);
            listSelected();
            getVendorOfferListing("", lat, longi, "onactivity code 120");
        }
    }

    @Override
    protected void onStart() {
        try {
            // The null check covers onCreate failing before the client was built; once connected,
            // onConnected runs and starts loading.
            if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only stops updates. The client stays connected through onStop, so returning here
            // does not repeat onConnected; onResume asks for the updates again.
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Updates are removed before the client is disconnected; stopLocationUpdates catches
            // its own exceptions, so disconnect still runs.
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Also runs again after onConnectionSuspended reconnects, which reloads the map and list
        // each time.
        Log.i(TAG, "onConnected");
        try {
            checkLocationEnableandCallAPI("onConnected");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without fine or coarse permission; the permission callback calls it again once
     * permission is granted. With permission it keeps the last known fix, starts updates, then
     * loads data if a provider is on, or asks for location to be enabled. The tag only travels to
     * getVendorOfferListing for logging.
     */
    private void checkLocationEnableandCallAPI(String tag) {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Log.d(TAG, "onConnected");
            Location ll = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            Log.d(TAG, "onConnected LastLocation: " + (ll == null ? "NO LastLocation" : ll.toString()));
            // A cached fix is kept, so callMainAPI can load even when no fresh one comes in time.
            if (ll != null) {
                mCurrentLocation = ll;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            if (isLocationEnabled()) {
                callMainAPI(tag);
            } else {
                startLocationUpdates();
            }
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS and network providers count; with both off the caller goes to the settings
        // check instead of loading.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "onLocationChanged");
        if (location != null) {
            // A null fix never replaces a known one; nothing reloads here, so a new position is
            // used only at the next callMainAPI or info-window click.
            mCurrentLocation = location;
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        try {
            // Reconnecting right away means a successful reconnection calls onConnected, which
            // loads data again.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs; no resolution is attempted, so onConnected never runs and this connection
        // path loads no data.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Markers, stores and the marker map are cleared at once, while offers are cleared only inside
     * the delayed task. If mCurrentLocation is still null after 1000 ms nothing is loaded, so a
     * first launch with no cached fix and no update within that second leaves an empty map until
     * Refresh is tapped.
     */
    private void callMainAPI(final String tag) {
        if (mMap != null) {
            mMap.clear();
        }
        storebeanList.clear();
        markerStorebeanHashMap.clear();
        // A local Handler on the main thread; the one-second delay gives the update request just
        // made a chance to deliver a fix first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mCurrentLocation != null) {
                    offerbeanList.clear();
                    customTextView_no_records_found.setVisibility(View.GONE);
                    // Offers are requested before stores, and both use the same coordinates read
                    // from the same fix.
                    getVendorOfferListing("", mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), tag);
                    getStoreListing(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                }
            }
        }, 1000);
    }

    //region Interstitial Methods
    @Override
    public void onBackPressed() {
        // The base back handling runs first; then either the loaded ad is shown, with onAdClosed
        // finishing the activity, or a toast appears and the activity finishes directly.
        super.onBackPressed();
        try {
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an interstitial for the unit id in resources; its listener acts only on close, by
     * finishing the activity, so a failed load is noticed only when showInterstitial finds no
     * loaded ad.
     */
    private com.google.android.gms.ads.InterstitialAd newInterstitialAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadInterstitial() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        // Called once from onCreate; nothing here loads another ad after one is shown or fails.
        mInterstitialAd.loadAd(adRequest);
    }
    //endregion


    private void getStoreListing(double lat, double longi) {
        try {
            if (AppUtils.isInternetOn(MapsActivity.this)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lat", lat);
                jsonObject.put("lng", longi);
                jsonObject.put("distance", commonPreferences.getDistance());
                HttpRequest httpRequest = new HttpRequest(this, URLConstants.VENDOR_GET_STORE_LISTING,
                        jsonObject.toString(), HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {
                        try {
                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                                JSONObject jsonObject = new JSONObject(responsebean.getSuccessResponse());
                                JSONArray jsonArray_stores = jsonObject.optJSONObject("data").optJSONArray("vendors");
                                if (jsonArray_stores.length() != 0) {
                                    for (int count = 0; count < jsonArray_stores.length(); count++) {
                                        JSONObject jsonObject_single_store = jsonArray_stores.getJSONObject(count);
                                        Storebean storebean = new Storebean();
                                        storebean.setVendor_id(jsonObject_single_store.optString("vendor_id"));
                                        storebean.setShop_name(jsonObject_single_store.optString("shop_name"));
                                        storebean.setLat(jsonObject_single_store.optString("lat"));
                                        storebean.setLng(jsonObject_single_store.optString("lng"));
                                        storebean.setShop_address(jsonObject_single_store.optString("shop_address"));
                                        // callMainAPI empties storebeanList with the map, so
                                        // updateMapData adds one marker for each store of this answer.
                                        storebeanList.add(storebean);
                                    }
                                    updateMapData();
                                }
                            } else {
                                LatLng center = new LatLng(lat,
                                        longi);
                                // Two camera moves are issued back to back; the second, at zoom 12
                                // with bearing and tilt, gives the final view.
                                mMap.animateCamera(
                                        CameraUpdateFactory
                                                .newLatLngZoom(
                                                        center, 10));
                                LatLng storelatlong = new LatLng(lat,
                                        longi);
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(storelatlong)      // Sets the center of the map to location user
                                        .zoom(12)                   // Sets the zoom
                                        .bearing(45)                // Sets the orientation of the camera to north-east
                                        .tilt(20)                   // Sets the tilt of the camera to 20 degrees
                                        .build();                   // Creates a CameraPosition from the builder
                                mMap.animateCamera(CameraUpdateFactory
                                        .newCameraPosition(cameraPosition));
                                // Clears whatever was drawn before so only the single marker at
                                // the searched point remains.
                                mMap.clear();
                                MarkerOptions markerOptions = new MarkerOptions()
                                        .position(
                                                new LatLng(lat,
                                                        longi));
                                mMap.addMarker(markerOptions);
                                // Shows the server's message when there is one, otherwise a
                                // generic error text.
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(MapsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(MapsActivity.this, getResources().getString(R.string.something_wrong));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(MapsActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {

                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(MapsActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(MapsActivity.this, e.getMessage());
        }
    }

    /**
     * Adds one marker per store, titled with the shop name and with the address as snippet, and
     * records marker to store. The lat and lng strings go through Double.parseDouble, so a
     * non-numeric value throws into getStoreListing's catch, shows a toast and leaves the
     * remaining stores undrawn. Only the first store, count 0, moves the camera.
     */
    private void updateMapData() {
        for (int count = 0; count < storebeanList.size(); count++) {
            Storebean storebean = storebeanList.get(count);
            LatLng storelatlong = new LatLng(Double.parseDouble(storebean.getLat()), Double.parseDouble(storebean.getLng()));
            final MarkerOptions markerOptions = new MarkerOptions()
                    .position(storelatlong)
                    .title(storebean.getShop_name())
                    .snippet(storebean.getShop_address());
            Marker marker1 = mMap.addMarker(markerOptions);
            markerStorebeanHashMap.put(marker1, storebean);

            if (count == 0) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(storelatlong, 10));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(storelatlong)      // Sets the center of the map to the first store
                        .zoom(12)                   // Sets the zoom
                        .bearing(45)                // Sets the orientation of the camera to north-east
                        .tilt(20)                   // Sets the tilt of the camera to 20 degrees
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
            }
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // Open the info window for the marker
                    marker.showInfoWindow();
                    // Event was handled by our code do not launch default behaviour.
                    return true;
                }
            });
            // An info-window tap looks up the marker's store, switches to the list and loads
            // offers for that vendor alone around the current fix.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (marker != null) {
                        Storebean storebean = markerStorebeanHashMap.get(marker);
                        listSelected();
                        offerbeanList.clear();
                        customTextView_no_records_found.setVisibility(View.GONE);
                        getVendorOfferListing(storebean.getVendor_id(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), "setOnInfoWindowClickListener");
                    }
                }
            });
        }
    }

    /**
     * Builds the offer request from the vendor id, coordinates, distance and category filters; an
     * empty vendorID is sent by every caller except the info-window handler. A stored distance of
     * 0 is replaced with 50 and saved before it is sent. Results are appended to offerbeanList, so
     * callers clear it first; an empty array, an API error, a parse error and onFailed all show
     * the no-records text.
     */
    private void getVendorOfferListing(final String vendorID, double lat, double longi, String tag) {
        try {
            Log.d(TAG, "From where called " + tag);
            if (AppUtils.isInternetOn(MapsActivity.this)) {
                // A local instance that hides the field of the same name, used only to read and
                // default the distance.
                CommonPreferences commonPreferences = new CommonPreferences(this);
                if (commonPreferences.getDistance() == 0) {
                    commonPreferences.setDistance(50);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("vendor_id", vendorID);
                jsonObject.put("lat", lat);
                jsonObject.put("lng", longi);
                jsonObject.put("distance", commonPreferences.getDistance());
                jsonObject.put("category", categoryid);
                jsonObject.put("sub_category", subcategoryid);

                HttpRequest httpRequest = new HttpRequest(this, URLConstants.VENDOR_OFFER_LISTING,
                        jsonObject.toString(), HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {
                        try {
                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                                JSONObject jsonObject = new JSONObject(responsebean.getSuccessResponse());
                                JSONArray jsonArray_offers = jsonObject.optJSONObject("data").optJSONArray("offers");
                                if (jsonArray_offers.length() == 0) {
                                    showNoRecordsFound();
                                } else {
                                    showList();
                                    for (int count = 0; count < jsonArray_offers.length(); count++) {
                                        JSONObject jsonObject_single_offer = jsonArray_offers.getJSONObject(count);
                                        Offerbean offerbean = AppUtils.getOfferbean(jsonObject_single_offer);
                                        offerbeanList.add(offerbean);
                                    }
                                    setAdapterData();
                                }
                            } else {
                                showNoRecordsFound();
                                // The server message itself isn't shown here; the generic error
                                // toast appears only when the response carries no message.
                                if (!AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(MapsActivity.this, getResources().getString(R.string.something_wrong));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(MapsActivity.this, e.getMessage());
                            showNoRecordsFound();
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {
                        showNoRecordsFound();
                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(MapsActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(MapsActivity.this, e.getMessage());
        }
    }

    /**
     * Tells the adapter to redraw after offerbeanList was refilled in place; the null check covers
     * a failure in onCreate before the adapter was built.
     */
    private void setAdapterData() {
        if (storeAdapter != null) {
            storeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the offer list and hides the no-records text; showNoRecordsFound does the reverse.
     */
    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        customTextView_no_records_found.setVisibility(View.GONE);
    }

    private void showNoRecordsFound() {
        recyclerView.setVisibility(View.GONE);
        customTextView_no_records_found.setVisibility(View.VISIBLE);
    }
}
