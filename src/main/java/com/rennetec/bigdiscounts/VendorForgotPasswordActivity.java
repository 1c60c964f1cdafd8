/*
 * Lets a vendor ask for a password reset by email. The submit click runs isValidate, and only when
 * it passes does doForgotpassword post the address to the vendor forgot-password URL. The activity
 * is its own HttpHandlerInterface, so the reply arrives in onSuccess or onFailed; both show a
 * toast, and an API success also closes the screen. The static vendorForgotPasswordActivity field
 * exposes the live instance so VendorLoginActivity can finish it after a login.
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

import org.json.JSONObject;

/**
 *
 * Vendor Activity for send forgot password.
 */
public class VendorForgotPasswordActivity extends AppCompatActivity implements HttpHandlerInterface {

    /**
     * Holds the most recently created instance until it is destroyed, so that VendorLoginActivity can finish this screen
     * after a successful login.
     */
    public static  VendorForgotPasswordActivity vendorForgotPasswordActivity=null;

    protected TextView textView_toolbar_title;
    EditText editText_forgot_password = null;


    CustomTextView customTextView_submit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_forgot_password);

        // Set before any request can start, so VendorLoginActivity.onSuccess can find and finish
        // this screen; a newer instance replaces an older one here.
        vendorForgotPasswordActivity =this;


        /**
         * Change status bar color for android 5.x and above
         */
        Window window = getWindow();
        // Clearing the translucent flag and drawing the system bar background let the colour below
        // show; setStatusBarColor exists only from API 21, hence the second check.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.vendor_header_bg_color));

        }


        textView_toolbar_title = findViewById(R.id.toolbar_title);
        editText_forgot_password = findViewById(R.id.et_forgot_mail);
        customTextView_submit = findViewById(R.id.button_submit);

        setupMyEvents();



        // NEW_TASK with CLEAR_TASK starts MapsActivity in an emptied task, so Back cannot return
        // to this screen or the ones under it.
        textView_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VendorForgotPasswordActivity.this,MapsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    private void setupMyEvents() {


        customTextView_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    doForgotpassword();
                }
            }
        });


    }

    /**
     * Checks run in order and only the first failure shows a toast: an empty field reports a
     * missing email, and text such as "abc" fails AppUtils.isEmailValid and reports an invalid
     * email. Only a value passing both returns true.
     */
    private boolean isValidate() {
        boolean isValidate = false;
        if (TextUtils.isEmpty(editText_forgot_password.getText().toString())) {
            AppUtils.showToast(VendorForgotPasswordActivity.this, getResources().getString(R.string.please_enter_email));

        } else if (!AppUtils.isEmailValid(editText_forgot_password.getText().toString())) {
            AppUtils.showToast(VendorForgotPasswordActivity.this, getResources().getString(R.string.please_enter_valid_email));

        }
        else {
            isValidate=true;
        }

        return isValidate;
    }


    /**
     * Nothing is sent while AppUtils.isInternetOn is false; the user gets the connection-off toast
     * instead.
     */
    private void doForgotpassword() {
        try {
            if (AppUtils.isInternetOn(VendorForgotPasswordActivity.this)) {
                JSONObject jsonObject = new JSONObject();
                // The body is a JSON object with the single key email, holding the field text as
                // typed.
                jsonObject.put("email", editText_forgot_password.getText().toString());
                // Passing this as the handler routes the server reply to onSuccess or onFailed
                // below.
                HttpRequest httpRequest = new HttpRequest(VendorForgotPasswordActivity.this, URLConstants.VENDOR_FORGOT_PASSWORD, jsonObject.toString(),HttpRequest.HTTP_POST,true,this);
                httpRequest.execute("");
            }
            else {
                AppUtils.showToast(VendorForgotPasswordActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        }
        catch (Exception e) {
            // A JSON or request setup error is logged and its message shown, and no request goes
            // out.
            e.printStackTrace();
            AppUtils.showToast(VendorForgotPasswordActivity.this, e.getMessage());
        }
    }


    @Override
    public void onSuccess(Responsebean responsebean) {
        try {
            // AppUtils.isSuccessFromAPI judges the reply body. On success any server message is
            // shown and finish returns to the screen that opened this one, such as the login
            // screen.
            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {
                if (AppUtils.getMessage(responsebean.getSuccessResponse())!=null) {
                    AppUtils.showToast(VendorForgotPasswordActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                }
                finish();

            }
            else {
                // On an API-level failure the server message is preferred, with the generic
                // something_wrong text when AppUtils.isvalueNotNull rejects it.
                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                    AppUtils.showToast(VendorForgotPasswordActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                }
                else {
                    AppUtils.showToast(VendorForgotPasswordActivity.this, getResources().getString(R.string.something_wrong));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VendorForgotPasswordActivity.this, e.getMessage());
        }
    }

    @Override
    public void onFailed(Responsebean responsebean) {

        try {
            // onFailed reads its text from getErrorMessage rather than the response body, and
            // falls back to something_wrong when that is missing.
            if (AppUtils.isvalueNotNull(responsebean.getErrorMessage())) {
                AppUtils.showToast(VendorForgotPasswordActivity.this, responsebean.getErrorMessage());
            }
            else {
                AppUtils.showToast(VendorForgotPasswordActivity.this, getResources().getString(R.string.something_wrong));
            }
        } catch (Exception e) {
            AppUtils.showToast(VendorForgotPasswordActivity.this, e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is let go, so the static field doesn't keep it alive.
        if (vendorForgotPasswordActivity == this) {
            vendorForgotPasswordActivity = null;
        }
    }
}
