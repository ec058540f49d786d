/*
 * Shows a pull-to-refresh list of YouTube entries for one title and opens ScreenYoutubeActivity
 * for the tapped entry. The title, set through lolipop, picks the URL. An AsyncTask downloads it
 * in mode 1 and parses it as JSON into Youtubes items. Parsed lists are cached per title through
 * Defines, and later loads reuse them until a pull empties the cache; an empty result never
 * replaces rows already shown.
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
import com.caldania.abangui.com.adapter.youtubeAdapter;
import com.caldania.abangui.com.model.Youtubes;
import com.caldania.abangui.com.parser.jsonParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class ListYoutubeFragment extends Fragment {

    private String UrlXml;
    List<Youtubes> itemList = new ArrayList<>();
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

    public ListYoutubeFragment(){
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_news, container, false);
        Title = getArguments().getString("TITLE");
        listView = (ListView) rootView.findViewById(R.id.listview_news);
        swipRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Offline, no loader or click handler is attached and the cache is neither read nor
        // filled.
        if (!HttpManager.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), "Vérifier votre connexion", Toast.LENGTH_LONG).show();
        } else {

            UrlXml = Defines.getUrlOfTitle(Title);

            swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
            swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull empties the cache, so the new download is parsed.
                    Defines.setListStatic(Title, new ArrayList<Youtubes>());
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
                    // Only the tapped Youtubes item goes to the activity, taken from itemList,
                    // which matches the current adapter.
                    Intent i = new Intent(getActivity(),ScreenYoutubeActivity.class);
                    i.putExtra(Defines.OBJECT,itemList.get(position));
                    startActivity(i);
                }
            });
            util.googleAnalytics(getActivity(),"List " + Title);
        }
        return rootView;
    }

    private void execRequest(){
        asynTask task = new asynTask();
        task.execute(UrlXml);
    }

    private void updateDisplay() {

        // An empty list is not shown, so the previous adapter stays when a load yields nothing.
        if (itemList.size() > 0) {

            youtubeAdapter adapter = new youtubeAdapter(getActivity(), R.layout.item_list_news, itemList);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);

        }
    }

    private class asynTask extends AsyncTask<String, Void, String> {
        List<Youtubes> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The page is downloaded even when the cache below is used; the content is returned
            // either way, but onPostExecute does not read it.
            String content = HttpManager.getData(urls[0], 1);

            // Reuse the statically cached list for this title when one exists
            if (Defines.getListStatic(Title).size() > 0) {
                // The cast is unchecked; the list reused here is the one stored for this title.
                list = (List<Youtubes>) Defines.getListStatic(Title);
            }else {
                list = jsonParser.parserItem(content);
                // Only this branch fills the cache, so the first non-cached parse is what later
                // loads reuse, until a pull to refresh empties it.
                Defines.setListStatic(Title,list);
            }
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
            // An empty result leaves itemList as it was, so a refresh that yields nothing keeps
            // the old rows.
            if (list.size() > 0) {
                itemList = list;
            }
            updateDisplay();
            swipRefresh.setRefreshing(false);
        }
    }
}
