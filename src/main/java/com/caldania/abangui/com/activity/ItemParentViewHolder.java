/*
 * View holder for a parent row of the expandable drawer menu: it caches the row's icon, title,
 * container and drop-down arrow, and turns the arrow to mirror whether the row is expanded.
 */
package com.caldania.abangui.com.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.caldania.abangui.com.R;

public class ItemParentViewHolder extends ParentViewHolder {


    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    /**
     * View.setRotation exists only from API 11 (Honeycomb), so on older devices the arrow keeps
     * its initial orientation.
     */
    private static final boolean HONEYCOMB_AND_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    public ImageView mIconItemView;
    public TextView mItemTitleTextView;
    public RelativeLayout  mLayout;
    public ImageView mParentDropDownArrow;


    /**
     * Looks up the views of a parent row of the drawer menu.
     *
     * @param itemView the inflated parent row
     */
    public ItemParentViewHolder(View itemView) {
        super(itemView);
        mIconItemView = (ImageView) itemView.findViewById(R.id.icon_item_menu_drawer);
        mItemTitleTextView = (TextView) itemView.findViewById(R.id.parent_list_item_title_text_view);
        mParentDropDownArrow = (ImageView) itemView.findViewById(R.id.parent_list_item_expand_arrow);
        mLayout = (RelativeLayout) itemView.findViewById(R.id.layout_list_item);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The super call keeps the library's expanded state, and the rotation only mirrors it: 180
        // degrees when open, 0 when closed.
        super.setExpanded(expanded);

        if (HONEYCOMB_AND_ABOVE) {
            if (expanded) {
                mParentDropDownArrow.setRotation(ROTATED_POSITION);
            } else {
                mParentDropDownArrow.setRotation(INITIAL_POSITION);
            }
        }
    }

}
