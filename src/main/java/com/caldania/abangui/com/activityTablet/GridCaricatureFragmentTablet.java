/*
 * Shows a tablet grid of caricatures from the feed URL that Defines gives for the fragment's
 * Title, and opens ScreenSlideImageActivity at the tapped item. lolipop must put the title in the
 * arguments before onCreateView runs. onCreateView checks connectivity, wires the refresh and tap
 * listeners and posts the first load. Each load's AsyncTask downloads and parses the feed off the
 * main thread, then replaces itemList and rebuilds the grid adapter; the grid, the tap handler and
 * the task all share itemList.
 */
package com.caldania.abangui.com.activityTablet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.activity.ScreenSlideImageActivity;
import com.caldania.abangui.com.adapter.gridAdapterTablet;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.parser.xmlParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class GridCaricatureFragmentTablet  extends Fragment {

    private View view;

    GridView gridView;
    private String UrlXml;
    private String Title;

    public SwipeRefreshLayout swipRefresh;

    List<News> itemList= new ArrayList<News>();

    /**
     * Stores the title in the field and in the argument Bundle; onCreateView reads the Bundle
     * copy, so the title is still there when the system recreates the fragment.
     */
    public void lolipop(String Title) {

        this.Title= Title;
        Bundle args = new Bundle();
        args.putString("TITLE", Title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_grid_caricature, container, false);
        // getArguments() is null unless lolipop or setArguments ran before the fragment was shown.
        Title = getArguments().getString("TITLE");

        gridView=  view.findViewById(R.id.grid_caricature_fragment);

        swipRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // When offline, only a toast is shown: no URL, listeners or request are set, so the grid
        // stays empty until the view is created again.
        if (!HttpManager.checkConnectivity(getActivity())) {

            Toast.makeText(getActivity(),"Vérifier votre connexion", Toast.LENGTH_LONG).show();

        } else {

            UrlXml= Defines.getUrlOfTitle(this.Title);

            //init My Request with swipe refresh
            swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);

            swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    execRequest();
                }
            });

            // post() waits until the layout is attached. The spinner is switched on here because
            // this task's onPreExecute does not do it, while a pull gesture shows it by itself.
            swipRefresh.post(new Runnable() {
                @Override
                public void run() {
                    // Fetching data from server
                    swipRefresh.setRefreshing(true);
                    execRequest();

                }
            });

            //to handle onClick gridview for caricature : open ScreenSlideImageActivity
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent a = new Intent(getActivity(), ScreenSlideImageActivity.class);
                    // The whole list goes with the tapped index so the slider can page through all
                    // items; the cast needs itemList to be an ArrayList at runtime, and putExtra
                    // stores it as a Serializable.
                    a.putExtra("LIST", (ArrayList<News>) itemList);
                    a.putExtra("POSITION", position);
                    a.putExtra("TITLE", Title);
                    startActivity(a);
                }
            });

            //analytics
            util.googleAnalytics(getActivity(), "List "+Title);
        }

        return  view;
    }

    // request
    private void execRequest() {
        asynTask task= new asynTask();
        // An AsyncTask instance can run only once, so each load creates a new one.
        task.execute(new String[]{UrlXml});
    }

    // ASYNTASK
    private class asynTask extends AsyncTask<String,Void,String> {
        List<News> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Runs off the main thread; itemList takes the parsed list in onPostExecute, with the
            // adapter, so the grid and a tap read the same list.
            String result= HttpManager.getData(urls[0], 0);
            list= xmlParser.parserItem(result);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Once the fragment is detached, getActivity() is null, so the views are left
            // untouched and the spinner is not stopped.
            if (getActivity() == null) {
                return;
            }
            // An empty parsed list keeps the previous items: if a refresh yields 0 after a load of
            // 12, the 12 stay on screen.
            if (list.size() > 0) {
                itemList = list;
            }

            //update display
            updateDisplay();

            // stopping swipe refresh
            swipRefresh.setRefreshing(false);

        }
    }

    // update display
    private void updateDisplay() {

        if(itemList.size()>0) {

            // A new adapter over itemList is set on each load, so grid positions match the indexes
            // the tap handler reads.
            gridAdapterTablet adapter= new gridAdapterTablet(getActivity(),R.layout.item_grid_photos,itemList,Title);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);

        }
    }
}
