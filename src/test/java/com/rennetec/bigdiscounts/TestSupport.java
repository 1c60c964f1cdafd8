package com.rennetec.bigdiscounts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.rennetec.apistub.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the API stand-in, waiting for requests, a location fix, and seed data. */
final class TestSupport {

    /** A tiny PNG picture, base64, as the create-post screen sends one. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private TestSupport() {
    }

    /** Starts an empty API stand-in and points the app's server setting at it. */
    static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.url", server.getBaseUrl());
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; requests answer meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Gives the device a GPS fix, as the phone's location would. */
    static void setLocation(double lat, double lng) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Posts to the stand-in directly, to set up data a test starts from. */
    static JSONObject post(ApiServer server, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a shop at lat,lng and returns its vendor id. */
    static String vendor(ApiServer server, String shop, String mobile, double lat, double lng) throws Exception {
        post(server, "vendor/register", new JSONObject().put("shop_name", shop).put("shop_address", shop + " Street")
                .put("lat", lat).put("lng", lng).put("email", mobile + "@shop.test").put("mobile_no", mobile)
                .put("password", "secret"));
        return post(server, "vendor/login", new JSONObject().put("mobile_no", Long.parseLong(mobile))
                .put("password", "secret")).getJSONObject("data").getString("vendor_id");
    }

    /** Posts an offer of the vendor with the given number of pictures and returns its id. */
    static String offer(ApiServer server, String vendorId, String name, String category, String subCategory,
                        int pictures) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < pictures; i++) {
            images.put(PNG);
        }
        return post(server, "offer/create", new JSONObject().put("vendor_id", vendorId).put("offer_name", name)
                .put("offer_percentage", "20").put("offer_category", category).put("offer_sub_category", subCategory)
                .put("offer_keywords", "sale").put("offer_from_date", "2026-12-01").put("offer_till_date", "2026-12-31")
                .put("offer_description", name + " for everyone").put("images", images))
                .getJSONObject("data").getString("offer_id");
    }

    /** Points the app at a server that keeps each request ("path body") and hands it on to the stand-in. */
    static List<String> record(ApiServer api) throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath(), body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                byte[] answer = post(api, path.substring(5), new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            } catch (Exception e) {
                throw new java.io.IOException(e);
            } finally {
                exchange.close();
                seen.add(path + " " + body);
            }
        });
        recorder.start();
        System.setProperty("api.url", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/api/");
        return seen;
    }
}
