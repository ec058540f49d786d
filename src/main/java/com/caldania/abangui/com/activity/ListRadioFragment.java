/*
 * Shows a pull-to-refresh list of radio streams for one title, and starts or stops a playback
 * service when a row is tapped. The title comes from the arguments that lolipop sets, and it picks
 * the feed URL. An AsyncTask downloads and parses that feed off the main thread before the adapter
 * is rebuilt. A tap resets the visible rows, puts a spinner on the tapped row and runs a play/stop
 * choice kept in the static boolMusicPlaying and lastPos, which outlive any one fragment. The
 * service's MY_ACTION broadcast, caught by MyReceiver, then switches the tapped row to its stop
 * look.
 */
package com.caldania.abangui.com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.adapter.newsAdapter;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.parser.xmlParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;
import com.caldania.abangui.com.util.PlayServiceRadio;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class ListRadioFragment extends Fragment {

    /**
     * Feed address picked from Title in onCreateView; it is set only when online, and loads start
     * only in that case.
     */
    private String UrlXml;
    /**
     * pBar, iconP and Hits_ hold the views of the row tapped last, and MyReceiver changes them
     * when the service reports playback.
     */
    ProgressBar pBar;
    ImageView iconP, Hits_;
    /**
     * Static, so every instance shares it and it survives recreation; buttonPlayStopClick reads it
     * with lastPos to choose between stop, switch and start.
     */
    public static boolean boolMusicPlaying = false;
    /**
     * -1 means no row has been tapped yet, the one state in which a tap starts playback without a
     * stop first.
     */
    static int lastPos = -1;
    /**
     * Recreated on each connected onCreateView and reused for every start and stop, so each
     * playAudio overwrites its extras.
     */
    public static Intent serviceIntent;
    private ListView listView;
    private List<News> itemList = new ArrayList<>();
    private String strAudioLink, strAudioTitle;
    private String Title;
    MyReceiver myReceiver;
    public SwipeRefreshLayout swipRefresh;
    /**
     * Must run before the fragment is shown: onCreateView reads TITLE from these arguments, and
     * getArguments() returns null if they were never set.
     */
    public void lolipop (String title){
        Title = title;
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        setArguments(args);
    }

    public ListRadioFragment(){

    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_list_radio, container, false);
        Title = getArguments().getString("TITLE");

        // Offline, only the toast runs: no receiver, adapter, click handler or service intent is
        // set up, and nothing loads until the view is created again.
        if (!HttpManager.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), "Vérifier votre connexion", Toast.LENGTH_LONG).show();
        } else {

            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Defines.MY_ACTION);
            // Registered here only when connected, until onDestroyView; this receiver flips the
            // tapped row to its "stop" look once the service broadcasts MY_ACTION.
            getActivity().registerReceiver(myReceiver, intentFilter);

            listView = (ListView) rootView.findViewById(R.id.listview_radio);
            swipRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

            UrlXml = Defines.getUrlOfTitle(Title);

            swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
            swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    execRequest();
                }
            });

            // Posted so the first load starts once the view is attached, letting the refresh
            // spinner show during the download.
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

                    iconP = (ImageView) v.findViewById(R.id.imageView_icon_radio);
                    Hits_ = (ImageView) v.findViewById(R.id.imageView_hits_radio);
                    pBar = (ProgressBar) v.findViewById(R.id.progressBar_radio);

                    News item1 = itemList.get(position);
                    strAudioLink = item1.getLink();
                    strAudioTitle = item1.getTitle();

                    //Reset all visible items to the "play" state
                    for (int i = 0; i <= itemList.size(); i++) {
                        // getChildAt covers only the rows on screen and returns null past them, so
                        // the exception from those indexes is swallowed and only visible rows are
                        // reset.
                        try {
                            View vv = adapter.getChildAt(i);
                            ImageView iconPLast = (ImageView) vv.findViewById(R.id.imageView_icon_radio);
                            ImageView iconPLastHits = (ImageView) vv.findViewById(R.id.imageView_hits_radio);
                            iconPLast.setVisibility(View.VISIBLE);
                            iconPLast.setImageResource(R.drawable.ic_play);
                            iconPLastHits.setVisibility(View.INVISIBLE);
                            pBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }

                    // The tapped row shows the spinner until MyReceiver hears that playback began.
                    pBar.setVisibility(View.VISIBLE);
                    iconP.setVisibility(View.GONE);

                    // A tap on the row at lastPos restores the play look at once, and
                    // buttonPlayStopClick stops that row if it was playing.
                    if (position == lastPos) {
                        iconP.setVisibility(View.VISIBLE);
                        iconP.setImageResource(R.drawable.ic_play);
                        Hits_.setVisibility(View.INVISIBLE);
                        pBar.setVisibility(View.GONE);
                    }

                    buttonPlayStopClick(position);

                }
            });

            try {
                serviceIntent = new Intent(getActivity(), PlayServiceRadio.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            util.googleAnalytics(getActivity(),"List " + Title);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver exists only if the view was created while online; clearing it means a later
        // call does not unregister it twice.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * Each call starts a new task, so overlapping pulls can run together and the last one to
     * finish sets the list.
     */
    private void execRequest(){
        asynTask task = new asynTask();
        task.execute(UrlXml);
    }

    private void updateDisplay() {

        // The list is rebuilt from itemList on each load, which onPostExecute replaced with the
        // parser's result.
        if (itemList != null) {

            newsAdapter adapter = new newsAdapter(getActivity(), R.layout.item_list_radio, itemList);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);

        }
    }

    /**
     * Picks one of four cases from boolMusicPlaying and lastPos; lastPos always ends as pos.
     * Example: a first tap on row 2 (flag false, lastPos -1) only starts playback; a second tap on
     * row 2 stops it; a third restarts it through the last branch; a tap on row 5 while playing
     * stops and starts. The flag is set true even when playAudio only showed the offline toast.
     */
    private void buttonPlayStopClick(int pos) {

        if (boolMusicPlaying && pos == lastPos) {

            stopMyPlayService();
            lastPos = pos;
            boolMusicPlaying = false;

        } else if (boolMusicPlaying && lastPos >= 0) {


            stopMyPlayService();
            playAudio();
            lastPos = pos;
            boolMusicPlaying = true;

        } else if (!boolMusicPlaying && lastPos < 0) {

            playAudio();
            lastPos = pos;
            boolMusicPlaying = true;

        }else {

            stopMyPlayService();
            playAudio();
            lastPos = pos;
            boolMusicPlaying = true;

        }

    }

    /**
     * Clears the flag even when stopService throws; the exception is only printed.
     */
    public void stopMyPlayService() {
        try {
            getActivity().stopService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolMusicPlaying = false;
    }

    /**
     * Sends strAudioLink and strAudioTitle from the last tapped item, and stops the running
     * service first so that the new start carries the new extras.
     */
    private void playAudio() {

        if (HttpManager.checkConnectivity(getActivity())) {
            stopMyPlayService();
            serviceIntent.putExtra("sentAudioLink", strAudioLink);
            serviceIntent.putExtra("sentAudioTitle", strAudioTitle);
            try {
                getActivity().startService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Erreur connexion", Toast.LENGTH_SHORT).show();
        }

    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a positive DATAPASSED changes the row, once one was tapped here; a missing
            // extra reads as 0 and is ignored.
            int datapassed = intent.getIntExtra("DATAPASSED", 0);
            if (datapassed > 0 && iconP != null) {
                iconP.setVisibility(View.VISIBLE);
                iconP.setImageResource(R.drawable.ic_stop);
                pBar.setVisibility(View.GONE);
                Hits_.setVisibility(View.VISIBLE);
            }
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
            // Mode 0 here; the download and the parsing both run on the worker thread.
            String content = HttpManager.getData(urls[0],0);

            list = xmlParser.parserItem(content);

            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may be detached when the download ends; in that case no view or list is
            // touched.
            if (getActivity() == null) {
                return;
            }
            itemList = list;
            updateDisplay();
            swipRefresh.setRefreshing(false);
        }
    }
}
