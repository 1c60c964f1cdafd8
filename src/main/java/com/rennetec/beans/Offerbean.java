/*
 * Serializable bean carrying one offer's shop, vendor, schedule and text fields, a liked flag and
 * a list of attached Filebean images. Every value, including dates, percentage and likes count, is
 * kept as a String exactly as set, with no parsing or checks; only the liked flag and the image
 * list have non-null defaults.
 */
package com.rennetec.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Offerbean implements Serializable {
    private String shop_name;
    private String shop_address;
    private String vendor_id;
    private String offer_id;
    /**
     * Percentage, dates and likes count in this class are stored as text, so callers must parse
     * them and handle null or non-numeric values themselves.
     */
    private String offer_percentage;
    private String offer_category;
    private String offer_name;

    /**
     * The isUserLiked/setUserLiked pair follows the JavaBean boolean naming convention, so
     * introspection sees a property called userLiked.
     */
    public boolean isUserLiked() {
        return isUserLiked;
    }

    public void setUserLiked(boolean userLiked) {
        isUserLiked = userLiked;
    }

    /**
     * Starts false, so an offer built without calling setUserLiked reads as not liked.
     */
    private boolean isUserLiked = false;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    private String email;

    private String offer_sub_category;
    private String offer_keywords;
    /**
     * From and till dates are plain strings, and no ordering between them is enforced.
     */
    private String offer_from_date;
    private String offer_till_date;
    private String offer_description;
    private String offer_likes_count;
    private String mobile_no;
    private String title;
    private String description;
    /**
     * fileURL is a single URL kept apart from the per-image URLs held in filebeanList.
     */
    private String fileURL;

    public List<Filebean> getFilebeanList() {
        return filebeanList;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to the caller's list show
     * through here, and a null argument makes getFilebeanList return null.
     */
    public void setFilebeanList(List<Filebean> filebeanList) {
        this.filebeanList = filebeanList;
    }

    /**
     * Package-private and initialised to an empty ArrayList, so a fresh offer yields an empty list
     * rather than null; its elements are Filebean, which also implements Serializable, so default
     * serialization can write the whole offer.
     */
    List<Filebean> filebeanList = new ArrayList<Filebean>();

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getOffer_likes_count() {
        return offer_likes_count;
    }

    public void setOffer_likes_count(String offer_likes_count) {
        this.offer_likes_count = offer_likes_count;
    }

    public String getOffer_percentage() {
        return offer_percentage;
    }

    public void setOffer_percentage(String offer_percentage) {
        this.offer_percentage = offer_percentage;
    }

    public String getOffer_keywords() {
        return offer_keywords;
    }

    public void setOffer_keywords(String offer_keywords) {
        this.offer_keywords = offer_keywords;
    }

    public String getOffer_description() {
        return offer_description;
    }

    public void setOffer_description(String offer_description) {
        this.offer_description = offer_description;
    }

    public String getOffer_category() {
        return offer_category;
    }

    public void setOffer_category(String offer_category) {
        this.offer_category = offer_category;
    }

    public String getOffer_sub_category() {
        return offer_sub_category;
    }

    public void setOffer_sub_category(String offer_sub_category) {
        this.offer_sub_category = offer_sub_category;
    }

    public String getOffer_from_date() {
        return offer_from_date;
    }

    public void setOffer_from_date(String offer_from_date) {
        this.offer_from_date = offer_from_date;
    }

    public String getOffer_till_date() {
        return offer_till_date;
    }

    public void setOffer_till_date(String offer_till_date) {
        this.offer_till_date = offer_till_date;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

}
