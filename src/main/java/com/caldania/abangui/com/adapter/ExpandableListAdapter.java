/*
 * Binds the navigation drawer menu for the bignerdranch expandable recycler adapter, with
 * ItemMenuDrawer parents and ItemChild children each inflated from their own row layout. Tapping a
 * navigating parent or any child marks the row selected and maps its title to a tab index with
 * Defines.linkMenuTab. It then selects that tab on the static MainActivity.tabLayout and closes
 * the static FragmentDrawer.mDrawerLayout. Both static fields must therefore be set before any row
 * is tapped. The parent at position 1 expands and collapses instead.
 */
package com.caldania.abangui.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.caldania.abangui.com.R;
import com.caldania.abangui.com.activity.FragmentDrawer;
import com.caldania.abangui.com.activity.ItemChildViewHolder;
import com.caldania.abangui.com.activity.ItemParentViewHolder;
import com.caldania.abangui.com.activity.MainActivity;
import com.caldania.abangui.com.model.ItemChild;
import com.caldania.abangui.com.model.ItemMenuDrawer;
import com.caldania.abangui.com.util.Defines;

import java.util.List;

public class ExpandableListAdapter extends ExpandableRecyclerAdapter<ItemParentViewHolder, ItemChildViewHolder> {

    /**
     * Used only to fetch drawables from resources, and given to LayoutInflater once in the
     * constructor.
     */
    private Context context;
    private LayoutInflater mInflater;

    public ExpandableListAdapter(Context context, List<ParentListItem> parentItemList) {
        super(parentItemList);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View itemView = mInflater.inflate(R.layout.nav_drawer_row, parentViewGroup, false);
        return new ItemParentViewHolder(itemView);
    }

    @Override
    public ItemChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View itemView = mInflater.inflate(R.layout.nav_drawer_row_child, childViewGroup, false);
        return new ItemChildViewHolder(itemView);
    }

    @Override
    public void onBindParentViewHolder(final ItemParentViewHolder parentViewHolder, final int position, ParentListItem parentListItem) {
        // The cast requires every parent item in the list to be an ItemMenuDrawer; any other type
        // throws ClassCastException on bind.
        final ItemMenuDrawer item = (ItemMenuDrawer) parentListItem;
        parentViewHolder.mItemTitleTextView.setText(item.getmTitle());
        // getmImage must return a drawable resource id, since it is passed straight to
        // getDrawable.
        parentViewHolder.mIconItemView.setImageDrawable(context.getResources().getDrawable(item.getmImage()));
        // Parent position 1 is the expandable entry: it gets the down arrow and the holder's own
        // expand listener back (a recycled holder may carry a tab listener), so tapping it expands
        // or collapses instead of switching tabs. Every other parent shows the ic_vide drawable in
        // the arrow slot and navigates.
        if (position != 1) {
            parentViewHolder.mParentDropDownArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_vide));
            parentViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentViewHolder.mLayout.setBackground(context.getResources().getDrawable(R.drawable.selected_item_list_menu));
                    // The title must map to a valid tab index, because getTabAt returns null
                    // outside the tab range.
                    int positionFragment = Defines.linkMenuTab(item.getmTitle());
                    MainActivity.tabLayout.getTabAt(positionFragment).select();
                    FragmentDrawer.mDrawerLayout.closeDrawers();
                }
            });
        } else if (position == 1) {
            parentViewHolder.mParentDropDownArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down));
            parentViewHolder.setMainItemClickToExpand();
        }

    }

    /**
     * Unlike parents, every child navigates, and its listener is set again on each bind, so a
     * recycled holder always acts on the child it now shows.
     */
    @Override
    public void onBindChildViewHolder(final ItemChildViewHolder childViewHolder, int position, Object childListItem) {

        // The cast requires every child item to be an ItemChild.
        final ItemChild itemChild = (ItemChild) childListItem;
        childViewHolder.mItemChildTitleText.setText(itemChild.getTitle());
        childViewHolder.mItemChildIcon.setImageDrawable(context.getResources().getDrawable(itemChild.getImage()));
        childViewHolder.mLayoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childViewHolder.mLayoutChild.setBackground(context.getResources().getDrawable(R.drawable.selected_item_list_menu));
                int positionFragment = Defines.linkMenuTab(itemChild.getTitle());
                MainActivity.tabLayout.getTabAt(positionFragment).select();
                FragmentDrawer.mDrawerLayout.closeDrawers();
            }
        });
    }


}
