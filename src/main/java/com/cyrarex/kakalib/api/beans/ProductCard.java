/*
 * Holds card 1's product name and the picture reference as plain strings, with no checks made
 * here.
 */
package com.cyrarex.kakalib.api.beans;

/**
 * Card 1: the product's name and picture.
 */
public class ProductCard extends BaseCard {

    private static final long serialVersionUID = 1L;

    private String title;
    private String pic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
