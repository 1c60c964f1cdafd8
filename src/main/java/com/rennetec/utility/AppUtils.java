/*
 * Holds static helpers that the screens call around an HTTP round trip: isInternetOn before
 * sending, isSuccessFromAPI and getMessage to read the common answer fields, and getOfferbean, the
 * category readers and getReviewData to turn JSON into beans. The toast, dialog and Glide helpers
 * then show the result. The answer readers catch JSON errors and return false, null or an empty
 * list instead of throwing.
 */
package com.rennetec.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rennetec.beans.Filebean;
import com.rennetec.beans.Offerbean;
import com.rennetec.beans.Reviewbean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the screens: network check, reading API answers, toasts, dialogs and
 * image loading.
 */
public class AppUtils {

    public static final int DELETE_POST = 1;
    public static final int EDIT_POST = 2;
    private static final String TAG = "BigDiscounts";

    /**
     * True when the active network is present and connected.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that is present but still
        // connecting also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reads the answer's "success" flag; false when the answer is empty or not JSON.
     */
    public static boolean isSuccessFromAPI(String response) {
        try {
            // A null or malformed response throws inside the try and reads as false; a missing
            // flag also gives false, and optBoolean also accepts the strings "true" and "false".
            return new JSONObject(response).optBoolean("success", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The answer's "message", or null when it has none or is not JSON.
     */
    public static String getMessage(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The isNull test makes an explicit JSON null give null, the same as a missing key.
            return jsonObject.has("message") && !jsonObject.isNull("message") ? jsonObject.getString("message") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * False for null, blank text and the text "null" in any case.
     */
    public static boolean isvalueNotNull(String value) {
        // Example: "  NULL " trims to "NULL", which matches ignoring case, so the result is false;
        // " a " gives true.
        return value != null && value.trim().length() != 0 && !value.trim().equalsIgnoreCase("null");
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmailValid(String email) {
        // Null is rejected before the matcher, which cannot take null.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void printLogs(String message) {
        // String.valueOf turns a null message into the text "null", so Log.d always gets a string.
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * Fills an Offerbean from one OFFER object; its pictures become Filebeans and fileURL is the
     * first picture's image_url.
     */
    public static Offerbean getOfferbean(JSONObject jsonObject) {
        // optString gives "" for a missing key, so no text field of the bean is left null.
        Offerbean offerbean = new Offerbean();
        offerbean.setOffer_id(jsonObject.optString("offer_id"));
        offerbean.setVendor_id(jsonObject.optString("vendor_id"));
        offerbean.setShop_name(jsonObject.optString("shop_name"));
        offerbean.setShop_address(jsonObject.optString("shop_address"));
        offerbean.setMobile_no(jsonObject.optString("mobile_no"));
        offerbean.setEmail(jsonObject.optString("email"));
        offerbean.setOffer_name(jsonObject.optString("offer_name"));
        // offer_name fills both offer_name and title, and offer_description fills both
        // offer_description and description, so either getter of each pair reads the same text.
        offerbean.setTitle(jsonObject.optString("offer_name"));
        offerbean.setOffer_percentage(jsonObject.optString("offer_percentage"));
        offerbean.setOffer_category(jsonObject.optString("offer_category"));
        offerbean.setOffer_sub_category(jsonObject.optString("offer_sub_category"));
        offerbean.setOffer_keywords(jsonObject.optString("offer_keywords"));
        offerbean.setOffer_from_date(jsonObject.optString("offer_from_date"));
        offerbean.setOffer_till_date(jsonObject.optString("offer_till_date"));
        offerbean.setOffer_description(jsonObject.optString("offer_description"));
        offerbean.setDescription(jsonObject.optString("offer_description"));
        offerbean.setOffer_likes_count(jsonObject.optString("offer_likes_count"));
        offerbean.setUserLiked(jsonObject.optBoolean("is_user_liked", false));
        JSONArray images = jsonObject.optJSONArray("images");
        List<Filebean> filebeanList = new ArrayList<Filebean>();
        // A missing or non-array images value gives null and an empty list; entries that are not
        // objects are skipped, so positions in filebeanList can differ from those in the answer.
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image == null) {
                continue;
            }
            Filebean filebean = new Filebean();
            filebean.setThumbURL(image.optString("thumb_url"));
            filebean.setOriginalImageURL(image.optString("image_url"));
            filebeanList.add(filebean);
        }
        offerbean.setFilebeanList(filebeanList);
        // fileURL stays unset when there are no pictures; with pictures [a, b] it is a's
        // image_url.
        if (filebeanList.size() != 0) {
            offerbean.setFileURL(filebeanList.get(0).getOriginalImageURL());
        }
        return offerbean;
    }

    public static List<String> getCategoriesID(String response) {
        return getCategoriesField(response, "category_id");
    }

    public static List<String> getCategoriesName(String response) {
        return getCategoriesField(response, "category_name");
    }

    /**
     * One field of each entry of data.categories, in answer order; empty on a bad answer.
     */
    private static List<String> getCategoriesField(String response, String field) {
        List<String> list = new ArrayList<String>();
        try {
            // Expects {"data":{"categories":[{...}, ...]}}; a missing level or a non-object entry
            // throws and is caught below.
            JSONArray categories = new JSONObject(response).getJSONObject("data").getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                // An entry without the field gives "", so the ID list and the name list read from
                // one answer keep the same length and order.
                list.add(categories.getJSONObject(i).optString(field));
            }
        } catch (Exception e) {
            // Entries read before the failure are dropped, so a partly bad answer gives an empty
            // list, not a partial one.
            list.clear();
        }
        return list;
    }

    /**
     * The reviews of an offer/details "data" object; empty when there are none.
     */
    public static List<Reviewbean> getReviewData(JSONObject data) {
        List<Reviewbean> reviewbeanList = new ArrayList<Reviewbean>();
        // A null data object and a missing reviews array both give an empty list.
        JSONArray reviews = data == null ? null : data.optJSONArray("reviews");
        for (int i = 0; reviews != null && i < reviews.length(); i++) {
            JSONObject review = reviews.optJSONObject(i);
            if (review == null) {
                continue;
            }
            Reviewbean reviewbean = new Reviewbean();
            reviewbean.setName(review.optString("name"));
            reviewbean.setReview(review.optString("review"));
            reviewbean.setCreatedat(review.optString("created_at"));
            reviewbeanList.add(reviewbean);
        }
        return reviewbeanList;
    }

    /**
     * Shows a titled list of names; a tap reports its position and closes the dialog.
     */
    public static void setupListingDialog(Activity activity, List<String> names, String title,
                                          final OnDialogItemClickInterface onDialogItemClickInterface) {
        // Null names gives an empty list; onDialogItemClickInterface must be non-null, since a tap
        // calls it.
        String[] items = names == null ? new String[0] : names.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // The dialog is closed before the callback runs, so the callback can open
                        // another dialog without this one still showing.
                        dialog.dismiss();
                        onDialogItemClickInterface.onItemClicked(position);
                    }
                })
                .show();
    }

    /**
     * Loads url into imageView with Glide, showing progressBar until the picture is ready or fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        // The bar is shown before loading starts and hidden in both listener callbacks, so it goes
        // away on success and on failure alike.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still run its own failure handling on imageView.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still put the picture into imageView; returning true
                // would leave that to this listener.
                return false;
            }
        }).into(imageView);
    }
}
