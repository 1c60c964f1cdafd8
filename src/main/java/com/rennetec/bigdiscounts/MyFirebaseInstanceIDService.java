/*
 * Firebase service that, when the instance ID token is refreshed, reads the new token, stores it
 * in CommonPreferences and posts it to the STORE_DEVICE_TOKEN endpoint. The local save always
 * happens first; the upload runs only when AppUtils reports a connection.
 */
package com.rennetec.bigdiscounts;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rennetec.beans.Responsebean;
import com.rennetec.https.HttpHandlerInterface;
import com.rennetec.https.HttpRequest;
import com.rennetec.https.URLConstants;
import com.rennetec.utility.AppUtils;
import com.rennetec.utility.CommonPreferences;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only that a token arrived, not its value.
        Log.d(TAG, "Refreshed token received");
        CommonPreferences commonPreferences = new CommonPreferences(this);
        commonPreferences.setToken(refreshedToken);
        sendRegistrationToServer(refreshedToken,this);
    }

    private void sendRegistrationToServer(String token, Context context) {
        saveToken(context,token);
    }



    private void saveToken(Context context,String token) {
        try {
            // When offline, nothing is sent and nothing is retried here, so the token stays only
            // in preferences.
            if (AppUtils.isInternetOn(context)) {
                JSONObject jsonObject=new JSONObject();
                // The request body is a single JSON object of the form {"token": value}.
                jsonObject.put("token",token);
                HttpRequest httpRequest = new HttpRequest(context, URLConstants.STORE_DEVICE_TOKEN, jsonObject.toString(), HttpRequest.HTTP_POST, false, new HttpHandlerInterface()
                {
                    // Both callbacks are empty, so the success or failure of the upload is
                    // ignored.
                    @Override
                    public void onSuccess(Responsebean responsebean) {

                    }

                    @Override
                    public void onFailed(Responsebean responsebean) {

                    }
                });
                httpRequest.execute("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
