/*
 * Grid of images for one category title: the title is resolved to a feed URL through Defines, the
 * XML is downloaded and parsed in an AsyncTask, and the items are shown with caricatureAdapter. A
 * load starts once when the view is created and again on each swipe-down. Tapping a cell opens
 * ScreenSlideImageActivity with the list, the tapped position and the title. With no connectivity
 * only a toast appears, and no refresh listener, load or click handler is installed.
 */
package com.caldania.abangui.com.activity;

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
import com.caldania.abangui.com.adapter.caricatureAdapter;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.parser.xmlParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class GridCaricatureFragment extends Fragment {

    private String Title;
    private String UrlXml;
    private View  view;
    public SwipeRefreshLayout swipRefresh;
    List<News> itemList = new ArrayList<>();
    GridView gridView;

    /**
     * Call before the fragment is attached: the title goes into the arguments bundle, which
     * onCreateView reads back, so it survives recreation.
     */
    public void lolipop(String title) {
        this.Title = title;
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_grid_caricature, container, false);
        // Requires arguments set by lolipop; without them getArguments() is null.
        Title = getArguments().getString("TITLE");

        gridView = (GridView) view.findViewById(R.id.gridView_caricature);
        swipRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        
       if (!HttpManager.checkConnectivity(getActivity())) {

            Toast.makeText(getActivity(), "Vérifier votre connexion", Toast.LENGTH_LONG).show();
        }else {
           UrlXml = Defines.getUrlOfTitle(Title);
           swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
           swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
               @Override
               public void onRefresh() {
                   execRequest();
               }
           });
           // Posted to run after the view is laid out; it shows the spinner and starts the first
           // load.
           swipRefresh.post(new Runnable() {
               @Override
               public void run() {
                   swipRefresh.setRefreshing(true);
                   execRequest();
               }
           });

           gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   Intent i = new Intent(getActivity(), ScreenSlideImageActivity.class);
                   // The extra carries the list the grid currently shows, so the tapped position
                   // indexes into it.
                   i.putExtra("LIST", (ArrayList<News>) itemList);
                   i.putExtra("POSITION", position);
                   i.putExtra("TITLE", Title);
                   startActivity(i);
               }
           });
           util.googleAnalytics(getActivity(),"List "+Title);
       }

        return view;
    }



    /**
     * Each call builds a new task, since one AsyncTask instance can execute only once.
     */
    private void execRequest() {

        asynTask task = new asynTask();
        task.execute(UrlXml);
    }

    private void updateDisplay() {

        // An empty list leaves the previous adapter, or none, in place.
        if (itemList.size()>0){
            caricatureAdapter adapter = new caricatureAdapter(getActivity(),R.layout.item_grid_photos,itemList);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);
        }
    }

    private class asynTask extends AsyncTask<String, Void, String>
    {
        List<News> list;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String content = HttpManager.getData(params[0], 0);
            // Parsed off the UI thread; itemList takes it in onPostExecute, with the adapter, so
            // a tap always reads the list on screen.
            list= xmlParser.parserItem(content);
            return content;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Returns early when the fragment was detached during the download, because
            // getActivity() is then null and the adapter needs it.
            if (getActivity() == null) {
                return;
            }
            // An empty parse keeps the earlier items on screen.
            if (list.size() > 0) {
                itemList = list;
            }
            updateDisplay();
            // Stops the spinner after both the first load and swipe refreshes, even when nothing
            // new was parsed.
            swipRefresh.setRefreshing(false);
        }
    }
}
