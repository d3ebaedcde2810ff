/*
 * Holds a display name and an image URL, set once in the constructor and then only read.
 */
package com.ralsario.bestenklingeltone.model;

public class ImageItem {
    private String name;
    private String url;

    public ImageItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
