package com.rennetec.https;

/**
 * The API server's endpoints, as paths under its address. The address is a setting: the system
 * property "api.url" (the README's start and the tests point it at the API stand-in), else
 * DEFAULT_BASE_URL. HttpRequest joins the two when it sends.
 */
public class URLConstants {

    public static final String DEFAULT_BASE_URL = "http://localhost:8080/api/";

    public static String getBaseUrl() {
        return System.getProperty("api.url", DEFAULT_BASE_URL);
    }

    // Vendor account
    public static final String VENDOR_REGISTER = "vendor/register";
    public static final String VENDOR_LOGIN = "vendor/login";
    public static final String VENDOR_FORGOT_PASSWORD = "vendor/forgot_password";

    // Shops and offers near a point, or one vendor's offers
    public static final String VENDOR_GET_STORE_LISTING = "vendor/store_listing";
    public static final String VENDOR_OFFER_LISTING = "offer/listing";

    // Categories
    public static final String VENDOR_GET_CATEGORIES = "category/list";
    public static final String VENDOR_GET_SUB_CATEGORIES = "category/sub_categories";

    // A vendor's posts
    public static final String VENDOR_CREATE_OFFER = "offer/create";
    public static final String VENDOR_UPDATE_OFFER = "offer/update";
    public static final String VENDOR_OFFER_VENDOR_DELETE = "offer/delete";
    public static final String VENDOR_DELETE_OFFER_IMAGE = "offer/delete_image";

    // Shoppers
    public static final String VENDOR_OFFER_VENDOR_SAVE_USER_DATA = "user/save";
    public static final String GET_STORE_DETAILS = "offer/details";
    public static final String USER_LIKE_PRODUCT = "offer/like";
    public static final String WRITE_REVIEW = "offer/review";
    public static final String STORE_DEVICE_TOKEN = "user/device_token";
}
