/*
 * Holds one shop's vendor id, name, address and coordinates as plain Strings, with a getter and
 * setter each. Being Serializable, it can travel in an Intent extra or a Bundle. Callers must
 * parse lat and lng themselves before using them as numbers, and any field is null until it is
 * set.
 */
package com.rennetec.beans;

import java.io.Serializable;

/**
 * One shop of the store listing; every field, the coordinates included, is held as a String.
 */
public class Storebean implements Serializable {

    private String vendor_id;
    private String shop_name;
    private String shop_address;
    private String lat;
    private String lng;

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
