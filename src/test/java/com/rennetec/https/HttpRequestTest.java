/*
 * Sends HTTP requests through HttpRequest to an ApiServer on a free port and checks which callback
 * each outcome reaches. send clears the last results, runs the request, then idles the main looper
 * until a callback has fired, and asserts that it ran on the main thread. The test shows that a
 * readable JSON reply, whether a success or a refusal, goes to onSuccess, while a 404 or an
 * unreachable server goes to onFailed.
 */
package com.rennetec.https;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.rennetec.apistub.ApiServer;
import com.rennetec.beans.Responsebean;
import com.rennetec.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * Whichever callback ran sets its own field; send nulls both first so a bean from the previous
     * request cannot pass for this one.
     */
    private Responsebean success, failure;
    /**
     * True when the latest callback ran on the main looper's thread.
     */
    private boolean onMain;

    private void send(Activity activity, String path, String body, int method) throws Exception {
        success = failure = null;
        new HttpRequest(activity, path, body, method, true, new HttpHandlerInterface() {
            @Override
            public void onSuccess(Responsebean responsebean) {
                onMain = Looper.myLooper() == Looper.getMainLooper();
                success = responsebean;
            }

            @Override
            public void onFailed(Responsebean responsebean) {
                onMain = Looper.myLooper() == Looper.getMainLooper();
                failure = responsebean;
            }
        }).execute("");
        // Up to 300 rounds 20 ms apart, about 6 seconds, each idling the main looper so callbacks
        // posted to it can run.
        for (int i = 0; success == null && failure == null && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(onMain);
    }

    @Test
    public void answersOnTheMainThread() throws Exception {
        // Port 0 lets the server take any free port, and api.url is pointed at its base URL for
        // HttpRequest.
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.url", server.getBaseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        send(activity, URLConstants.VENDOR_GET_CATEGORIES, null, HttpRequest.HTTP_GET);
        assertTrue(AppUtils.isSuccessFromAPI(success.getSuccessResponse()));
        assertTrue(success.getSuccessResponse().contains("Fashion"));
        // The request's progress dialog must be dismissed once the answer has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());

        // A refusal is still a readable reply: onSuccess gets it, and AppUtils reads success as
        // false with a message.
        send(activity, URLConstants.VENDOR_FORGOT_PASSWORD, "{\"email\":\"nobody@big.test\"}", HttpRequest.HTTP_POST);
        assertFalse(AppUtils.isSuccessFromAPI(success.getSuccessResponse()));
        assertNotNull(AppUtils.getMessage(success.getSuccessResponse()));

        // An unknown path gives HTTP 404, which reaches onFailed with the status in its message.
        send(activity, "no/such/path", "{}", HttpRequest.HTTP_POST);
        assertEquals("Server answered 404", failure.getErrorMessage());
        // Once the server is stopped the connection fails, and onFailed must still get a non-empty
        // error message.
        server.stop();
        send(activity, URLConstants.VENDOR_GET_CATEGORIES, null, HttpRequest.HTTP_GET);
        assertTrue(AppUtils.isvalueNotNull(failure.getErrorMessage()));
    }
}
