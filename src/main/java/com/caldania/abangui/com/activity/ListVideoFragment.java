/*
 * Shows a pull-to-refresh list of videos for one title and opens ScreenVideoActivity for the
 * tapped item. The title, set through lolipop, selects the feed URL. An AsyncTask downloads and
 * parses the feed, and onPostExecute swaps in the new list and rebuilds the adapter.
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
import android.widget.ListView;
import android.widget.Toast;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.adapter.newsAdapter;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.parser.xmlParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class ListVideoFragment extends Fragment {

    private String UrlXml;
    List<News> itemList = new ArrayList<>();
    ListView listView;
    public SwipeRefreshLayout swipRefresh;
    private String Title;
    /**
     * Call this before the fragment is shown, because onCreateView reads TITLE from these
     * arguments.
     */
    public void lolipop (String title){
        Title = title;
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        setArguments(args);
    }

    public ListVideoFragment(){
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_video, container, false);
        Title = getArguments().getString("TITLE");
        listView = (ListView) rootView.findViewById(R.id.listview_video);
        swipRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Offline, the views are found but no loader or click handler is attached, so the list
        // stays empty.
        if (!HttpManager.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), "Vérifier votre connexion", Toast.LENGTH_LONG).show();
        } else {

            UrlXml = Defines.getUrlOfTitle(Title);

            swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
            swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    execRequest();
                }
            });

            // Posted so the first load starts once the view is attached, with the spinner showing.
            swipRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipRefresh.setRefreshing(true);
                    execRequest();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    // The activity gets the tapped News item, its index and the list title; the
                    // item comes from itemList, the same list given to the current adapter.
                    Intent intent = new Intent(getActivity(), ScreenVideoActivity.class);
                    intent.putExtra(Defines.OBJECT, itemList.get(position));
                    intent.putExtra(Defines.POSITION, position);
                    intent.putExtra("title", Title);
                    startActivity(intent);
                }
            });
            util.googleAnalytics(getActivity(),"List " + Title);
        }
        return rootView;
    }

    /**
     * A new task per call; if two overlap, the list of the one that finishes later wins.
     */
    private void execRequest(){
        asynTask task = new asynTask();
        task.execute(UrlXml);
    }

    private void updateDisplay() {

        // A null list leaves the previous adapter on screen.
        if (itemList != null) {

            newsAdapter adapter = new newsAdapter(getActivity(), R.layout.item_list_news, itemList);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);

        }
    }

    private class asynTask extends AsyncTask<String, Void, String> {
        List<News> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String content = HttpManager.getData(urls[0], 0);

            // Parsed on the worker thread; itemList takes it in onPostExecute on the main thread,
            // with the adapter.
            list = xmlParser.parserItem(content);

            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips all view work if the fragment was detached during the download.
            if (getActivity() == null) {
                return;
            }
            itemList = list;
            updateDisplay();
            // Stops the spinner started by the first load or by the pull.
            swipRefresh.setRefreshing(false);
        }
    }
}
