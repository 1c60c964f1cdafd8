/*
 * Checks AppUtils helpers on inputs built inline in each test, so every expected value can be
 * traced straight from the strings. The helpers covered are reading success and message from an
 * API answer, checking emails and values, and turning one offer's JSON into an Offerbean with its
 * image list.
 */
package com.rennetec.utility;

import static org.junit.Assert.*;

import com.rennetec.beans.Offerbean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void readsAnswers() {
        String ok = "{\"success\":true,\"message\":\"Done\"}", no = "{\"success\":false,\"message\":\"Refused\"}";
        assertTrue(AppUtils.isSuccessFromAPI(ok));
        assertEquals("Done", AppUtils.getMessage(ok));
        assertFalse(AppUtils.isSuccessFromAPI(no));
        assertEquals("Refused", AppUtils.getMessage(no));
        // An answer without a message gives null rather than an empty string.
        assertNull(AppUtils.getMessage("{\"success\":false}"));
        // A body that is not JSON, such as the plain text of a 404, reads as not successful and
        // with no message, without throwing.
        assertFalse(AppUtils.isSuccessFromAPI("Not found"));
        assertNull(AppUtils.getMessage("Not found"));
    }

    @Test
    public void checksValues() {
        assertTrue(AppUtils.isEmailValid("shop@big.test"));
        assertFalse(AppUtils.isEmailValid("shop@"));
        // A null email is simply invalid; no exception is expected.
        assertFalse(AppUtils.isEmailValid(null));
        assertTrue(AppUtils.isvalueNotNull("x"));
        // isvalueNotNull treats null, a blank string and the literal text null all as no value.
        for (String empty : new String[]{null, " ", "null"}) {
            assertFalse(AppUtils.isvalueNotNull(empty));
        }
    }

    @Test
    public void readsOffers() throws Exception {
        // Two images, the first with full URLs and the second with short ones, to show that thumb
        // and original are read by key and kept in order.
        String images = "[{\"thumb_url\":\"http://h/images/1\",\"image_url\":\"http://h/images/2\"},{\"thumb_url\":\"t\",\"image_url\":\"i\"}]";
        JSONObject json = new JSONObject().put("offer_id", "7").put("vendor_id", "3").put("shop_name", "Shop")
                .put("mobile_no", "1111111111").put("offer_name", "Sale").put("offer_sub_category", "11")
                .put("offer_till_date", "2026-12-31").put("offer_likes_count", "4").put("is_user_liked", true)
                .put("images", new JSONArray(images));
        Offerbean offer = AppUtils.getOfferbean(json);
        assertEquals("7", offer.getOffer_id());
        assertEquals("Shop", offer.getShop_name());
        assertEquals("1111111111", offer.getMobile_no());
        assertEquals("Sale", offer.getOffer_name());
        assertEquals("11", offer.getOffer_sub_category());
        assertEquals("2026-12-31", offer.getOffer_till_date());
        assertEquals("4", offer.getOffer_likes_count());
        assertTrue(offer.isUserLiked());
        // getFileURL gives the first image's image_url, not its thumb_url.
        assertEquals("http://h/images/2", offer.getFileURL());
        assertEquals(2, offer.getFilebeanList().size());
        assertEquals("http://h/images/1", offer.getFilebeanList().get(0).getThumbURL());
        assertEquals("i", offer.getFilebeanList().get(1).getOriginalImageURL());

        // The same JSON is reused, with put replacing is_user_liked and images; with no images the
        // list is empty and getFileURL yields no usable value.
        offer = AppUtils.getOfferbean(json.put("is_user_liked", false).put("images", new JSONArray()));
        assertFalse(offer.isUserLiked());
        assertEquals(0, offer.getFilebeanList().size());
        assertFalse(AppUtils.isvalueNotNull(offer.getFileURL()));
    }
}
