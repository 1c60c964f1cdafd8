/*
 * Wraps one private SharedPreferences file in typed getters and setters for the login identity,
 * search filters, cached categories and notification choice. Each setter writes with apply, which
 * updates the in-memory values at once and saves to disk in the background, so a get right after a
 * set in the same process sees the new value. Instances made with the same file name share one
 * underlying SharedPreferences and see each other's writes.
 */
package com.rennetec.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, all in one SharedPreferences file. String getters give "" when
 * nothing is stored; getDistance gives 0.
 */
public class CommonPreferences {

    /**
     * Changing this name starts every user with empty settings, since the old file would no longer
     * be read.
     */
    private static final String PREFS_NAME = "bigdiscounts_prefs";
    private static final String USER_ID = "user_id";
    private static final String USERNAME = "username";
    private static final String MOBILE_NO = "mobile_no";
    private static final String VENDOR_ID = "vendor_id";
    private static final String TOKEN = "token";
    private static final String DISTANCE = "distance";
    private static final String CATEGORY_ID = "category_id";
    private static final String SUB_CATEGORY_ID = "sub_category_id";
    private static final String CATEGORIES = "categories";
    private static final String RECEIVE_NOTIFICATION = "receive_notification";

    /**
     * Each setter opens and applies its own Editor, so setting several values is several separate
     * writes.
     */
    private final SharedPreferences sharedPreferences;

    public CommonPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // "" is returned when the key is absent; a value stored as null also reads back as "",
        // because putString with null removes the key.
        return sharedPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getUserID() {
        return getString(USER_ID);
    }

    public void setUserID(String userID) {
        putString(USER_ID, userID);
    }

    public String getUsername() {
        return getString(USERNAME);
    }

    public void setUsername(String username) {
        putString(USERNAME, username);
    }

    public String getMobileNo() {
        return getString(MOBILE_NO);
    }

    public void setMobileNo(String mobileNo) {
        putString(MOBILE_NO, mobileNo);
    }

    public String getVendorID() {
        return getString(VENDOR_ID);
    }

    public void setVendorID(String vendorID) {
        putString(VENDOR_ID, vendorID);
    }

    public String getToken() {
        return getString(TOKEN);
    }

    public void setToken(String token) {
        putString(TOKEN, token);
    }

    /**
     * 0 when nothing is stored, so an unset distance cannot be told apart from a stored 0.
     */
    public int getDistance() {
        return sharedPreferences.getInt(DISTANCE, 0);
    }

    public void setDistance(int distance) {
        sharedPreferences.edit().putInt(DISTANCE, distance).apply();
    }

    public String getCategoryID() {
        return getString(CATEGORY_ID);
    }

    public void setcategoryID(String categoryID) {
        putString(CATEGORY_ID, categoryID);
    }

    public String getSubCategoryID() {
        return getString(SUB_CATEGORY_ID);
    }

    public void saveSubCategoryID(String subCategoryID) {
        putString(SUB_CATEGORY_ID, subCategoryID);
    }

    /**
     * The raw category/list answer, kept so OptionsActivity can skip the request.
     */
    public String getCategories() {
        return getString(CATEGORIES);
    }

    public void saveCategories(String categories) {
        putString(CATEGORIES, categories);
    }

    public boolean getReceiveNotificationFlag() {
        // False until setReceiveNotificationFlag has stored a choice.
        return sharedPreferences.getBoolean(RECEIVE_NOTIFICATION, false);
    }

    public void setReceiveNotificationFlag(boolean flag) {
        sharedPreferences.edit().putBoolean(RECEIVE_NOTIFICATION, flag).apply();
    }
}
