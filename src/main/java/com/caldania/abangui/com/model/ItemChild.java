package com.caldania.abangui.com.model;

/**
 * Une ligne enfant du menu drawer : titre et icone.
 */
public class ItemChild {

    private String mTitle;
    private int mImage;

    /**
     * Fixed after construction: there are no setters.
     */
    public ItemChild(String title, int image) {
        this.mTitle = title;
        this.mImage = image;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getImage() {
        return mImage;
    }
}
