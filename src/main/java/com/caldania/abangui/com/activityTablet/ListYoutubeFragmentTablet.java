/*
 * Shows a tablet grid of video items for one title, the title coming from the "TITLE" argument
 * that lolipop stores. onCreateView maps the title to a URL through Defines, starts a first load
 * at once and wires pull-to-refresh, both through execRequest. Each load runs an asynTask that
 * downloads the data, reuses or fills the per-title static list in Defines, and hands a non-empty
 * result to itemList. updateDisplay then builds a fresh youtubeAdapterTablet. A tapped cell opens
 * ScreenYoutubeActivity with the matching item as an extra.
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
import com.caldania.abangui.com.activity.ScreenYoutubeActivity;
import com.caldania.abangui.com.adapter.youtubeAdapterTablet;
import com.caldania.abangui.com.model.Youtubes;
import com.caldania.abangui.com.parser.jsonParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class ListYoutubeFragmentTablet extends Fragment {

    GridView gridView;

    public SwipeRefreshLayout swipRefresh;


    /**
     * Holds the items the current adapter was built from, so click positions index into the same
     * list the grid shows.
     */
    List<Youtubes> itemList = new ArrayList<>();
    private String Title, UrlXml;

    /**
     * Only stores the title, also in the arguments so that a restored fragment keeps it; it has
     * no effect once onCreateView has already run.
     */
    public void lolipop(String title) {
        this.Title = title;
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_news, container, false);
        // getArguments() is null when no arguments were set, so lolipop (or setArguments with a
        // "TITLE" key) must be called before this view is created.
        Title = getArguments().getString("TITLE");
        gridView = (GridView) rootView.findViewById(R.id.gridview_news_fragment);
        swipRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Without a connection only the toast is shown: no URL, listeners or first load are set
        // up, so the grid stays empty until the view is created again.
        if (!HttpManager.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), "Vérifier votre connexion", Toast.LENGTH_LONG).show();
        } else {
            UrlXml = Defines.getUrlOfTitle(Title);
            swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);//set different colour
            swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull empties the cache, so the new download is parsed.
                    Defines.setListStatic(Title, new ArrayList<Youtubes>());
                    execRequest();
                }
            });
            // Posting queues the first load to run after onCreateView returns, with the spinner
            // switched on first, so the opening load follows the same path as a pull.
            swipRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipRefresh.setRefreshing(true);
                    execRequest();
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent in = new Intent(getActivity(), ScreenYoutubeActivity.class);
                    in.putExtra(Defines.OBJECT, itemList.get(position));
                    startActivity(in);
                }
            });
            util.googleAnalytics(getActivity(), "List " + Title);
        }
        return rootView;
    }

    private void execRequest() {
        asynTask asyn = new asynTask();
        asyn.execute(new String[]{UrlXml});
    }


    private void updateDisplay() {
        // An empty itemList leaves any previous adapter in place, so an empty or failed load keeps
        // the grid as it was.
        if (itemList.size() > 0) {
            youtubeAdapterTablet adapter = new youtubeAdapterTablet(getActivity(), R.layout.item_grid_photos, itemList);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);
        }
    }


    private class asynTask extends AsyncTask<String, Void, String> {
        /**
         * Written by doInBackground on the worker thread and read by onPostExecute on the UI
         * thread; AsyncTask runs these in that order.
         */
        List<Youtubes> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // The download always runs and always asks for page 1; its text is parsed only when
            // the static list for Title is empty.
            String resultat = HttpManager.getData(args[0], 1);
            // A non-empty static list for this title takes priority; a pull to refresh empties it
            // first, so it then shows newly parsed items.
            if (Defines.getListStatic(Title).size() > 0) {
                list = (List<Youtubes>) Defines.getListStatic(Title);
            } else {
                list = jsonParser.parserItem(resultat);
                Defines.setListStatic(Title, list);
            }

            return resultat;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When the fragment lost its activity during the download, this returns before
            // touching views or building an adapter with a null context.
            if (getActivity() == null) {
                return;
            }
            // Only a non-empty result replaces itemList: a refresh that parses 0 items keeps, say,
            // the previous 20 cells on screen.
            if (list.size() > 0) {
                itemList = list;
            }
            updateDisplay();
            // The spinner is stopped in every case that gets this far, including when nothing new
            // was shown.
            swipRefresh.setRefreshing(false);
        }
    }

}
