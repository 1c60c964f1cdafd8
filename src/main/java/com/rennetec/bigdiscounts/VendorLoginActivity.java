/*
 * Signs a vendor in with a 10-character mobile number and a password, and links to the register
 * and forgot-password screens. A login click runs isValidate, then doLogin posts the credentials
 * to the vendor login URL with this activity as the HttpHandlerInterface. On an API success,
 * onSuccess stores the returned vendor_id in CommonPreferences, where VendorPostListingActivity
 * later reads it. It then finishes this screen and any live forgot-password screen and opens
 * WelcomeVendorActivity. The static vendorLoginActivity field follows the latest instance and is
 * cleared in onDestroy only if it still refers to that instance.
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

import com.rennetec.beans.Responsebean;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;

import org.json.JSONObject;

/**
 *
 *  Vendor Activity for login activity
 */
public class VendorLoginActivity  extends AppCompatActivity implements HttpHandlerInterface {

    /**
     * Holds the most recently created login instance until it is destroyed; onSuccess finishes it so the login screen is
     * not left under the welcome screen.
     */
    public static VendorLoginActivity vendorLoginActivity = null;
    protected TextView textView_toolbar_title;


    CustomTextView customTextView_register = null;
    CustomTextView customTextView_forgot_password = null;
    EditText edittext_mobile_phone = null;
    EditText edittext_password = null;
    CustomTextView customTextView_login = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_login);
        // Set early so onSuccess can finish the current login screen through the static field.
        vendorLoginActivity = this;

        /**
         * Change status bar color for android 5.x and above
         */
        Window window = getWindow();
        // The two flag changes let the status bar take the colour set below; setStatusBarColor is
        // only called on API 21 and up, where it exists.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.vendor_header_bg_color));

        }

        customTextView_register = findViewById(R.id.tx_register);
        customTextView_forgot_password = findViewById(R.id.tx_forgot_password);
        edittext_mobile_phone = findViewById(R.id.et_mobile_no);
        edittext_password = findViewById(R.id.et_password);
        textView_toolbar_title = findViewById(R.id.toolbar_title);
        customTextView_login = findViewById(R.id.button_login);
        setupMyEvents();

    }

    private void setupMyEvents() {

        // NEW_TASK plus CLEAR_TASK starts MapsActivity in a fresh task, dropping this screen and
        // everything under it from the back stack.
        textView_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VendorLoginActivity.this,MapsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Register and forgot password open on top of this screen without flags, so Back returns
        // here.
        customTextView_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorLoginActivity.this, VendorRegisterActivity.class);
                startActivity(intent);
            }
        });


        customTextView_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorLoginActivity.this, VendorForgotPasswordActivity.class);
                startActivity(intent);
            }
        });


        customTextView_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValidate()) {
                    doLogin();
                }

            }
        });

    }

    /**
     * Returns true only when all three checks pass, and toasts just the first failure: an empty
     * mobile field, a mobile entry whose length is not exactly 10 (for example "98765", length 5),
     * or an empty password. Only the length is checked here, not that the characters are digits.
     */
    private boolean isValidate() {
        boolean isValidate = false;
        if (TextUtils.isEmpty(edittext_mobile_phone.getText().toString())) {
            AppUtils.showToast(VendorLoginActivity.this, getResources().getString(R.string.please_enter_mobile_no));

        } else if (edittext_mobile_phone.getText().toString().length() != 10) {
            AppUtils.showToast(VendorLoginActivity.this, getResources().getString(R.string.please_enter_valid_phone));

        }
        else if (TextUtils.isEmpty(edittext_password.getText().toString())) {
            AppUtils.showToast(VendorLoginActivity.this, getResources().getString(R.string.please_enter_password));
        }
        else {
            isValidate=true;
        }

        return isValidate;
    }



    /***
     * Server call For login
     */

    private void doLogin() {
        try {
            if (AppUtils.isInternetOn(VendorLoginActivity.this)) {

                JSONObject jsonObject = new JSONObject();
                String number = edittext_mobile_phone.getText().toString();
                // The mobile entry is sent as a JSON number rather than a string, so "9876543210"
                // becomes 9876543210 and "0123456789" goes out as 123456789. A 10-character entry
                // that is not all digits makes parseLong throw NumberFormatException; the catch
                // below turns it into a toast, and no request is sent.
                long number_value = Long.parseLong(number);
                jsonObject.put("mobile_no", number_value);
                jsonObject.put("password", edittext_password.getText().toString());

                // Passing this as the handler makes the reply reach onSuccess or onFailed of this
                // activity.
                HttpRequest httpRequest = new HttpRequest(VendorLoginActivity.this, URLConstants.VENDOR_LOGIN,jsonObject.toString(), HttpRequest.HTTP_POST,true,this);
                httpRequest.execute("");



            } else {
                // While offline, the user only sees the connection-off toast.
                AppUtils.showToast(VendorLoginActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorLoginActivity.this, e.getMessage());
        }
    }


    @Override
    public void onSuccess(Responsebean responsebean) {
        try {
            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                // vendor_id is read from the data object of the reply, and optString gives an
                // empty string if that key is absent. A reply with no data object throws here and
                // ends in the catch toast, before anything is stored.
                String vendor_id = new JSONObject(responsebean.getSuccessResponse()).optJSONObject("data").optString("vendor_id");
                CommonPreferences commonPreferences = new CommonPreferences(VendorLoginActivity.this);
                // Stored before the welcome screen starts, because VendorPostListingActivity sends
                // this value from CommonPreferences when it fetches the vendor's offers.
                commonPreferences.setVendorID(vendor_id);
                AppUtils.printLogs("Vendor ID =="+vendor_id);
                if (AppUtils.getMessage(responsebean.getSuccessResponse())!=null) {
                    AppUtils.showToast(VendorLoginActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                }
                // Finishing both the login screen and any forgot-password screen still in the
                // stack means Back from the welcome screen returns to neither.
                if (vendorLoginActivity!=null) {
                    vendorLoginActivity.finish();
                }
                if (VendorForgotPasswordActivity.vendorForgotPasswordActivity!=null) {
                    VendorForgotPasswordActivity.vendorForgotPasswordActivity.finish();
                }

                Intent intent = new Intent(VendorLoginActivity.this, WelcomeVendorActivity.class);
                startActivity(intent);
                finish();

            }
            else {
                // An API-level failure keeps the user on this screen and shows the server message,
                // or something_wrong if there is none.
                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                    AppUtils.showToast(VendorLoginActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                }
                else {
                    AppUtils.showToast(VendorLoginActivity.this, getResources().getString(R.string.something_wrong));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorLoginActivity.this, e.getMessage());
        }
    }

    /**
     * A failed request shows its error message, or something_wrong when AppUtils.isvalueNotNull
     * rejects it, and leaves the form as it was.
     */
    @Override
    public void onFailed(Responsebean responsebean) {
        try {
            if (AppUtils.isvalueNotNull(responsebean.getErrorMessage())) {
                AppUtils.showToast(VendorLoginActivity.this, responsebean.getErrorMessage());
            }
            else {
                AppUtils.showToast(VendorLoginActivity.this, getResources().getString(R.string.something_wrong));
            }
        } catch (Exception e) {
            AppUtils.showToast(VendorLoginActivity.this, e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is let go, so the static field doesn't keep it alive.
        if (vendorLoginActivity == this) {
            vendorLoginActivity = null;
        }
    }
}
