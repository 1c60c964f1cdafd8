/*
 * Lets the user edit their name and mobile number, toggle notifications, open the vendor login and
 * share the app. onCreate shows the stored notification flag and any stored name and number, then
 * wires the listeners. The switch writes its flag to CommonPreferences on every change. The save
 * button checks the fields in order and then posts them, and a successful reply stores the sent
 * name and number together with the returned user id.
 */
package com.rennetec.bigdiscounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.rennetec.beans.Responsebean;
import com.rennetec.customviews.CustomEdittext;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;

import org.json.JSONObject;

/************************************************************************
 * this is the SettingsActivity of the app. Here user can update name
 * and mobile no , opening vendor login screen and share the app.
 *
 *************************************************************************/

public class SettingsActivity extends BaseActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate and cleared on destroy.
     */
    public static SettingsActivity settingsActivity = null;
    View view_container = null;
    CustomTextView customTextView_vendor_login = null;
    CustomEdittext customEdittext_username = null, customEdittext_phone_number = null;
    CustomTextView customTextView_save_user_data = null;
    private CustomTextView customTextView_share = null;
    private CommonPreferences commonPreferences = null;
    SwitchCompat switchCompat = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view_container = getLayoutInflater().inflate(R.layout.activity_settings, frameLayout_container);

        customTextView_vendor_login = view_container.findViewById(R.id.vendor_login);
        customTextView_share = view_container.findViewById(R.id.tx_share);
        customTextView_save_user_data = view_container.findViewById(R.id.tx_save_user_data);
        customEdittext_phone_number = view_container.findViewById(R.id.et_mobile_no);
        customEdittext_username = view_container.findViewById(R.id.et_user_name);
        switchCompat = view_container.findViewById(R.id.notification_flag);
        commonPreferences = new CommonPreferences(this);

        settingsActivity = this;
        // Shows the stored flag before the listener is set, so opening the screen toasts nothing.
        switchCompat.setChecked(commonPreferences.getReceiveNotificationFlag());
        setupMyClickEvents();

        // The fields are filled only when preferences hold a value; otherwise they keep the
        // layout's initial content.
        if(AppUtils.isvalueNotNull(commonPreferences.getUsername()))
        {
            customEdittext_username.setText(commonPreferences.getUsername());
        }

        if(AppUtils.isvalueNotNull(commonPreferences.getMobileNo()))
        {
            customEdittext_phone_number.setText(commonPreferences.getMobileNo());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        imageView_list.setVisibility(View.GONE);
        imageView_map.setVisibility(View.GONE);

        // The colours are the reverse of the options screen: here the settings tab is marked as
        // selected.
        textView_settings.setTextColor(getResources().getColor(R.color.selected_bottom_menu));
        textView_options.setTextColor(getResources().getColor(R.color.selected_top_menu));

        setTextViewDrawableColor(textView_settings, R.color.selected_bottom_menu);
        setTextViewDrawableColor(textView_options, R.color.selected_top_menu);
    }


    private void setupMyClickEvents() {

        // Each toggle stores the new flag straight away and shows a matching toast; no request is
        // sent to the server.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if(isChecked)
                {
                    commonPreferences.setReceiveNotificationFlag(true);
                    AppUtils.showToast(SettingsActivity.this,getResources().getString(R.string.notification_enable));
                }else {

                    AppUtils.showToast(SettingsActivity.this,getResources().getString(R.string.notification_disable));
                    commonPreferences.setReceiveNotificationFlag(false);

                }

            }
        });


        customTextView_vendor_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The vendor login screen opens on top of this one, which stays on the back stack.
                Intent intent = new Intent(SettingsActivity.this, VendorLoginActivity.class);
                startActivity(intent);
            }
        });

        customTextView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system chooser for a plain-text send with a fixed text.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Test data which want to share");
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });

        customTextView_save_user_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks are made in order, and only the first failing one shows a toast: empty
                // number, then wrong length, then empty name. The request is sent only when all
                // three pass.
                if (TextUtils.isEmpty(customEdittext_phone_number.getText().toString())) {
                    AppUtils.showToast(SettingsActivity.this, getResources().getString(R.string.please_enter_mobile_no));

                } else if (customEdittext_phone_number.getText().toString().length() != 10) {
                    AppUtils.showToast(SettingsActivity.this, getResources().getString(R.string.please_enter_valid_phone));

                } else if (TextUtils.isEmpty(customEdittext_username.getText().toString())) {
                    AppUtils.showToast(SettingsActivity.this, getResources().getString(R.string.please_enter_username));

                } else {

                    saveUserData();
                }
            }
        });
    }

    /**
     * Posts the name and mobile number, plus the firebase_id when a token is stored. On an API
     * success, the server message is shown, data.user_id is read, and the name, number and id are
     * stored. On an API error, the message or a generic text is shown and nothing is stored.
     */
    private void saveUserData() {

        try {

            if (AppUtils.isInternetOn(SettingsActivity.this)) {

                JSONObject jsonObject = new JSONObject();
                final String name = customEdittext_username.getText().toString();
                final String mobileNo = customEdittext_phone_number.getText().toString();
                jsonObject.put("name", name);
                jsonObject.put("mobile_no", mobileNo);
                // firebase_id is left out of the request when no token is stored in preferences.
                if(AppUtils.isvalueNotNull(commonPreferences.getToken())) {
                    jsonObject.put("firebase_id", commonPreferences.getToken());
                }
                HttpRequest httpRequest = new HttpRequest(SettingsActivity.this, URLConstants.VENDOR_OFFER_VENDOR_SAVE_USER_DATA, jsonObject.toString(), HttpRequest.HTTP_POST, true, new HttpHandlerInterface() {
                    @Override
                    public void onSuccess(Responsebean responsebean) {
                        try {

                            if (AppUtils.isSuccessFromAPI(responsebean.getSuccessResponse())) {

                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(SettingsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(SettingsActivity.this, getResources().getString(R.string.something_wrong));
                                }

                                JSONObject jsonObject_response = new JSONObject(responsebean.getSuccessResponse());

                               // getInt throws if data or user_id is missing; the catch below then
                               // shows the exception message, and none of the three values is
                               // saved.
                               int  userid = jsonObject_response.getJSONObject("data").getInt("user_id");

                                // Saves what was sent, even if the user kept typing meanwhile.
                                commonPreferences.setUsername(name);
                                commonPreferences.setMobileNo(mobileNo);
                                commonPreferences.setUserID(String.valueOf(userid));


                            } else {
                                if (AppUtils.isvalueNotNull(AppUtils.getMessage(responsebean.getSuccessResponse()))) {
                                    AppUtils.showToast(SettingsActivity.this, AppUtils.getMessage(responsebean.getSuccessResponse()));
                                } else {
                                    AppUtils.showToast(SettingsActivity.this, getResources().getString(R.string.something_wrong));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(SettingsActivity.this, e.getMessage());
                        }
                    }

                    // A failed request shows nothing and stores nothing.
                    @Override
                    public void onFailed(Responsebean responsebean) {
                    }
                });
                httpRequest.execute("");
            } else {
                AppUtils.showToast(SettingsActivity.this, getResources().getString(R.string.internet_connection_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(SettingsActivity.this, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is let go, so the static field doesn't keep it alive.
        if (settingsActivity == this) {
            settingsActivity = null;
        }
    }
}
