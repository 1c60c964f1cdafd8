// Stands in for the app's API server, which is not in the project: its data, held in memory.
package com.rennetec.apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/** Vendors, users, offers, pictures and categories, and the work of each endpoint. */
final class Store {

    private static final String[] OFFER_FIELDS = {"offer_name", "offer_percentage", "offer_category",
            "offer_sub_category", "offer_keywords", "offer_from_date", "offer_till_date", "offer_description"};
    private static final String[] VENDOR_FIELDS = {"shop_name", "shop_address", "lat", "lng", "email", "mobile_no", "password"};

    private static final class Offer {
        String id;
        JSONObject vendor, fields = new JSONObject();
        List<String> pictures = new ArrayList<>();
        Set<String> likes = new HashSet<>();
        List<JSONObject> reviews = new ArrayList<>();
    }

    private final String imageBase;
    private final JSONArray categories;
    private final Map<String, JSONObject> vendors = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, Offer> offers = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Set<String> deviceTokens = new HashSet<>();
    private int nextOffer = 1, nextPicture = 1;

    Store(String imageBase, String categoriesFile) throws Exception {
        this.imageBase = imageBase;
        categories = new JSONObject(categoriesFile).getJSONArray("categories");
    }

    static JSONObject refuse(String message) throws Exception {
        return new JSONObject().put("success", false).put("message", message).put("data", new JSONObject());
    }

    /** A success answer, its data made of key, value pairs. */
    private static JSONObject ok(String message, Object... data) throws Exception {
        JSONObject d = new JSONObject();
        for (int i = 0; i < data.length; i += 2) {
            d.put((String) data[i], data[i + 1]);
        }
        return new JSONObject().put("success", true).put("message", message).put("data", d);
    }

    private static String get(JSONObject r, String key) {
        return r.optString(key).trim();
    }

    private static Double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    synchronized byte[] picture(String n) {
        return pictures.get(n);
    }

    /** The answer of the endpoint at the path, or null for an unknown path. */
    synchronized JSONObject answer(String path, JSONObject r) throws Exception {
        JSONObject vendor = vendors.get(get(r, "vendor_id"));
        Offer offer = offers.get(get(r, "offer_id"));
        Offer owned = offer != null && offer.vendor == vendor ? offer : null;
        JSONObject user = users.get(get(r, "user_id"));
        switch (path) {
            case "vendor/register": return register(r);
            case "vendor/login":
                for (JSONObject v : vendors.values()) {
                    if (Objects.equals(number(v.optString("mobile_no")), number(get(r, "mobile_no")))
                            && v.optString("password").equals(get(r, "password"))) {
                        return ok("Login successful", "vendor_id", v.optString("vendor_id"));
                    }
                }
                return refuse("Invalid mobile number or password");
            case "vendor/forgot_password":
                for (JSONObject v : vendors.values()) {
                    if (v.optString("email").equalsIgnoreCase(get(r, "email"))) {
                        return ok("Password reset instructions sent to " + get(r, "email"));
                    }
                }
                return refuse("No vendor is registered with this email");
            case "vendor/store_listing":
            case "offer/listing": return listing(path, r, user);
            case "category/list":
                JSONArray list = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    list.put(copy(categories.getJSONObject(i), new JSONObject(), "category_id", "category_name"));
                }
                return ok("Categories", "categories", list);
            case "category/sub_categories":
                for (int i = 0; i < categories.length(); i++) {
                    if (categories.getJSONObject(i).optString("category_id").equals(get(r, "parent_category_id"))) {
                        return ok("Sub categories", "sub_categories", categories.getJSONObject(i).optJSONArray("sub_categories"));
                    }
                }
                return refuse("Unknown category");
            case "offer/create":
            case "offer/update":
                boolean create = path.equals("offer/create");
                return vendor == null ? refuse("Unknown vendor") : !create && owned == null
                        ? refuse("Offer not found for this vendor") : saveOffer(r, vendor, create ? new Offer() : owned);
            case "offer/delete":
            case "offer/delete_image":
                if (owned == null) {
                    return refuse("Offer not found for this vendor");
                }
                if (path.equals("offer/delete")) {
                    offers.remove(owned.id);
                    owned.pictures.forEach(pictures::remove);
                    return ok("Offer deleted");
                }
                for (String n : owned.pictures) {
                    if (get(r, "image_url").endsWith("/images/" + n)) {
                        owned.pictures.remove(n);
                        pictures.remove(n);
                        return ok("Picture deleted");
                    }
                }
                return refuse("Picture not found in this offer");
            case "user/save": return saveUser(r);
            case "user/device_token":
                if (get(r, "token").isEmpty()) {
                    return refuse("Token is required");
                }
                deviceTokens.add(get(r, "token"));
                return ok("Device token saved");
            case "offer/details":
                return offer == null ? refuse("Offer not found") : ok("Offer details", "offer",
                        new JSONArray().put(offerJson(offer, user)), "reviews", new JSONArray(offer.reviews));
            case "offer/like":
            case "offer/review":
                if (offer == null || user == null) {
                    return refuse(offer == null ? "Offer not found" : "Unknown user");
                }
                if (path.equals("offer/like")) {
                    boolean liked = offer.likes.add(user.optString("user_id")) || !offer.likes.remove(user.optString("user_id"));
                    return ok(liked ? "Offer liked" : "Offer unliked", "offer_likes_count",
                            String.valueOf(offer.likes.size()), "is_user_liked", liked);
                }
                if (get(r, "review").isEmpty()) {
                    return refuse("Review is empty");
                }
                offer.reviews.add(0, new JSONObject().put("name", user.optString("name")).put("review", get(r, "review"))
                        .put("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
                return ok("Review saved");
            default: return null;
        }
    }

    /** Keeps a vendor as the JSON of its fields, vendor_id added. */
    private JSONObject register(JSONObject r) throws Exception {
        JSONObject v = new JSONObject().put("vendor_id", String.valueOf(vendors.size() + 1));
        for (String f : VENDOR_FIELDS) {
            if (get(r, f).isEmpty() || (f.startsWith("l") && number(get(r, f)) == null)) {
                return refuse("Shop name, address, place, email, mobile number and password are required");
            }
            v.put(f, get(r, f));
        }
        if (!get(r, "mobile_no").matches("\\d{10}")) {
            return refuse("Mobile number must have 10 digits");
        }
        for (JSONObject o : vendors.values()) {
            if (o.optString("mobile_no").equals(get(r, "mobile_no"))) {
                return refuse("Mobile number is already registered");
            }
            if (o.optString("email").equalsIgnoreCase(get(r, "email"))) {
                return refuse("Email is already registered");
            }
        }
        vendors.put(v.optString("vendor_id"), v);
        return ok("Registration successful", "vendor_id", v.optString("vendor_id"));
    }

    /**
     * Store listing: the shops with an offer within distance km of lat, lng. Offer listing: one
     * vendor's offers, or the offers near the point in the category / sub-category.
     */
    private JSONObject listing(String path, JSONObject r, JSONObject user) throws Exception {
        String vendorId = get(r, "vendor_id"), category = get(r, "category"), sub = get(r, "sub_category");
        boolean stores = path.equals("vendor/store_listing");
        Double km = get(r, "distance").isEmpty() ? Double.valueOf(0) : number(get(r, "distance"));
        Double lat = number(get(r, "lat")), lng = number(get(r, "lng"));
        if ((stores || vendorId.isEmpty()) && (km == null || (km > 0 && (lat == null || lng == null)))) {
            return refuse("Invalid location or distance");
        }
        JSONArray list = new JSONArray();
        Set<JSONObject> seen = new HashSet<>();
        for (Offer o : offers.values()) {
            boolean near = !stores && !vendorId.isEmpty() || km <= 0 || distance(o.vendor, lat, lng) <= km;
            if (stores && near && seen.add(o.vendor)) {
                list.put(copy(o.vendor, new JSONObject(), "vendor_id", "shop_name", "shop_address", "lat", "lng"));
            } else if (!stores && (vendorId.isEmpty() ? near && matches(category, o.fields.optString("offer_category"))
                    && matches(sub, o.fields.optString("offer_sub_category")) : o.vendor.optString("vendor_id").equals(vendorId))) {
                list.put(offerJson(o, user));
            }
        }
        return ok(list.length() == 0 ? "No records found" : "Records found", stores ? "vendors" : "offers", list);
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("null") || filter.equals(value);
    }

    /** Great-circle km from the shop to the point (haversine, earth radius 6371 km). */
    private static double distance(JSONObject v, double lat, double lng) {
        double vLat = Math.toRadians(number(v.optString("lat"))), pLat = Math.toRadians(lat);
        double dLng = Math.toRadians(number(v.optString("lng")) - lng);
        double a = Math.pow(Math.sin((vLat - pLat) / 2), 2) + Math.cos(vLat) * Math.cos(pLat) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws Exception {
        for (String k : keys) {
            to.put(k, from.optString(k));
        }
        return to;
    }

    /** Creates an offer or replaces an owned one's fields; both add the sent pictures (base64). */
    private JSONObject saveOffer(JSONObject r, JSONObject vendor, Offer o) throws Exception {
        if (get(r, "offer_name").isEmpty()) {
            return refuse("Offer name is required");
        }
        List<byte[]> added = new ArrayList<>();
        JSONArray images = r.optJSONArray("images");
        try {
            for (int i = 0; images != null && i < images.length(); i++) {
                String b64 = images.optString(i).replaceAll("\\s", "");
                added.add(Base64.getDecoder().decode(b64.substring(b64.indexOf(',') + 1)));
                if (added.get(i).length == 0) {
                    throw new IllegalArgumentException();
                }
            }
        } catch (IllegalArgumentException e) {
            return refuse("A picture is not valid base64");
        }
        copy(r, o.fields, OFFER_FIELDS);
        for (byte[] bytes : added) {
            o.pictures.add(String.valueOf(nextPicture));
            pictures.put(String.valueOf(nextPicture++), bytes);
        }
        if (o.id == null) {
            o.id = String.valueOf(nextOffer++);
            o.vendor = vendor;
            offers.put(o.id, o);
            return ok("Offer created", "offer_id", o.id);
        }
        return ok("Offer updated", "offer_id", o.id);
    }

    /** Name + mobile give a user id (a user is kept as JSON); the same mobile again gives the same id. */
    private JSONObject saveUser(JSONObject r) throws Exception {
        if (get(r, "name").isEmpty() || get(r, "mobile_no").isEmpty()) {
            return refuse("Name and mobile number are required");
        }
        JSONObject u = users.values().stream().filter(o -> o.optString("mobile_no").equals(get(r, "mobile_no"))).findFirst()
                .orElse(new JSONObject().put("user_id", users.size() + 1).put("mobile_no", get(r, "mobile_no")));
        users.put(u.optString("user_id"), u.put("name", get(r, "name")));
        if (!get(r, "firebase_id").isEmpty()) {
            u.put("firebase_id", get(r, "firebase_id"));
        }
        return ok("User details saved", "user_id", u.getInt("user_id"));
    }

    /** OFFER of the design: the fields, its shop, likes, the asking user's like and pictures. */
    private JSONObject offerJson(Offer o, JSONObject user) throws Exception {
        JSONArray images = new JSONArray();
        for (String n : o.pictures) {
            images.put(new JSONObject().put("thumb_url", imageBase + n).put("image_url", imageBase + n));
        }
        return copy(o.vendor, copy(o.fields, new JSONObject(), OFFER_FIELDS), "vendor_id", "shop_name", "shop_address", "mobile_no", "email")
                .put("offer_id", o.id).put("offer_likes_count", String.valueOf(o.likes.size()))
                .put("is_user_liked", user != null && o.likes.contains(user.optString("user_id"))).put("images", images);
    }
}
