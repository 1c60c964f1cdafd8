package com.rennetec.beans;

import java.io.Serializable;

/**
 * One review of an offer: the reviewer's name, the text and the raw creation date.
 */
public class Reviewbean implements Serializable {

    private String name;
    private String review;
    private String createdat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }
}
