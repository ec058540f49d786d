/*
 * A parent row of the expandable drawer list. Through the ParentListItem contract, the list gets
 * this row's children from getChildItemList and is told to start every parent collapsed. The title
 * and icon resource are set through setters after construction. The child list is whichever list
 * setChildItemList last received.
 */
package com.caldania.abangui.com.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * Une ligne parent du menu drawer : titre, icone et lignes enfants.
 */
public class ItemMenuDrawer implements ParentListItem {

    private String mTitle;
    private int mImage;
    private List<ItemChild> mChildItemList;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmImage() {
        return mImage;
    }

    public void setmImage(int mImage) {
        this.mImage = mImage;
    }

    public void setChildItemList(List<ItemChild> childItemList) {
        mChildItemList = childItemList;
    }

    @Override
    public List<ItemChild> getChildItemList() {
        // Null until setChildItemList has been called.
        return mChildItemList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // false keeps each parent collapsed until it is tapped.
        return false;
    }
}
