/*
 * Lets the user build a shop search filter from a category, a sub-category, a distance and,
 * optionally, a picked address. Every creation clears the stored category, sub-category and
 * distance in CommonPreferences. It then loads category ids and names from the cached preference
 * string, or from the server when nothing is cached. Picking a category fills the sub-category
 * lists either from SplashActivity's static maps or through getSubCategories, which fetches them
 * and caches them in those maps. The seek bar, the dialogs and onActivityResult write each choice
 * into preferences or fields, and the find button hands a picked address's coordinates to
 * MapsActivity's static fields before closing.
 */
package com.rennetec.bigdiscounts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.rennetec.beans.Responsebean;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;
import com.rennetec.utility.OnDialogItemClickInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/************************************************************************
 * this is the OptionsActivity of the app. Here user can search shop
 * based  on select category,select sub category,select search by address.
 *
 *************************************************************************/

public class OptionsActivity extends BaseActivity {

    /**
     * Holds the most recently created instance until it is destroyed, so other classes can reach
     * this screen.
     */
    public static OptionsActivity optionsActivity = null;
    CustomTextView customTextView_find, customTextView_search_by_address;
    View view = null;
    SeekBar seekbar = null;

    CustomTextView customTextView_km = null;
    /**
     * Category names and ids are parallel lists: index i of one matches index i of the other,
     * which is how a dialog position is turned into an id.
     */
    List<String> stringList_categories_name = new ArrayList<String>();
    List<String> stringList_categories_id = new ArrayList<String>();
    /**
     * Sub-category names and ids for the chosen category, also parallel by index. They are
     * replaced as whole lists, either by lists taken from SplashActivity's maps or by lists
     * freshly parsed in getSubCategories.
     */
    List<String> stringList_sub_categories_name_global = new ArrayList<String>();
    List<String> stringList_sub_categories_id_global = new ArrayList<String>();

    /**
     * An empty string means nothing is chosen yet; getSubCategories sends categoryID as the parent
     * id and later compares it with the id it asked for.
     */
    String categoryID = "", subCategoryID = "";
    CustomTextView customTextView_select_category = null;
    CustomTextView customTextView_sub_category = null;
    CommonPreferences commonPreferences = null;
    /**
     * Matched in onActivityResult to recognise the answer coming back from the place picker.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 10;
    String address = "";
    /**
     * These stay 0.0 until a place is picked; they reach MapsActivity only once the address label
     * no longer shows its prompt text.
     */
    double lat = 0.0, longi = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into BaseActivity's frameLayout_container, so this screen sits
        // inside the shared frame; the filter views are looked up from the inflated view.
        view = getLayoutInflater().inflate(R.layout.activity_options, frameLayout_container);
        seekbar = view.findViewById(R.id.seekBar3);
        customTextView_km = findViewById(R.id.tx_km);
        customTextView_select_category = view.findViewById(R.id.tx_select_category);
        customTextView_sub_category = view.findViewById(R.id.tx_select_sub_category);
        customTextView_find = view.findViewById(R.id.tx_find_store_basedon_filter);
        customTextView_search_by_address = view.findViewById(R.id.tx_search_by_address);
        optionsActivity = this;
        commonPreferences = new CommonPreferences(this);

        // The stored filter starts empty on each creation: no category, no sub-category and a
        // distance of 0, until the user picks new values here.
        commonPreferences.setcategoryID("");
        commonPreferences.saveSubCategoryID("");
        commonPreferences.setDistance(0);

        categoryID = "";
        subCategoryID = "";
        setupMyClickEvents();

        // When a category response is already stored in preferences, both lists are parsed from
        // that string and no request is made; otherwise getCategories fetches it and fills them
        // when the reply arrives.
        if (AppUtils.isvalueNotNull(commonPreferences.getCategories())) {
            stringList_categories_id = AppUtils.getCategoriesID(commonPreferences.getCategories());
            stringList_categories_name = AppUtils.getCategoriesName(commonPreferences.getCategories());
        } else {
            getCategories();
        }

    }

    private void setupMyClickEvents() {

        customTextView_search_by_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Opens the place picker; its result comes back to onActivityResult under
                    // PLACE_AUTOCOMPLETE_REQUEST_CODE. If Play services are missing or need
                    // repair, the exception is only printed and nothing is shown to the user.
                    PlacePicker.IntentBuilder intentBuilder =
                            new PlacePicker.IntentBuilder();
                    startActivityForResult(intentBuilder.build(OptionsActivity.this), PLACE_AUTOCOMPLETE_REQUEST_CODE);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }


            }

        });


        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The distance is half the seek bar progress, using integer division: progress 15
                // gives 7 km, and progress 1 gives 0 km. The value is stored on every change, not
                // only when the drag ends.
                int distance = progress / 2;
                customTextView_km.setText(distance + " km");
                commonPreferences.setDistance(distance);
            }
        });

        customTextView_select_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog lists category names, and the clicked position indexes both parallel
                // lists. Choosing a category also clears the sub-category, both in the field and
                // in preferences, before new sub-categories are loaded.
                AppUtils.setupListingDialog(OptionsActivity.this, stringList_categories_name, getResources().getString(R.string.select_category), new OnDialogItemClickInterface() {
                    @Override
                    public void onItemClicked(int position) {

                        customTextView_select_category.setText(stringList_categories_name.get(position));
                        categoryID = stringList_categories_id.get(position);
                        commonPreferences.setcategoryID(categoryID);
                        // A sub-category of the previous category no longer applies.
                        subCategoryID = "";
                        commonPreferences.saveSubCategoryID(subCategoryID);
                        // SplashActivity's maps are keyed by category id. On a hit, both
                        // sub-category lists are taken from them and the label is reset to its
                        // prompt; on a miss or an empty map, getSubCategories fetches the lists
                        // and manages the label itself.
                        if (SplashActivity.stringListHashMap_subcategoriesIDs.size() != 0) {
                            if (SplashActivity.stringListHashMap_subcategoriesIDs.containsKey(categoryID)) {
                                stringList_sub_categories_id_global = SplashActivity.stringListHashMap_subcategoriesIDs.get(categoryID);
                                stringList_sub_categories_name_global = SplashActivity.stringListHashMap_subcategoriesNames.get(categoryID);
                                customTextView_sub_category.setText(getResources().getString(R.string.select_sub_category));
                            } else {
                                getSubCategories();
                            }
                        } else {
                            getSubCategories();
                        }
                    }
                });

            }
        });

        customTextView_sub_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whether a category was chosen is judged by the label text, which leaves the
                // prompt string only when a category is picked in the dialog above.
                if (customTextView_select_category.getText().toString().equals(getResources().getString(R.string.select_category))) {
                    AppUtils.showToast(OptionsActivity.this, getResources().getString(R.string.select_category));

                } else {

                    AppUtils.setupListingDialog(OptionsActivity.this, stringList_sub_categories_name_global, getResources().getString(R.string.select_sub_category), new OnDialogItemClickInterface() {
                        @Override
                        public void onItemClicked(int position) {

                            customTextView_sub_category.setText(stringList_sub_categories_name_global.get(position));
                            subCategoryID = stringList_sub_categories_id_global.get(position);
                            commonPreferences.saveSubCategoryID(subCategoryID);

                        }
                    });

                }


            }
        });


        customTextView_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // a picked address replaces the current location on the map
                if (!customTextView_search_by_address.getText().toString().equals(getResources().getString(R.string.search_by_address))) {
                    MapsActivity.mCurrentLocation = null;
                    MapsActivity.lat = lat;
                    MapsActivity.longi = longi;
                }

                // Nothing is returned as an activity result: the filter stays in CommonPreferences
                // and, when an address was picked, in MapsActivity's static fields.
                finish();

            }
        });

    }


    /**
     * Hides BaseActivity's list and map icons and marks the options tab as selected, using the
     * bottom-menu colour for options and the top-menu colour for settings.
     */
    @Override
    protected void onStart() {
        super.onStart();

        imageView_list.setVisibility(View.GONE);
        imageView_map.setVisibility(View.GONE);

        textView_settings.setTextColor(getResources().getColor(R.color.selected_top_menu));
        textView_options.setTextColor(getResources().getColor(R.color.selected_bottom_menu));

        setTextViewDrawableColor(textView_settings, R.color.selected_top_menu);
        setTextViewDrawableColor(textView_options, R.color.selected_bottom_menu);

    }


    /**
     * Sends a GET request with an empty JSON body. On an API success, the raw response is stored
     * in preferences and both category lists are parsed from it; an API error shows the server
     * message, or a generic text if there is none.
     */
    private void getCategories() {

        try {

            if (AppUtils.isInternetOn(OptionsActivity.this)) {

                JSONObject jsonObject = new JSONObject();

                HttpRequest httpRequest = new HttpRequest(OptionsActivity.this, URLConstants.VENDOR_GET_CATEGORIES, jsonObject.toString(), HttpRequest.HTTP_GET, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {
                        try {

                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {

                                // Storing the raw response lets the next onCreate parse categories
                                // from preferences instead of calling the server again.
                                commonPreferences.saveCategories(responsebean.getSuccessResponse());
                                stringList_categories_id = AppUtils.getCategoriesID(responsebean.getSuccessResponse());
                                stringList_categories_name = AppUtils.getCategoriesName(responsebean.getSuccessResponse());

                            } else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(OptionsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(OptionsActivity.this, getResources().getString(R.string.something_wrong));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(OptionsActivity.this, e.getMessage());
                        }
                    }

                    // A failed request leaves the category lists as they were and shows nothing.
                    @Override
                    public void onFailed(Responsebean responsebean) {
                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(OptionsActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(OptionsActivity.this, e.getMessage());
        }
    }


    /**
     * Posts the current categoryID as parent_category_id. The reply is parsed into new lists,
     * which are always cached in SplashActivity's maps under that parent id, but they only become
     * the screen's lists if that category is still selected.
     */
    private void getSubCategories() {

        try {

            if (AppUtils.isInternetOn(OptionsActivity.this)) {

                // The label shows a loading text while the request runs; the success and failure
                // callbacks both set it back to the sub-category prompt.
                customTextView_sub_category.setText(getResources().getString(R.string.loading));

                JSONObject jsonObject = new JSONObject();
                // The answer belongs to the category asked for, even if another is picked meanwhile.
                final String parentCategoryID = categoryID;
                jsonObject.put("parent_category_id", parentCategoryID);

                HttpRequest httpRequest = new HttpRequest(OptionsActivity.this, URLConstants.VENDOR_GET_SUB_CATEGORIES, jsonObject.toString(), HttpRequest.HTTP_POST, false, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {
                        try {

                            customTextView_sub_category.setText(getResources().getString(R.string.select_sub_category));

                            List<String> stringList_sub_categories_name = new ArrayList<String>();
                            List<String> stringList_sub_categories_id = new ArrayList<String>();

                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {

                                JSONObject jsonObject_root = new JSONObject(responsebean.getSuccessResponse());
                                // The expected reply holds data.sub_categories, an array of
                                // objects with category_id and category_name. Both are appended in
                                // the same loop, so the two lists stay aligned by index.
                                JSONArray jsonArrayCategories = jsonObject_root.optJSONObject("data").optJSONArray("sub_categories");

                                for (int i = 0; i < jsonArrayCategories.length(); i++) {

                                    JSONObject jsonObject_category = jsonArrayCategories.getJSONObject(i);
                                    stringList_sub_categories_id.add(jsonObject_category.optString("category_id"));
                                    stringList_sub_categories_name.add(jsonObject_category.optString("category_name"));


                                }

                                // Example: the user picks category A, which sends a request, then
                                // picks a cached category B before A's reply arrives. A's reply is
                                // then cached under A, but the screen keeps B's lists.
                                if (parentCategoryID.equals(categoryID)) {
                                    stringList_sub_categories_id_global = stringList_sub_categories_id;
                                    stringList_sub_categories_name_global = stringList_sub_categories_name;
                                }

                                // cache the sub categories of this category for later selections
                                SplashActivity.stringListHashMap_subcategoriesIDs.put(parentCategoryID,stringList_sub_categories_id);
                                // Caching the lists under the parent id means a later pick of the
                                // same category is served by the map lookup in the category
                                // dialog, with no further request.
                                SplashActivity.stringListHashMap_subcategoriesNames.put(parentCategoryID,stringList_sub_categories_name);

                            } else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(OptionsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(OptionsActivity.this, getResources().getString(R.string.something_wrong));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(OptionsActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {
                        // On failure, only the prompt text is restored; the sub-category lists
                        // keep whatever they held before.
                        customTextView_sub_category.setText(getResources().getString(R.string.select_sub_category));
                    }
                });
                httpRequest.execute("");
            } else {
                // Without a connection, no request is sent, so the label is set straight back to
                // the prompt.
                customTextView_sub_category.setText(getResources().getString(R.string.select_sub_category));
                AppUtils.showToast(OptionsActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(OptionsActivity.this, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the place picker's request code is handled. A result of OK reads the picked place;
        // RESULT_ERROR logs the status; any other result, such as a cancel, keeps the previous
        // address and coordinates.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                Place place = PlacePicker.getPlace(data, this);

                address = place.getAddress().toString();
                lat = place.getLatLng().latitude;
                longi = place.getLatLng().longitude;

                // Changing the label away from its prompt is what lets the find button copy lat
                // and longi into MapsActivity.
                customTextView_search_by_address.setText(address);


                Log.i("test", "Place: " + place.getName());
                Log.i("test", "Place: " + lat +" Long"+longi);


            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("test", status.getStatusMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is let go, so the static field doesn't keep it alive.
        if (optionsActivity == this) {
            optionsActivity = null;
        }
    }
}
