/*
 * Lists the logged-in vendor's offers and lets each one be edited or deleted. onCreate inflates
 * its layout into the container from BaseVendorActivity, builds a PostAdapter over
 * offerbeanArrayList and starts getVendorOfferListing. That request's handler parses the offers
 * array into Offerbean items, appends them to the list and notifies the adapter. A row click
 * either opens VendorCreatePostActivity with the offer as an extra or, for AppUtils.DELETE_POST,
 * asks for confirmation and calls deleteOffer, which removes the row only after the server reports
 * success. showList and showNoRecordsFound swap the RecyclerView with the no-records text.
 */
package com.rennetec.bigdiscounts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennetec.adapters.PostAdapter;
import com.rennetec.beans.Offerbean;
import com.rennetec.beans.Responsebean;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Vendor Activity for show list of vendor post's
 */
public class VendorPostListingActivity extends BaseVendorActivity {


    /**
     * Points at the most recently created instance; it is assigned in onCreate and is not cleared
     * in this class.
     */
    public static VendorPostListingActivity vendorPostListingActivity = null;

    View view;
    private RecyclerView recyclerView;
    private CustomTextView customTextView_no_records_found = null;
    /**
     * The row data. This list is passed to PostAdapter at construction, then appended to and
     * trimmed in place, each time followed by notifyDataSetChanged.
     */
    private List<Offerbean> offerbeanArrayList = new ArrayList<>();
    PostAdapter postAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /**
         * Change status bar color for android 5.x and above
         */
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.vendor_header_bg_color));

        }


        // Inflating with frameLayout_container as root attaches the layout to it and returns the
        // container, so view.findViewById finds the list and the no-records text inside it.
        view = getLayoutInflater().inflate(R.layout.activity_vendor_post_listing, frameLayout_container);
        vendorPostListingActivity = this;
        recyclerView = view.findViewById(R.id.rl_list_data);
        customTextView_no_records_found = view.findViewById(R.id.no_records_found);


        //Initialize Data adapter
        postAdapter = new PostAdapter(VendorPostListingActivity.this, offerbeanArrayList, new PostAdapter.OnItemClickedInterface() {
            @Override
            public void onItemClicked(int position, int typeForCreateOrEdit) {

                //change selected value for item click
                SplashActivity.DELETE_ITEM_SELECTED=position;
                // The clicked position is stored in the static SplashActivity.DELETE_ITEM_SELECTED
                // and also indexes offerbeanArrayList, so the list must match the rows shown. A
                // DELETE_POST type passes the same position to deleteOfferDialog, and any other
                // type opens the offer for editing.
                Offerbean offerbean=offerbeanArrayList.get(position);
                if (typeForCreateOrEdit== AppUtils.DELETE_POST) {
                    deleteOfferDialog(offerbean,position);
                }
                else {
                    Intent intent=new Intent(VendorPostListingActivity.this,VendorCreatePostActivity.class);
                    intent.putExtra("offer",offerbean);
                    startActivity(intent);
                }
            }
        });


        // A LinearLayoutManager, vertical by default, must be set before the RecyclerView can lay
        // out any rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(postAdapter);
        // This is the only listing request in this class and it runs once per onCreate, so
        // offerbeanArrayList starts empty when results are appended.
        getVendorOfferListing();
    }


    /***
     * server call For Get Vendor Offer List
     */

    private void getVendorOfferListing() {
        try {
            if (AppUtils.isInternetOn(VendorPostListingActivity.this)) {
                CommonPreferences commonPreferences = new CommonPreferences(VendorPostListingActivity.this);
                JSONObject jsonObject = new JSONObject();
                // The vendor id saved by VendorLoginActivity after login decides whose offers are
                // fetched.
                jsonObject.put("vendor_id", commonPreferences.getVendorID());
                jsonObject.put("lat", "");
                jsonObject.put("lng", "");
                jsonObject.put("distance", "0");

                // The listing and delete requests each get their own anonymous handler, so their
                // replies are handled separately.
                HttpRequest httpRequest = new HttpRequest(VendorPostListingActivity.this, URLConstants.VENDOR_OFFER_LISTING, jsonObject.toString(),HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {
                        try {
                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                                // The offers array sits under data in the reply. optJSONArray
                                // returns null when the key is missing; the length call then
                                // throws into the catch below, which shows the empty state.
                                JSONArray jsonArrayoffers = new JSONObject(responsebean.getSuccessResponse()).optJSONObject("data").optJSONArray("offers");
                                if (jsonArrayoffers.length() == 0) {
                                    showNoRecordsFound();
                                } else {
                                    //new offer list
                                    showList();
                                    // Each element becomes an Offerbean through
                                    // AppUtils.getOfferbean and is appended in server order. A
                                    // non-object element makes getJSONObject throw, which leaves
                                    // the earlier items in the list without any adapter
                                    // notification.
                                    for (int i = 0; i < jsonArrayoffers.length(); i++) {
                                        JSONObject jsonObject_single_offer = jsonArrayoffers.getJSONObject(i);

                                        //call method for parse data
                                        Offerbean offerbean = AppUtils.getOfferbean(jsonObject_single_offer);
                                        offerbeanArrayList.add(offerbean);
                                    }
                                    // The adapter is notified once, after all items are appended,
                                    // rather than after each item.
                                    setAdapterData();

                                }
                            }
                            else {
                                // An API-level failure shows the empty state plus the server
                                // message, or something_wrong when there is none.
                                showNoRecordsFound();
                                //show default message
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(VendorPostListingActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                }
                                else {
                                    AppUtils.showToast(VendorPostListingActivity.this, getResources().getString(R.string.something_wrong));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(VendorPostListingActivity.this, e.getMessage());
                            showNoRecordsFound();
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {
                        // A failed request shows the empty state without a toast.
                        showNoRecordsFound();
                    }
                });
                httpRequest.execute("");
            }
            else {
                AppUtils.showToast(VendorPostListingActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorPostListingActivity.this, e.getMessage());
        }
    }

    /**
     * The null check covers calls made before the adapter exists; in this class the adapter is
     * built in onCreate before any request starts.
     */
    private void setAdapterData() {
        if (postAdapter!=null) {
            postAdapter.notifyDataSetChanged();
        }
    }

    /***
     * Delete Offer dialog for vendor
     */

    private void deleteOfferDialog(final Offerbean offerbean,final int position) {
        // Nothing is deleted until OK is pressed, and Cancel only dismisses the dialog. offerbean
        // and position are final so the click listener can capture them.
        AlertDialog.Builder builder = new AlertDialog.Builder(VendorPostListingActivity.this);
        builder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_delete_offer));
        builder.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        deleteOffer(offerbean,position);

                    }
                });
        builder.setNegativeButton(getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Server Call for delete Post
     */

    private void deleteOffer(Offerbean offerbean,final int position) {
        try {
            if (AppUtils.isInternetOn(VendorPostListingActivity.this)) {

                JSONObject jsonObject = new JSONObject();
                // The request names the offer by its own offer_id and vendor_id fields, not by the
                // stored vendor id used for the listing.
                jsonObject.put("offer_id", offerbean.getOffer_id());
                jsonObject.put("vendor_id", offerbean.getVendor_id());

                HttpRequest httpRequest = new HttpRequest(VendorPostListingActivity.this, URLConstants.VENDOR_OFFER_VENDOR_DELETE, jsonObject.toString(),HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {
                        try {

                            // On an API success a toast shows the server message, or
                            // something_wrong if there is none. The row is then dropped from the
                            // list at the position captured when it was clicked.
                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(VendorPostListingActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                }
                                else {
                                    AppUtils.showToast(VendorPostListingActivity.this, getResources().getString(R.string.something_wrong));
                                }
                                //delete form listing
                                offerbeanArrayList.remove(position);
                                // notifyDataSetChanged redraws all rows from the shortened list.
                                postAdapter.notifyDataSetChanged();
                            }
                            else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(VendorPostListingActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                }
                                else {
                                    AppUtils.showToast(VendorPostListingActivity.this, getResources().getString(R.string.something_wrong));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(VendorPostListingActivity.this, e.getMessage());
                            // Any exception while handling the delete reply shows its message and
                            // switches to the no-records view.
                            showNoRecordsFound();
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {

                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(VendorPostListingActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorPostListingActivity.this, e.getMessage());
        }
    }

    /**
     * showList and showNoRecordsFound keep exactly one of the RecyclerView and the no-records text
     * visible, and use GONE so the hidden one takes no space.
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
