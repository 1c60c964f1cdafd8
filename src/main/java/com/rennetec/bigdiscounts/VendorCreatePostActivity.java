/*
 * Lets a vendor fill in an offer (name, percentage, category and sub-category, keywords, a date
 * range, a description and pictures) and posts it to the server. It creates a new offer, or
 * updates an existing one when an Offerbean arrives as the "offer" extra. The categories come from
 * preferences or a GET request, and the sub-categories of the chosen category come from a static
 * cache in SplashActivity or from a POST whose answer fills that cache. Every request goes through
 * send, which checks connectivity, and its answer goes through the Answer base class, which turns
 * refusals and failures into toasts. Gallery pictures are copied into the cache folder and later
 * sent as base64; tapping a listed picture asks the server to delete it before it leaves the list.
 */
package com.rennetec.bigdiscounts;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.rennetec.adapters.CreatePostSingleItemAdapter;
import com.rennetec.beans.Filebean;
import com.rennetec.beans.Offerbean;
import com.rennetec.beans.Responsebean;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;
import com.rennetec.utility.OnDialogItemClickInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vendor Activity to create a post, or to edit one when started with the "offer" extra.
 */
public class VendorCreatePostActivity extends BaseVendorActivity {

    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static VendorCreatePostActivity vendorCreatePostActivity = null;
    /**
     * Request code that onActivityResult matches so it handles only the gallery pick's result.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 21;
    /**
     * The request's offer fields, in the order of getValues(), and the toast for each one left
     * empty (0: may be empty).
     */
    private static final String[] OFFER_FIELDS = {"offer_name", "offer_percentage", "offer_category",
            "offer_sub_category", "offer_keywords", "offer_from_date", "offer_till_date", "offer_description"};
    /**
     * Parallel to OFFER_FIELDS and to getValues() index by index; index 4, keywords, holds 0.
     * Adding a field means adding it at the same position in all three places.
     */
    private static final int[] EMPTY_MESSAGES = {R.string.please_enter_offer_name, R.string.please_enter_offer_percentage,
            R.string.please_select_category, R.string.please_select_sub_category, 0, R.string.please_select_from_date,
            R.string.please_select_till_date, R.string.please_enter_description};

    View view;
    EditText editText_offer_name, editText_offer_percentage, editText_keywords, editText_description;
    CustomTextView customTextView_select_category, customTextView_sub_category;
    CustomTextView customTextView_from_date, customTextView_till_date;
    CustomTextView customTextView_add_picture, customTextView_submit;
    /**
     * Pictures shown by the adapter: online ones (URL, no File) and newly picked local Files.
     */
    List<Filebean> filebeanList = new ArrayList<>();
    CreatePostSingleItemAdapter createPostSingleItemAdapter = null;
    List<String> stringList_categories_name = new ArrayList<String>();
    List<String> stringList_categories_id = new ArrayList<String>();
    /**
     * These lists are replaced, not filled, by loadSubCategories and getSubCategories, so they may
     * be the very lists stored in the SplashActivity cache.
     */
    List<String> stringList_sub_categories_name = new ArrayList<String>();
    List<String> stringList_sub_categories_id = new ArrayList<String>();
    /**
     * Ids, not names: these are what the request sends, while the text views show names. An empty
     * value means nothing is chosen, and choosing a category clears subCategoryID.
     */
    String categoryID = "", subCategoryID = "";
    CommonPreferences commonPreferences = null;
    /**
     * The offer being edited, or null when creating.
     */
    Offerbean offerbean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Change status bar color for android 5.x and above
         */
        Window window = getWindow();
        // Clearing translucency and asking to draw system bar backgrounds lets setStatusBarColor
        // below take effect; the color call itself needs API 21.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.vendor_header_bg_color));
        }

        // Inflating into frameLayout_container, a field of BaseVendorActivity, attaches this
        // layout inside the base layout; inflate then returns that container, so the findViewById
        // calls below search it.
        view = getLayoutInflater().inflate(R.layout.activity_vendor_create_post, frameLayout_container);
        vendorCreatePostActivity = this;
        commonPreferences = new CommonPreferences(this);

        editText_offer_name = view.findViewById(R.id.et_offer_name);
        editText_offer_percentage = view.findViewById(R.id.et_offer_percentage);
        customTextView_select_category = view.findViewById(R.id.tx_select_category);
        customTextView_sub_category = view.findViewById(R.id.tx_select_sub_category);
        editText_keywords = view.findViewById(R.id.et_keywords);
        customTextView_from_date = view.findViewById(R.id.tx_from_date);
        customTextView_till_date = view.findViewById(R.id.tx_till_date);
        editText_description = view.findViewById(R.id.et_description);
        customTextView_add_picture = view.findViewById(R.id.tx_add_picture);
        customTextView_submit = view.findViewById(R.id.button_submit_post);
        RecyclerView recyclerView_pictures = view.findViewById(R.id.rl_pictures);

        // The offer must be read before the adapter is built, because setupOfferData fills
        // filebeanList and sets categoryID, and both the adapter's edit flag and the sub-category
        // load below depend on them.
        if (getIntent().getSerializableExtra("offer") != null) {
            offerbean = (Offerbean) getIntent().getSerializableExtra("offer");
            setupOfferData();
        }

        // The last argument is true only in edit mode; each item click hands back a position, and
        // the picture at that position goes to deleteImage.
        createPostSingleItemAdapter = new CreatePostSingleItemAdapter(this, filebeanList, new CreatePostSingleItemAdapter.OnItemClickedInterface() {
            @Override
            public void onItemClicked(int position) {
                deleteImage(filebeanList.get(position));
            }
        }, offerbean != null);
        recyclerView_pictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_pictures.setAdapter(createPostSingleItemAdapter);
        setupMyEvents();

        // Categories cached in preferences avoid a request. On either path showCategoryName maps
        // categoryID to its name, which in edit mode shows the offer's category; with an empty
        // categoryID the text is left as it is.
        if (AppUtils.isvalueNotNull(commonPreferences.getCategories())) {
            stringList_categories_id = AppUtils.getCategoriesID(commonPreferences.getCategories());
            stringList_categories_name = AppUtils.getCategoriesName(commonPreferences.getCategories());
            showCategoryName();
        } else {
            getCategories();
        }
        // Only edit mode reaches this with a category already set, so its sub-category name can be
        // shown once the list is loaded; otherwise the list loads when a category is chosen.
        if (AppUtils.isvalueNotNull(categoryID)) {
            loadSubCategories();
        }
    }

    /**
     * Edit mode: fills the fields, the category ids and the online pictures from the offer.
     */
    private void setupOfferData() {
        editText_offer_name.setText(offerbean.getOffer_name());
        editText_offer_percentage.setText(offerbean.getOffer_percentage());
        editText_keywords.setText(offerbean.getOffer_keywords());
        customTextView_from_date.setText(offerbean.getOffer_from_date());
        customTextView_till_date.setText(offerbean.getOffer_till_date());
        editText_description.setText(offerbean.getOffer_description());
        // Null becomes "" so both ids stay Strings, matching their "" start value for nothing
        // chosen.
        categoryID = offerbean.getOffer_category() == null ? "" : offerbean.getOffer_category();
        subCategoryID = offerbean.getOffer_sub_category() == null ? "" : offerbean.getOffer_sub_category();
        if (offerbean.getFilebeanList() != null) {
            // Copies the offer's pictures into this screen's own list, which the adapter shows and
            // deleteImage and onActivityResult change, so the offer's list object is not altered.
            filebeanList.addAll(offerbean.getFilebeanList());
        }
    }

    /**
     * One listener for the category and sub-category lists, the two dates, add picture and submit.
     */
    private void setupMyEvents() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are told apart by identity. The final else serves only the two date
                // fields, since every other registered view is caught by an earlier branch.
                if (v == customTextView_select_category) {
                    AppUtils.setupListingDialog(VendorCreatePostActivity.this, stringList_categories_name, getResources().getString(R.string.select_category), new OnDialogItemClickInterface() {
                        @Override
                        public void onItemClicked(int position) {
                            customTextView_select_category.setText(stringList_categories_name.get(position));
                            categoryID = stringList_categories_id.get(position);
                            // Clearing the sub-category id stops a sub-category of the old
                            // category from being submitted; loadSubCategories then fetches the
                            // new category's list.
                            subCategoryID = "";
                            loadSubCategories();
                        }
                    });
                } else if (v == customTextView_sub_category && TextUtils.isEmpty(categoryID)) {
                    AppUtils.showToast(VendorCreatePostActivity.this, getResources().getString(R.string.select_category));
                } else if (v == customTextView_sub_category) {
                    AppUtils.setupListingDialog(VendorCreatePostActivity.this, stringList_sub_categories_name, getResources().getString(R.string.select_sub_category), new OnDialogItemClickInterface() {
                        @Override
                        public void onItemClicked(int position) {
                            customTextView_sub_category.setText(stringList_sub_categories_name.get(position));
                            subCategoryID = stringList_sub_categories_id.get(position);
                        }
                    });
                } else if (v == customTextView_add_picture) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
                } else if (v == customTextView_submit) {
                    if (isValidate()) {
                        submitPost();
                    }
                } else {
                    // The cast holds because only the two date fields, both CustomTextViews, reach
                    // this branch.
                    showDatePicker((CustomTextView) v);
                }
            }
        };
        for (View v : new View[]{customTextView_select_category, customTextView_sub_category, customTextView_from_date,
                customTextView_till_date, customTextView_add_picture, customTextView_submit}) {
            v.setOnClickListener(onClickListener);
        }
    }

    /**
     * Opens a date picker at today's date; the chosen date is written as "yyyy-MM-dd".
     */
    private void showDatePicker(final CustomTextView customTextView) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months run 0 to 11, hence month + 1, so month value 0 is written as
                // 01; Locale.US keeps ASCII digits whatever the device locale, and single digits
                // are zero-padded to two places.
                customTextView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the name of categoryID when the categories list holds it.
     */
    private void showCategoryName() {
        // indexOf compares with equals and gives -1 when categoryID is empty or not listed, which
        // leaves the current text unchanged.
        int index = stringList_categories_id.indexOf(categoryID);
        if (index >= 0) {
            customTextView_select_category.setText(stringList_categories_name.get(index));
        }
    }

    /**
     * Shows the name of subCategoryID, or the prompt when the list does not hold it.
     */
    private void showSubCategoryName() {
        int index = stringList_sub_categories_id.indexOf(subCategoryID);
        // Unlike showCategoryName, a miss resets the text to the prompt, which replaces any
        // earlier sub-category name or the loading text.
        customTextView_sub_category.setText(index >= 0 ? stringList_sub_categories_name.get(index) : getResources().getString(R.string.select_sub_category));
    }

    /**
     * Sub-categories of categoryID from the SplashActivity cache, else from the server.
     */
    private void loadSubCategories() {
        // The cache is keyed by category id and lives in static maps, so it outlasts this screen.
        // This code fills both maps together, so a key in the ids map also has its names.
        if (SplashActivity.stringListHashMap_subcategoriesIDs.containsKey(categoryID)) {
            stringList_sub_categories_id = SplashActivity.stringListHashMap_subcategoriesIDs.get(categoryID);
            stringList_sub_categories_name = SplashActivity.stringListHashMap_subcategoriesNames.get(categoryID);
            showSubCategoryName();
        } else {
            getSubCategories();
        }
    }

    /**
     * The offer's field values, in the order of OFFER_FIELDS.
     */
    private String[] getValues() {
        // The order must match OFFER_FIELDS and EMPTY_MESSAGES, since isValidate and submitPost
        // pair them by index; the category values are the chosen ids, not the shown text.
        return new String[]{editText_offer_name.getText().toString(), editText_offer_percentage.getText().toString(),
                categoryID, subCategoryID, editText_keywords.getText().toString(), customTextView_from_date.getText().toString(),
                customTextView_till_date.getText().toString(), editText_description.getText().toString()};
    }

    /**
     * Checks the fields in screen order and shows a toast for the first one left empty.
     */
    private boolean isValidate() {
        String[] values = getValues();
        for (int i = 0; i < values.length; i++) {
            // Message 0 skips the check, so keywords may stay empty. Only a zero-length value
            // counts as empty, so spaces pass. The first empty field ends the loop, so one toast
            // appears: with the name filled and the percentage empty, the percentage toast shows
            // even if later fields are empty too.
            if (EMPTY_MESSAGES[i] != 0 && TextUtils.isEmpty(values[i])) {
                AppUtils.showToast(VendorCreatePostActivity.this, getResources().getString(EMPTY_MESSAGES[i]));
                return false;
            }
        }
        return true;
    }

    /**
     * Sends a request when online, else shows the no-connection toast; tells whether it was sent.
     */
    private boolean send(String url, JSONObject jsonObject, int method, boolean showProgress, HttpHandlerInterface httpHandlerInterface) {
        // When offline nothing is sent and the callback never runs, so a caller that changes the
        // screen before the answer, as getSubCategories does with its loading text, checks the
        // returned boolean.
        if (AppUtils.isInternetOn(VendorCreatePostActivity.this)) {
            // The JSON goes as text for both methods; getCategories passes an empty object.
            new HttpRequest(VendorCreatePostActivity.this, url, jsonObject.toString(), method, showProgress, httpHandlerInterface).execute("");
            return true;
        }
        AppUtils.showToast(VendorCreatePostActivity.this, getResources().getString(R.string.internet_connection_off));
        return false;
    }

    /**
     * An answer: success goes to onAnswer; a refusal or a failure shows its message, or the
     * generic text when it has none; an exception shows its message.
     */
    private abstract class Answer implements HttpHandlerInterface {

        /**
         * Receives the raw answer text only after AppUtils.isSuccessFromAPI accepts it; any
         * exception it throws, such as a JSON error, ends in a toast of that exception's message.
         */
        abstract void onAnswer(String response) throws Exception;

        @Override
        public void onSuccess(Responsebean responsebean) {
            try {
                if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                    onAnswer(responsebean.getSuccessResponse());
                } else {
                    showMessage(AppUtils.getMessage(responsebean.getSuccessResponse()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VendorCreatePostActivity.this, e.getMessage());
            }
        }

        @Override
        public void onFailed(Responsebean responsebean) {
            // Failures carry their reason in errorMessage rather than successResponse, so this
            // reads the other field of Responsebean.
            showMessage(responsebean.getErrorMessage());
        }
    }

    private void showMessage(String message) {
        // Falls back to the generic text when AppUtils.isvalueNotNull rejects the message, so the
        // toast always has something to say.
        AppUtils.showToast(VendorCreatePostActivity.this, AppUtils.isvalueNotNull(message) ? message : getResources().getString(R.string.something_wrong));
    }

    /**
     * GET the categories and cache the raw answer in preferences.
     */
    private void getCategories() {
        // GET with an empty body and the progress indicator. The raw answer is saved whole, so a
        // later onCreate can parse ids and names from preferences without a request.
        send(URLConstants.VENDOR_GET_CATEGORIES, new JSONObject(), HttpRequest.HTTP_GET, true, new Answer() {
            @Override
            void onAnswer(String response) {
                commonPreferences.saveCategories(response);
                stringList_categories_id = AppUtils.getCategoriesID(response);
                stringList_categories_name = AppUtils.getCategoriesName(response);
                showCategoryName();
            }
        });
    }

    /**
     * POST the sub-categories of categoryID and cache them in the SplashActivity maps.
     */
    private void getSubCategories() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("parent_category_id", categoryID);
            // showProgress is false here; the sub-category field shows the loading text instead,
            // set only when send returns true, so when offline the previous text stays.
            if (send(URLConstants.VENDOR_GET_SUB_CATEGORIES, jsonObject, HttpRequest.HTTP_POST, false, new Answer() {
                @Override
                public void onSuccess(Responsebean responsebean) {
                    // Each answer first puts the prompt back in place of the loading text; a
                    // refusal then adds a toast through the base class, while onFailed below
                    // clears the loading text without any toast.
                    customTextView_sub_category.setText(getResources().getString(R.string.select_sub_category));
                    super.onSuccess(responsebean);
                }

                @Override
                public void onFailed(Responsebean responsebean) {
                    customTextView_sub_category.setText(getResources().getString(R.string.select_sub_category));
                }

                @Override
                void onAnswer(String response) throws Exception {
                    List<String> stringList_names = new ArrayList<String>();
                    List<String> stringList_ids = new ArrayList<String>();
                    // Expects data.sub_categories as an array of objects with category_id and
                    // category_name. A missing data object makes optJSONObject return null, so the
                    // chained call throws and the base class shows the exception's message.
                    // optString gives "" for a missing key, which keeps ids and names the same
                    // length.
                    JSONArray jsonArray = new JSONObject(response).optJSONObject("data").optJSONArray("sub_categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        stringList_ids.add(jsonArray.getJSONObject(i).optString("category_id"));
                        stringList_names.add(jsonArray.getJSONObject(i).optString("category_name"));
                    }
                    stringList_sub_categories_id = stringList_ids;
                    stringList_sub_categories_name = stringList_names;
                    // Stored in the static maps so that loadSubCategories can skip the request for
                    // this category later, on this screen or on a later one.
                    SplashActivity.stringListHashMap_subcategoriesIDs.put(categoryID, stringList_ids);
                    SplashActivity.stringListHashMap_subcategoriesNames.put(categoryID, stringList_names);
                    showSubCategoryName();
                }
            })) {
                customTextView_sub_category.setText(getResources().getString(R.string.loading));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorCreatePostActivity.this, e.getMessage());
        }
    }

    /**
     * POST the offer to VENDOR_CREATE_OFFER, or to VENDOR_UPDATE_OFFER in edit mode, with the
     * local pictures as base64.
     */
    private void submitPost() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vendor_id", commonPreferences.getVendorID());
            // offer_id is present only in edit mode; create requests carry none.
            if (offerbean != null) {
                jsonObject.put("offer_id", offerbean.getOffer_id());
            }
            String[] values = getValues();
            // Keys and values are paired by index, so the request holds all eight offer fields,
            // keywords even when empty.
            for (int i = 0; i < values.length; i++) {
                jsonObject.put(OFFER_FIELDS[i], values[i]);
            }
            JSONArray jsonArray_images = new JSONArray();
            for (Filebean filebean : filebeanList) {
                // Only pictures with a local File are encoded; pictures that came with the offer
                // hold no File here and are skipped. NO_WRAP keeps line breaks out of each base64
                // string.
                if (filebean.getFile() != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // copy closes both streams once the bytes are in memory.
                    copy(new FileInputStream(filebean.getFile()), byteArrayOutputStream);
                    jsonArray_images.put(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP));
                }
            }
            jsonObject.put("images", jsonArray_images);

            // The same body goes to either endpoint, and offerbean alone decides which; the
            // progress indicator shows while it runs.
            send(offerbean != null ? URLConstants.VENDOR_UPDATE_OFFER : URLConstants.VENDOR_CREATE_OFFER, jsonObject, HttpRequest.HTTP_POST, true, new Answer() {
                @Override
                void onAnswer(String response) {
                    if (AppUtils.getMessage(response) != null) {
                        AppUtils.showToast(VendorCreatePostActivity.this, AppUtils.getMessage(response));
                    }
                    // The listing is restarted so it reloads with this post.
                    if (VendorPostListingActivity.vendorPostListingActivity != null) {
                        // Finishing a running listing first leaves a single listing screen once
                        // the new one starts; this form then finishes, so Back does not return to
                        // it.
                        VendorPostListingActivity.vendorPostListingActivity.finish();
                    }
                    startActivity(new Intent(VendorCreatePostActivity.this, VendorPostListingActivity.class));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorCreatePostActivity.this, e.getMessage());
        }
    }

    /**
     * Edit mode: removes an online picture of the offer, then from the list.
     */
    private void deleteImage(final Filebean filebean) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("offer_id", offerbean.getOffer_id());
            jsonObject.put("vendor_id", commonPreferences.getVendorID());
            // The picture is named to the server by its original URL, together with the offer and
            // vendor ids.
            jsonObject.put("image_url", filebean.getOriginalImageURL());
            send(URLConstants.VENDOR_DELETE_OFFER_IMAGE, jsonObject, HttpRequest.HTTP_POST, true, new Answer() {
                @Override
                void onAnswer(String response) {
                    if (AppUtils.getMessage(response) != null) {
                        AppUtils.showToast(VendorCreatePostActivity.this, AppUtils.getMessage(response));
                    }
                    // Removed only after the server accepts, so a refused or failed delete leaves
                    // the picture listed; List.remove matches with equals.
                    filebeanList.remove(filebean);
                    createPostSingleItemAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorCreatePostActivity.this, e.getMessage());
        }
    }

    /**
     * A picked picture is copied into the cache folder and added to the list as a local File.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is ignored.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // createTempFile adds a unique part to each name, so repeated picks do not
                // overwrite each other, and the File can be read again when submitPost encodes it.
                File file = File.createTempFile("post_", ".jpg", getCacheDir());
                copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(file));
                Filebean filebean = new Filebean();
                filebean.setFile(file);
                filebeanList.add(filebean);
                // The adapter shares this list, so notifying it is enough to show the new picture.
                createPostSingleItemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VendorCreatePostActivity.this, e.getMessage());
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1 at end of stream, then closes both streams, so
     * callers pass fresh streams and do not use them afterwards.
     */
    private static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        outputStream.close();
    }
}
