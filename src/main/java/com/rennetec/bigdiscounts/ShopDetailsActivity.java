/*
 * Shows one offer's shop details screen. onCreate inflates the layout into the inherited
 * container, init binds views and click handlers, and the offer id from the launching intent is
 * posted to the store-details endpoint. Its success callback fills offerbeanList and
 * reviewbeanList, and setupData renders the first offer, its like count, its reviews and an
 * auto-sliding image pager. Liking and reviewing need a stored user id; without one, loginDialog
 * registers the user through saveUserData, which then continues with the review dialog or the like
 * request, chosen by an int flag. A saved review clears both lists and reloads the details, so the
 * screen is rebuilt from the server's data.
 */
package com.rennetec.bigdiscounts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.rennetec.adapters.ReviewAdapter;
import com.rennetec.adapters.ShopImageSliderAdapter;
import com.rennetec.beans.Filebean;
import com.rennetec.beans.Offerbean;
import com.rennetec.beans.Responsebean;
import com.rennetec.beans.Reviewbean;
import com.rennetec.customviews.CustomEdittext;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses frameLayout_container and the list, map, settings, options and bottom views inherited from
 * BaseActivity, since none of them are declared here.
 */
public class ShopDetailsActivity extends BaseActivity {

    /**
     * Root view returned by inflating the details layout into frameLayout_container; only assigned
     * in onCreate.
     */
    View view_container = null;
    /**
     * Offers parsed from the store-details response and appended in order. Only index 0 is shown
     * and changed. The like and review requests call get(0), so on an empty list they throw, and
     * the surrounding catch turns that into a toast.
     */
    List<Offerbean> offerbeanList = new ArrayList<>();
    /**
     * Replaced, not filled, by the list AppUtils.getReviewData returns, so an adapter built on an
     * older list does not see new reviews; setupData builds a fresh adapter for that reason.
     */
    List<Reviewbean> reviewbeanList = new ArrayList<>();
    ReviewAdapter reviewAdapter = null;
    CustomTextView customTextViewgetdirection, customTextView_title, customTextView_shop_name, customTextView_shop_address,
            customTextView_mobile, customTextView_email, customTextView_description, customTextView_count_likes,
            customTextViewbuynow;
    ImageView imageView_write_review = null;
    CustomTextView customTextView_no_reviews_found = null;
    RecyclerView recyclerView_reviews = null;
    LinearLayout linearLayout_reviews = null;
    /**
     * Stored user data; a non-null user id decides whether like and review clicks go straight to
     * the server or open the login dialog first.
     */
    CommonPreferences commonPreferences = null;

    /**
     * Offer id taken from the "offerid" intent extra, kept so a saved review can reload the same
     * offer.
     */
    String offerid = "";
    private ViewPager mPager;
    /**
     * Static, so shared across every instance of this activity: the index of the page the next
     * timer tick will show.
     */
    private static int currentPage = 0;
    /**
     * Page count of the pager's adapter, read in setupViewPager and used by the tick to wrap the
     * counter back to 0.
     */
    private static int NUM_PAGES = 0;
    /**
     * The auto-slide timer of this screen; cancelled before a new one is scheduled and on destroy.
     */
    private Timer swipeTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate with a non-null root attaches the layout to frameLayout_container, so the
        // findViewById calls in init can find its views; inflation has to come before init.
        view_container = getLayoutInflater().inflate(R.layout.activity_shop_details, frameLayout_container);
        // Starts on the empty review list; setupData swaps in a new adapter once reviews arrive.
        reviewAdapter = new ReviewAdapter(this, reviewbeanList);
        commonPreferences = new CommonPreferences(this);
        init();

        // getStringExtra returns null when the extra is absent, and org.json's put with a null
        // value leaves offer_id out of the request.
        offerid = getIntent().getStringExtra("offerid");
        getStoreDetails(offerid);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Hides the inherited toolbar and bottom views each time the screen starts, as they play
        // no part on the details screen.
        imageView_list.setVisibility(View.GONE);
        imageView_map.setVisibility(View.GONE);
        textView_settings.setVisibility(View.GONE);
        textView_options.setVisibility(View.GONE);
        linearLayout_bottomview.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the auto-slide timer so its thread no longer posts page changes once the activity
        // is destroyed.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    /**
     * Binds the layout's views and sets the four click handlers; it depends on the inflation in
     * onCreate having already run.
     */
    private void init() {
        mPager =  findViewById(R.id.pager);
        customTextView_title = findViewById(R.id.offer_title);
        customTextView_shop_name = findViewById(R.id.tx_shop_details_shop_name);
        customTextView_shop_address = findViewById(R.id.tx_shop_details_shop_address);
        customTextView_mobile = findViewById(R.id.tx_shop_details_shop_mobile);
        customTextView_email = findViewById(R.id.tx_shop_details_shop_email);
        customTextView_description = findViewById(R.id.tx_shop_details_description);
        customTextView_count_likes = findViewById(R.id.tx_likes_count);
        customTextViewbuynow = findViewById(R.id.buynow);
        customTextViewgetdirection = findViewById(R.id.get_shop_direction);
        linearLayout_reviews = findViewById(R.id.ll_reviews);
        recyclerView_reviews = findViewById(R.id.rl_list_reviews);
        customTextView_no_reviews_found = findViewById(R.id.tx_no_reviews_found);
        imageView_write_review = findViewById(R.id.imageview_write_review);

        imageView_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes flag 1 to the login dialog so that, once registration succeeds,
                // saveUserData opens the review dialog.
                if (AppUtils.isvalueNotNull(commonPreferences.getUserID())) {
                    writeReview();
                } else {
                    loginDialog(1);
                }
            }
        });
        customTextView_count_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isvalueNotNull(commonPreferences.getUserID())) {
                    // Null dialog because nothing needs dismissing when the user is already logged
                    // in.
                    updateLikeDislike(null);
                } else {
                    // Flag 2, like any value other than 1, makes saveUserData go on to the like
                    // request after registration.
                    loginDialog(2);
                }
            }
        });
        customTextViewbuynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ShopDetailsActivity.this, "Not supports online buy feature!", Toast.LENGTH_LONG).show();
            }
        });
        customTextViewgetdirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a geo URI whose query is the address text currently shown, encoded so
                // spaces and commas survive. Before the details load, this is the layout's default
                // text.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(customTextView_shop_address.getText().toString()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // The intent resolves only to the package set here, not to any app that handles
                // geo URIs.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
    }

    /**
     * Attaches the dot indicator and starts auto-sliding. Call it only after mPager has an
     * adapter, because getCount is read through it.
     */
    private void setupViewPager() {
        CirclePageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        // Converts a 5 dp radius to pixels; at density 2.0 the dots get a 10 px radius.
        float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);

        // Auto-slide wraps back to the first page after the last one
        NUM_PAGES = mPager.getAdapter().getCount();

        // The Handler binds to the looper of the thread that calls setupViewPager; the Timer's
        // background thread posts through it so setCurrentItem runs on that thread and not on the
        // timer thread.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Wraps the counter after the last page. With NUM_PAGES 3 the ticks show pages 0,
                // 1 and 2; on the next tick the counter equals 3, resets, and page 0 shows again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // Post-increment shows the current index and then advances it, although
                // onPageSelected also writes position + 1 into the same counter.
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // A reload after a saved review calls this again; cancelling the old timer first keeps
        // only one timer advancing the pager.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        // First tick after 3000 ms, then one every 3000 ms until the timer is cancelled.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Manual swipes and programmatic changes both write the page after the selected
                // one into the shared counter, so the next tick moves on from it.
                currentPage = position + 1;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posts the offer id, plus the user id when one is stored, to the store-details endpoint. On
     * success it appends the offers, replaces the reviews and calls setupData. Offers are
     * appended, so callers reloading must clear offerbeanList first, as saveReviewtoserver does.
     */
    private void getStoreDetails(String offerID) {
        try {
            if (AppUtils.isInternetOn(this)) {
                // This local instance shadows the field of the same name; both read the same
                // stored user id.
                CommonPreferences commonPreferences = new CommonPreferences(this);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("offer_id", offerID);
                // The user id is sent only for a logged-in user, so an anonymous request carries
                // offer_id alone.
                if (AppUtils.isvalueNotNull(commonPreferences.getUserID())) {
                    jsonObject.put("user_id", commonPreferences.getUserID());
                }

                HttpRequest httpRequest = new HttpRequest(this, URLConstants.GET_STORE_DETAILS, jsonObject.toString(), HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {

                        try {

                            // AppUtils.isSuccessFromAPI judges the raw response string. Otherwise
                            // the API's message is toasted, or the generic error string when there
                            // is none.
                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {

                                // optJSONObject and optJSONArray return null when the key is
                                // missing or of another type. The next dereference then throws,
                                // and the catch below shows the exception message as a toast.
                                JSONObject jsonObject_data = new JSONObject(responsebean.getSuccessResponse()).optJSONObject("data");
                                JSONArray jsonArrayoffers = jsonObject_data.optJSONArray("offer");

                                if (jsonArrayoffers.length() != 0) {

                                    for (int i = 0; i < jsonArrayoffers.length(); i++) {

                                        JSONObject jsonObject_single_offer = jsonArrayoffers.getJSONObject(i);
                                        // Each offer object is mapped by AppUtils.getOfferbean and
                                        // appended in the server's order, so index 0 is the first
                                        // offer in the array.
                                        Offerbean offerbean = AppUtils.getOfferbean(jsonObject_single_offer);
                                        offerbeanList.add(offerbean);
                                    }
                                }

                                // Reassigns the field to a new list object instead of adding to
                                // the existing one.
                                reviewbeanList = AppUtils.getReviewData(jsonObject_data);

                                setupData();


                            } else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(ShopDetailsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.something_wrong));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(ShopDetailsActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {

                    }
                });
                httpRequest.execute("");

            } else {
                AppUtils.showToast(this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, e.getMessage());
        }
    }

    /**
     * Renders only the first offer. It does nothing when the list is empty, so the layout keeps
     * its defaults.
     */
    private void setupData() {

        if(!(offerbeanList.size() == 0)) {

            Offerbean offerbean = offerbeanList.get(0);

            if (offerbean != null) {

                // Each text is set only when AppUtils.isvalueNotNull accepts the value; otherwise
                // the view keeps its layout text or whatever a previous load put there.
                if (AppUtils.isvalueNotNull(offerbean.getOffer_name()))
                    customTextView_title.setText(offerbean.getOffer_name());

                if (AppUtils.isvalueNotNull(offerbean.getShop_name()))
                    customTextView_shop_name.setText(offerbean.getShop_name());

                if (AppUtils.isvalueNotNull(offerbean.getShop_address()))
                    customTextView_shop_address.setText(offerbean.getShop_address());

                if (AppUtils.isvalueNotNull(offerbean.getMobile_no()))
                    customTextView_mobile.setText(offerbean.getMobile_no());

                if (AppUtils.isvalueNotNull(offerbean.getEmail()))
                    customTextView_email.setText(offerbean.getEmail());

                if (AppUtils.isvalueNotNull(offerbean.getOffer_description()))
                    customTextView_description.setText(offerbean.getOffer_description());


                // Runs after the earlier size check, so the get(0) inside setLikeDislike has an
                // element to read.
                setLikeDislike();


                // With no reviews, both the list and its container are hidden and only the
                // empty-state label shows; the else branch reverses all three.
                if (reviewbeanList.size() == 0) {
                    recyclerView_reviews.setVisibility(View.GONE);
                    customTextView_no_reviews_found.setVisibility(View.VISIBLE);
                    linearLayout_reviews.setVisibility(View.GONE);
                } else {
                    recyclerView_reviews.setVisibility(View.VISIBLE);
                    customTextView_no_reviews_found.setVisibility(View.GONE);
                    linearLayout_reviews.setVisibility(View.VISIBLE);

                    // A new layout manager and animator are set on each load that has reviews,
                    // replacing any set by an earlier load.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView_reviews.setLayoutManager(mLayoutManager);
                    recyclerView_reviews.setItemAnimator(new DefaultItemAnimator());
                    // A new adapter is needed because reviewbeanList now points to the list parsed
                    // from this response.
                    reviewAdapter = new ReviewAdapter(this, reviewbeanList);
                    recyclerView_reviews.setAdapter(reviewAdapter);
                }

                List<Filebean> filebeanList = offerbean.getFilebeanList();
                // The pager and its timer are set up only when the offer has images; with none, no
                // timer is started on this load.
                if (filebeanList != null && filebeanList.size() != 0) {

                    mPager.setAdapter(new ShopImageSliderAdapter(this, filebeanList));
                    setupViewPager();
                }


            }
        }
    }

    /**
     * Writes the like count and the thumb icon for the first offer. For a count of "12" the label
     * is "12" plus a space and the likes string; a count AppUtils.isvalueNotNull rejects shows as
     * "0". The icon is the same whether or not the user liked the offer.
     */
    private void setLikeDislike(){

        Offerbean offerbean = offerbeanList.get(0);

        if (AppUtils.isvalueNotNull(offerbean.getOffer_likes_count())) {
            customTextView_count_likes.setText(offerbean.getOffer_likes_count() + " " + getResources().getString(R.string.likes));
        } else {
            customTextView_count_likes.setText("0" + " " + getResources().getString(R.string.likes));
        }

        customTextView_count_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumb_up, 0, 0, 0);
    }

    /**
     * Collects a name and a 10-character mobile number, then registers them through saveUserData,
     * forwarding fromrevieworlike so the flow resumes with a review (1) or a like (any other
     * value).
     */
    public void loginDialog(final int fromrevieworlike) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open; only the cancel button
        // or a successful save closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_user_login);
        // Full-width, content-height window; it has to be set after setContentView for the layout
        // to take effect.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomTextView customTextView_cancel = dialog.findViewById(R.id.tx_cancel_button);
        CustomTextView save_custom_textview = dialog.findViewById(R.id.tx_save_user_data);
        final CustomEdittext customEdittext_phone_number = dialog.findViewById(R.id.et_mobile_no);
        final CustomEdittext customEdittext_username = dialog.findViewById(R.id.et_user_name);


        customTextView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        save_custom_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure: an empty number, then a
                // length other than exactly 10 characters (for example "98765" fails), then an
                // empty name.
                if (TextUtils.isEmpty(customEdittext_phone_number.getText().toString())) {
                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.please_enter_mobile_no));
                } else if (!(customEdittext_phone_number.getText().toString().length() == 10)) {
                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.please_enter_valid_phone));
                } else if (TextUtils.isEmpty(customEdittext_username.getText().toString())) {
                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.please_enter_username));
                } else {
                    saveUserData(dialog, customEdittext_username.getText().toString(), customEdittext_phone_number.getText().toString(), fromrevieworlike);
                }

            }
        });

        dialog.show();
    }

    // Shows the dialog for writing a review.
    public void writeReview() {

        // Built like the login dialog: no title, not cancelable, full width. The save button sends
        // the text only when it is non-empty.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_write_review);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomTextView customTextViewCancelbutton = dialog.findViewById(R.id.tx_cancel_button);
        CustomTextView customTextViewSaveButton = dialog.findViewById(R.id.tx_save_user_data);
        final CustomEdittext customEdittext_write_review = dialog.findViewById(R.id.et_write_review);


        customTextViewCancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        customTextViewSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(customEdittext_write_review.getText().toString())) {
                    // The prompt joins the "please enter" string with the lowercased "write
                    // review" string.
                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.please_enter) + " " + getResources().getString(R.string.write_review).toLowerCase());
                } else {
                    saveReviewtoserver(dialog, customEdittext_write_review.getText().toString());
                }

            }
        });

        dialog.show();
    }

    /**
     * Registers the user. On success it stores the returned user id with the name and number,
     * closes the dialog, and continues with the review dialog when likeorreview is 1 or with the
     * like request otherwise.
     */
    private void saveUserData(final Dialog dialog, final String name, final String mobileno, final int likeorreview) {
        try {
            if (AppUtils.isInternetOn(this)) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", name);
                jsonObject.put("mobile_no", mobileno);

                HttpRequest httpRequest = new HttpRequest(this, URLConstants.VENDOR_OFFER_VENDOR_SAVE_USER_DATA, jsonObject.toString(), HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {

                        try {

                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                                // The success message is toasted before parsing the data, so it
                                // shows even when a later step throws.
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(ShopDetailsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.something_wrong));
                                }

                                JSONObject jsonObject = new JSONObject(responsebean.getSuccessResponse());
                                // getJSONObject and getInt throw when data or user_id is missing.
                                // The catch then toasts the message, nothing is stored, and the
                                // dialog stays open.
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");

                                int userid = jsonObject_data.getInt("user_id");

                                commonPreferences.setUsername(name);
                                commonPreferences.setMobileNo(mobileno);
                                // Once stored, the user id passes the isvalueNotNull checks, so
                                // later like and review clicks skip the login dialog.
                                commonPreferences.setUserID(String.valueOf(userid));

                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                // Flag 1 opens the review dialog. Otherwise the like request
                                // receives the dialog just dismissed, so its own isShowing check
                                // is false and it does not dismiss it again.
                                if(likeorreview == 1) {
                                    writeReview();
                                } else {

                                    updateLikeDislike(dialog);
                                }

                            } else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(ShopDetailsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.something_wrong));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(ShopDetailsActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {

                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, e.getMessage());
        }
    }

    /**
     * Posts a like toggle for the first offer. On success the count and liked flag are updated
     * locally and the label redrawn, without reloading from the server.
     */
    void updateLikeDislike(final Dialog dialog) {
        try {
            if (AppUtils.isInternetOn(this)) {

                JSONObject jsonObject = new JSONObject();
                // offerbeanList must already hold the loaded offer; get(0) on an empty list
                // throws, and the outer catch shows the message.
                jsonObject.put("offer_id", offerbeanList.get(0).getOffer_id());
                jsonObject.put("user_id", commonPreferences.getUserID());

                HttpRequest httpRequest = new HttpRequest(this, URLConstants.USER_LIKE_PRODUCT, jsonObject.toString(), HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {

                        try {

                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(ShopDetailsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.something_wrong));
                                }

                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                // A missing count starts at 0. Integer.parseInt throws on
                                // non-numeric text, and the catch then leaves the local count and
                                // flag unchanged.
                                int count = 0;
                                if(AppUtils.isvalueNotNull(offerbeanList.get(0).getOffer_likes_count())) {
                                    count = Integer.parseInt(offerbeanList.get(0).getOffer_likes_count());
                                }

                                // Toggles against the local flag: liked with "5" becomes not liked
                                // with "4", and not liked with "5" becomes liked with "6".
                                // Unliking at "0" drops to -1, which is reset to 0.
                                if(offerbeanList.get(0).isUserLiked()) {
                                    offerbeanList.get(0).setUserLiked(false);
                                    if(--count == -1){
                                        count = 0;
                                    }
                                    offerbeanList.get(0).setOffer_likes_count(String.valueOf(count));
                                } else {
                                    ++count;
                                    offerbeanList.get(0).setOffer_likes_count(String.valueOf(count));
                                    offerbeanList.get(0).setUserLiked(true);
                                }
                                // Redraws the label from the updated count string.
                                setLikeDislike();

                            } else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(ShopDetailsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.something_wrong));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(ShopDetailsActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {

                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, e.getMessage());
        }
    }

    /**
     * Posts the review text for the first offer with the stored user id. On success it closes the
     * dialog and reloads the whole offer so the new review appears in the list.
     */
    void saveReviewtoserver(final Dialog dialog, final String reviewContent) {
        try {
            if (AppUtils.isInternetOn(this)) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("offer_id", offerbeanList.get(0).getOffer_id());
                jsonObject.put("user_id", commonPreferences.getUserID());
                jsonObject.put("review", reviewContent);

                HttpRequest httpRequest = new HttpRequest(this, URLConstants.WRITE_REVIEW, jsonObject.toString(), HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {

                        try {

                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(ShopDetailsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.something_wrong));
                                }


                                // Both lists are cleared before the reload. getStoreDetails
                                // appends offers, so without this the old offer would stay at
                                // index 0 ahead of the new data.
                                reviewbeanList.clear();
                                offerbeanList.clear();

                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }


                                // The reload runs setupData again, which builds a new review
                                // adapter, sets a new pager adapter and restarts the auto-slide
                                // timer.
                                getStoreDetails(offerid);

                            } else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(ShopDetailsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(ShopDetailsActivity.this, getResources().getString(R.string.something_wrong));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(ShopDetailsActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {

                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, e.getMessage());
        }
    }

}
