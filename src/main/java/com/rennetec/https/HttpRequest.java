/*
 * Runs one HTTP call as an AsyncTask. onPreExecute may show a blocking progress dialog on the main
 * thread, and doInBackground opens the connection, writes the body for POST and reads the body of
 * a 2xx answer. onPostExecute then closes the dialog and passes the Responsebean to the handler.
 * The isSuccess field, set only in the background step, tells the main-thread step whether to call
 * onSuccess or onFailed.
 */
package com.rennetec.https;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.rennetec.beans.Responsebean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request to URLConstants.getBaseUrl() + urlPath off the main thread. POST sends the
 * JSON body, GET sends none. A 2xx answer goes to onSuccess with the body in getSuccessResponse();
 * any other status, a timeout or an exception goes to onFailed with getErrorMessage() set.
 */
public class HttpRequest extends AsyncTask<String, Void, Responsebean> {

    /**
     * Any method value other than HTTP_POST is sent as GET.
     */
    public static final int HTTP_GET = 1;
    public static final int HTTP_POST = 2;
    /**
     * Milliseconds, applied to connecting and to reading, so a silent server fails after about 15
     * seconds in either phase.
     */
    private static final int TIMEOUT = 15000;

    private final Context context;
    private final String urlPath;
    private final String jsonBody;
    private final int method;
    private final boolean showProgress;
    private final HttpHandlerInterface httpHandlerInterface;
    private ProgressDialog progressDialog = null;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    private boolean isSuccess = false;

    public HttpRequest(Context context, String urlPath, String jsonBody, int method, boolean showProgress,
                       HttpHandlerInterface httpHandlerInterface) {
        this.context = context;
        this.urlPath = urlPath;
        this.jsonBody = jsonBody;
        this.method = method;
        this.showProgress = showProgress;
        this.httpHandlerInterface = httpHandlerInterface;
    }

    /**
     * Shows a non-cancelable "Loading..." dialog when asked and the context is an Activity.
     */
    @Override
    protected void onPreExecute() {
        // A dialog needs an Activity window, so a plain Context or a finishing Activity gets no
        // dialog and progressDialog stays null.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Responsebean doInBackground(String... params) {
        Responsebean responsebean = new Responsebean();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(URLConstants.getBaseUrl() + urlPath).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Accept", "application/json");
            if (method == HTTP_POST) {
                // A null body is sent as an empty POST with a length of 0.
                byte[] body = (jsonBody == null ? "" : jsonBody).getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body);
                outputStream.close();
            } else {
                connection.setRequestMethod("GET");
            }
            // Sends the request if it has not gone yet and blocks until the status line arrives or
            // the read timeout expires.
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                // Copies up to 4096 bytes at a time until read returns -1 at end of stream;
                // decoding to UTF-8 happens only after all bytes are in, so a character split
                // across two chunks stays whole.
                while ((read = inputStream.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                inputStream.close();
                responsebean.setSuccessResponse(buffer.toString("UTF-8"));
                isSuccess = true;
            } else {
                // The body of a non-2xx answer is not read; only the code reaches onFailed, e.g.
                // "Server answered 404".
                responsebean.setErrorMessage("Server answered " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Some exceptions carry no message, so toString supplies at least the class name.
            responsebean.setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responsebean;
    }

    /**
     * Runs on the main thread: closes the dialog, then calls onSuccess or onFailed.
     */
    @Override
    protected void onPostExecute(Responsebean responsebean) {
        // progressDialog is created only for an Activity context, so the cast meets only
        // Activities; if that Activity is finishing, the dialog is left as it is.
        if (progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
        }
        if (httpHandlerInterface == null) {
            return;
        }
        if (isSuccess) {
            httpHandlerInterface.onSuccess(responsebean);
        } else {
            httpHandlerInterface.onFailed(responsebean);
        }
    }
}
