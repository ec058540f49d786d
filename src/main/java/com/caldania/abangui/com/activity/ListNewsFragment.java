/*
 * News list for one category title: a list cached in GlobalSharedPreference is shown at once when
 * one exists, otherwise the feed is downloaded straight away, and each swipe-down reloads it. The
 * AsyncTask downloads and parses the XML and, when online, stores the result under the title in
 * two preference entries; offline it reads the stored list instead. Tapping a row opens
 * ScreenSlidePagerActivity with a copy of the list, the position and the title.
 */
package com.caldania.abangui.com.activity;

import android.content.Context;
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
import com.caldania.abangui.com.util.GlobalSharedPreference;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class ListNewsFragment extends Fragment {

    private String Title;

    private String UrlXml;
    public SwipeRefreshLayout  swipRefresh;
    List<News> itemList = new ArrayList<>();

    ListView listView;

    /**
     * The title goes into the arguments bundle, which onCreateView reads back; set it before the
     * fragment is attached.
     */
    public void lolipop(String title) {
        this.Title = title;
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View  view = inflater.inflate(R.layout.fragment_list_news, container, false);
        Title = getArguments().getString("TITLE");
        // Only warns: unlike GridCaricatureFragment, the rest of setup still runs, so cached items
        // can show offline.
        if (!HttpManager.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), "Vérifier votre connexion", Toast.LENGTH_LONG).show();
        }

        listView = (ListView) view.findViewById(R.id.listview_news);
        swipRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

          UrlXml = Defines.getUrlOfTitle(Title);
        swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
        // Null means nothing is cached for this title, which starts the first download; a cached
        // but empty list shows nothing and starts no load.
        itemList = (List<News>) GlobalSharedPreference.getListDataTemp(getActivity(), Title);
        if (itemList != null) {

            if ((itemList.size()) > 0) {
                updateDisplay();
                swipRefresh.setRefreshing(false);
            }
        }else{
            // Posted so the spinner and the load start after the view is laid out.
            swipRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipRefresh.setRefreshing(true);
                    execRequest("");
                }
            });

        }
        swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The layout is already refreshing when a swipe fires this callback, so each swipe
                // starts a load.
                if (swipRefresh.isRefreshing()) {
                    execRequest("loadMe");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Intent i = new Intent(getActivity(), ScreenSlidePagerActivity.class);
                // A fresh ArrayList is put, which fits the Serializable putExtra overload whatever
                // List type itemList holds.
                i.putExtra("LIST", new ArrayList<>(itemList));
                i.putExtra("POSITION", position);
                i.putExtra("TITLE", Title);
                startActivity(i);
            }
        });
        util.googleAnalytics(getActivity(),"List "+Title);
        return view;
    }


    /**
     * Each call builds a new task, since one AsyncTask instance can execute only once.
     */
    private void execRequest(String t) {

        asynTask task = new asynTask();
        task.execute(UrlXml,t);
    }

    private void updateDisplay() {

        // A non-null but empty list still replaces the adapter, which clears the rows.
        if (itemList != null) {
            newsAdapter adapter = new newsAdapter(getActivity(), R.layout.item_list_news, itemList);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
     }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private class asynTask extends AsyncTask<String, Void, String> {
        List<News> list;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Downloaded before the connectivity check, so the request is made offline too; only
            // the online branch parses it.
            String content = HttpManager.getData(params[0], 0);
            // The list view's context, since getActivity() is null once the user has left.
            Context context = listView.getContext();
            if (HttpManager.checkConnectivity(context)) {

                list = xmlParser.parserItem(content);
                // Saved under Title in both stores: setListData's entry is the fallback read below
                // when offline, and setListDataTemp's entry is the cache onCreateView reads at
                // startup.
                GlobalSharedPreference.setListData(context, Title, list);
                GlobalSharedPreference.setListDataTemp(context, Title, list);

            }else{

                // This list may be null; it is then not shown, and itemList is kept.
                list= (List<News>) GlobalSharedPreference.getListData(context,  Title);
            }

            return content;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Leaves if the fragment is detached, because updateDisplay needs getActivity() for
            // the adapter.
            if (getActivity() == null) {
                return;
            }
            if (list != null) {
                itemList = list;
            }
            updateDisplay();
            // Ends the spinner after both the startup load and swipe refreshes.
            swipRefresh.setRefreshing(false);
        }
    }
}
