/*
 * Navigation-drawer fragment that fills a RecyclerView with a two-level expandable menu built from
 * the title and icon tables in Defines, and ties a DrawerLayout toggle to the host's toolbar. The
 * host calls setUp once the activity's views exist, because setUp looks up the container and
 * builds the toggle from getActivity(). The menu's expanded or collapsed state goes through the
 * adapter's own save and restore methods across recreation. The DrawerLayout is held in a static
 * field, so it is shared by every instance and outlives this fragment.
 */
package com.caldania.abangui.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.caldania.abangui.com.R;
import com.caldania.abangui.com.adapter.ExpandableListAdapter;
import com.caldania.abangui.com.model.ItemChild;
import com.caldania.abangui.com.model.ItemMenuDrawer;
import com.caldania.abangui.com.util.Defines;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static, so it is reachable as FragmentDrawer.mDrawerLayout and is overwritten by each setUp
     * call.
     */
    public static DrawerLayout mDrawerLayout;
    private View containerView;
    private FragmentDrawerListener drawerListener;
    private RecyclerView mRecyclerView;

    public FragmentDrawer() {

    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ExpandableListAdapter ExpandableAdapter = new ExpandableListAdapter(getActivity(), generateMenu());
        // Reapplies the expansion state written by onSaveInstanceState below.
        ExpandableAdapter.onRestoreInstanceState(savedInstanceState);
        mRecyclerView.setAdapter(ExpandableAdapter);
        return view;
    }

    /**
     * Must run after the activity has inflated the view with fragmentId and the toolbar; it
     * replaces the drawer listener on drawerLayout with the toggle.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Makes the activity rebuild its options menu, here on open and again on close.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar while the drawer slides: offset 0 (closed) gives alpha 1,
                // offset 0.5 gives 0.75 and fully open (offset 1) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Posted so syncState runs after the layout pass, when the drawer's open state is known
        // and the toggle icon can match it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Relies on onCreateView having run, since it casts the adapter set there.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((ExpandableListAdapter) mRecyclerView.getAdapter()).onSaveInstanceState(outState);
    }

    /**
     * Builds the drawer menu; only the second entry gets child items.
     */
    private List<ParentListItem> generateMenu() {

        List<ItemMenuDrawer> MenuItems = setDataParent();

        List<ParentListItem> MenuItemList = new ArrayList<>();

        int i =0;
        for (ItemMenuDrawer item : MenuItems) {
            List<ItemChild> ChildItemList =new ArrayList<>();
            // Every other parent gets an empty list rather than null, so it has no children; with
            // three parents, indices 0 and 2 get empty lists.
            if (i==1){
                  ChildItemList = setDataChild();
            }
            item.setChildItemList(ChildItemList);
            MenuItemList.add(item);
            i++;
        }

        return MenuItemList;
    }


    private List<ItemMenuDrawer> setDataParent() {
        ArrayList<ItemMenuDrawer> mItems = new ArrayList<>();

        for (int i = 0; i < Defines.dataParent.length; i++) {
            ItemMenuDrawer item = new ItemMenuDrawer();
            item.setmTitle(Defines.dataParent[i]);
            // The first argument is the entry's index; the second is 0 here for parent icons and 1
            // in setDataChild for child icons.
            item.setmImage(Defines.getIcon(i, 0, getActivity()));
            mItems.add(item);
        }
        return mItems;
    }

    private List<ItemChild> setDataChild() {
        List<ItemChild> ChildItemList = new ArrayList<>();

        for (int i = 0; i < Defines.dataChild.length; i++) {
            ItemChild child = new ItemChild(
                    Defines.dataChild[i],
                    Defines.getIcon(i, 1, getActivity())
            );

            ChildItemList.add(child);
        }

        return ChildItemList;
    }

    /**
     * Callback type for drawer item taps; setDrawerListener stores one in drawerListener.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

}
