/*
 * Shows a tablet grid of videos from the feed URL that Defines gives for the fragment's Title, and
 * opens ScreenVideoActivity for the tapped video. lolipop must put the title in the arguments
 * before onCreateView, which checks connectivity, wires the refresh and tap listeners and posts
 * the first load. Each load's AsyncTask turns the spinner on, downloads and parses the feed off
 * the main thread, then replaces itemList, rebuilds the grid adapter and turns the spinner off.
 * The grid, the tap handler and the task all share itemList.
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
import com.caldania.abangui.com.activity.ScreenVideoActivity;
import com.caldania.abangui.com.adapter.gridAdapterTablet;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.parser.xmlParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class ListVideoFragmentTablet extends Fragment {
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

        view = inflater.inflate(R.layout.fragment_list_news, container, false);
        // getArguments() is null unless lolipop or setArguments ran before the fragment was shown.
        Title = getArguments().getString("TITLE");

        gridView=  view.findViewById(R.id.gridview_news_fragment);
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

            // post() runs the first load once the layout is attached; the spinner comes from the
            // task's onPreExecute, which switches it on for the first load and for pulls alike.
            swipRefresh.post(new Runnable() {
                @Override
                public void run() {
                    // Fetching data from server
                    execRequest();

                }
            });

            //to handle onClick gridview for video : open ScreenVideoActivity
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent a = new Intent(getActivity(), ScreenVideoActivity.class);
                    // Only the tapped News item is sent, under Defines.OBJECT, with its index
                    // under Defines.POSITION.
                    a.putExtra(Defines.OBJECT, itemList.get(position));
                    a.putExtra(Defines.POSITION, position);
                    // The title goes under the lowercase key "title", unlike the "TITLE" key used
                    // for the arguments.
                    a.putExtra("title", Title);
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
            // Runs on the main thread before the download, so the spinner shows for every load;
            // onPostExecute switches it off unless the fragment has been detached.
            swipRefresh.setRefreshing(true);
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
            // untouched.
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
            // the tap handler passes to itemList.get.
            gridAdapterTablet adapter= new gridAdapterTablet(getActivity(),R.layout.item_grid_photos,itemList,Title);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);

        }
    }

}
