package com.caldania.abangui.com.activityTablet;

import android.support.v4.app.Fragment;

/**
 * Drawer de la tablette : seule son interface d'ecoute est utilisee.
 */
public class FragmentDrawerTablet extends Fragment {

    public interface FragmentDrawerListenerTablet {
        /**
         * Called with the position of the drawer row that was chosen.
         */
        void onDrawerTabletItemSelected(int position);
    }
}
