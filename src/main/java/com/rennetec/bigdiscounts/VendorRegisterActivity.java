/*
 * Collects a shop's name, an address chosen on the Place Picker, an email, a mobile number and a
 * password, checks them in screen order, and posts them as JSON to the register endpoint. The
 * picker's result fills address, lat and longi, which the form itself can't edit. The activity is
 * its own HttpHandlerInterface, so the server's answer comes back to onSuccess or onFailed, and a
 * successful registration closes the screen. Tapping the toolbar title restarts the app at
 * MapsActivity in a cleared task instead.
 */
package com.rennetec.bigdiscounts;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.rennetec.beans.Responsebean;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;

import org.json.JSONObject;

/**
 * Vendor Activity for registering a shop: name, address picked on the place picker, email,
 * mobile and password.
 */
public class VendorRegisterActivity extends AppCompatActivity implements HttpHandlerInterface {

    /**
     * Request code that onActivityResult checks so it reads only the place picker's result.
     */
    public static final int PLACE_PICKER_REQUEST_CODE = 11;
    protected TextView textView_toolbar_title;
    EditText editText_shop_name = null;
    CustomTextView customTextView_shop_address = null;
    EditText editText_email = null;
    EditText editText_mobile_no = null;
    EditText editText_password = null;
    CustomTextView customTextView_register = null;
    /**
     * Empty and 0.0 until a place is picked.
     */
    String address = "";
    /**
     * isValidate checks only address; lat and longi are set in the same step of onActivityResult,
     * so a non-empty address comes with picked coordinates.
     */
    double lat = 0.0, longi = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_register);

        /**
         * Change status bar color for android 5.x and above
         */
        Window window = getWindow();
        // Clearing translucency and asking to draw system bar backgrounds lets setStatusBarColor
        // take effect; the color call itself needs API 21.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.vendor_header_bg_color));
        }

        textView_toolbar_title = findViewById(R.id.toolbar_title);
        editText_shop_name = findViewById(R.id.et_shop_name);
        customTextView_shop_address = findViewById(R.id.tx_shop_address);
        editText_email = findViewById(R.id.et_email);
        editText_mobile_no = findViewById(R.id.et_mobile_no);
        editText_password = findViewById(R.id.et_password);
        customTextView_register = findViewById(R.id.button_register);
        setupMyEvents();
    }

    private void setupMyEvents() {

        textView_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorRegisterActivity.this, MapsActivity.class);
                // NEW_TASK with CLEAR_TASK drops this screen and everything under it in the task,
                // so Back from MapsActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        customTextView_shop_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                    // build can throw when Google Play services is missing or needs an update;
                    // both cases only print the stack trace, so the tap then does nothing visible.
                    startActivityForResult(intentBuilder.build(VendorRegisterActivity.this), PLACE_PICKER_REQUEST_CODE);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        customTextView_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    doRegister();
                }
            }
        });
    }

    /**
     * Checks the fields in screen order and shows a toast for the first one that fails.
     */
    private boolean isValidate() {
        // Starts false and becomes true only in the last branch, reached when every earlier check
        // has passed.
        boolean isValidate = false;
        if (TextUtils.isEmpty(editText_shop_name.getText().toString())) {
            AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.please_enter_shop_name));
        } else if (TextUtils.isEmpty(address)) {
            AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.please_select_shop_address));
        } else if (TextUtils.isEmpty(editText_email.getText().toString())) {
            AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.please_enter_email));
        } else if (!AppUtils.isEmailValid(editText_email.getText().toString())) {
            AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.please_enter_valid_email));
        } else if (TextUtils.isEmpty(editText_mobile_no.getText().toString())) {
            AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.please_enter_mobile_no));
        } else if (editText_mobile_no.getText().toString().length() != 10) {
            AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.please_enter_valid_phone));
        } else if (TextUtils.isEmpty(editText_password.getText().toString())) {
            AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.please_enter_password));
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Posts the shop to VENDOR_REGISTER; the answer comes back to onSuccess or onFailed.
     */
    private void doRegister() {
        try {
            // Offline, nothing is sent and only a toast shows.
            if (AppUtils.isInternetOn(VendorRegisterActivity.this)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("shop_name", editText_shop_name.getText().toString());
                jsonObject.put("shop_address", address);
                // lat and lng go as JSON numbers, 0.0 each when no place was picked.
                jsonObject.put("lat", lat);
                jsonObject.put("lng", longi);
                jsonObject.put("email", editText_email.getText().toString());
                jsonObject.put("mobile_no", editText_mobile_no.getText().toString());
                jsonObject.put("password", editText_password.getText().toString());
                // The progress indicator shows while the request runs; passing this activity as
                // the handler routes the answer to onSuccess or onFailed.
                HttpRequest httpRequest = new HttpRequest(VendorRegisterActivity.this, URLConstants.VENDOR_REGISTER, jsonObject.toString(), HttpRequest.HTTP_POST, true, this);
                httpRequest.execute("");
            } else {
                AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorRegisterActivity.this, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier address and coordinates in place.
        if (requestCode == PLACE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);
            // The address CharSequence is kept as a String for both the request and the display.
            address = place.getAddress().toString();
            lat = place.getLatLng().latitude;
            longi = place.getLatLng().longitude;
            customTextView_shop_address.setText(address);
        }
    }

    /**
     * On success shows the server message and closes, back to the login screen.
     */
    @Override
    public void onSuccess(Responsebean responsebean) {
        try {
            // A response body can still carry a refusal; isSuccessFromAPI decides, and a refusal
            // shows the server's message or, without one, the generic text.
            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                if (AppUtils.getMessage(responsebean.getSuccessResponse()) != null) {
                    AppUtils.showToast(VendorRegisterActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                }
                // Finishing only on success keeps the entered fields for another try after a
                // refusal.
                finish();
            } else {
                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                    AppUtils.showToast(VendorRegisterActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                } else {
                    AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.something_wrong));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorRegisterActivity.this, e.getMessage());
        }
    }

    @Override
    public void onFailed(Responsebean responsebean) {
        try {
            // Failures carry their reason in errorMessage; when it is missing, the generic text
            // shows.
            if (AppUtils.isvalueNotNull(responsebean.getErrorMessage())) {
                AppUtils.showToast(VendorRegisterActivity.this, responsebean.getErrorMessage());
            } else {
                AppUtils.showToast(VendorRegisterActivity.this, getResources().getString(R.string.something_wrong));
            }
        } catch (Exception e) {
            AppUtils.showToast(VendorRegisterActivity.this, e.getMessage());
        }
    }
}
