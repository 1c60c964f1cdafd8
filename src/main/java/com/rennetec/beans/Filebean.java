/*
 * Serializable bean holding one image's thumbnail URL, full-size URL and a local File, each set
 * and read through plain accessors with no checks, so every field stays null until its setter is
 * called.
 */
package com.rennetec.beans;

import java.io.File;
import java.io.Serializable;

public class Filebean implements Serializable {

    private String thumbURL;
    private String originalImageURL;
    private File file;

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getOriginalImageURL() {
        return originalImageURL;
    }

    public void setOriginalImageURL(String originalImageURL) {
        this.originalImageURL = originalImageURL;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Filebean() {

    }
}
