/*
 * View holder for a child row of the expandable drawer menu; it looks up the row's text, icon and
 * layout once when the row is created, so the adapter binds them through these fields.
 */
package com.caldania.abangui.com.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.caldania.abangui.com.R;

public class ItemChildViewHolder extends ChildViewHolder {

    public TextView mItemChildTitleText;
    public ImageView mItemChildIcon;
    public LinearLayout mLayoutChild;

    public ItemChildViewHolder(View itemView) {
        super(itemView);
        mItemChildTitleText = (TextView) itemView.findViewById(R.id.child_list_item_text_view);
        mItemChildIcon = (ImageView) itemView.findViewById(R.id.icon_item_child);
        mLayoutChild = (LinearLayout) itemView.findViewById(R.id.layout_item_menu_child);
    }
}
