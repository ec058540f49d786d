/*
 * Lists radio streams from the feed for the fragment's Title in a tablet grid and plays the tapped
 * one through the PlayServiceRadio service. onCreateView registers a broadcast receiver, wires the
 * refresh and tap listeners and posts the first load. The AsyncTask fills itemList either from a
 * per-Title cache held in Defines or from the parsed download. A tap resets the laid-out rows,
 * marks the tapped row as loading, copies its link and title, and lets buttonPlayStopClick choose
 * whether to stop, start or restart the service. The receiver later swaps the spinner for the
 * playing icon; serviceIntent, boolMusicPlaying and lastPos are static, so play state is shared
 * across instances.
 */
package com.caldania.abangui.com.activityTablet;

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
import android.widget.GridView;
import android.widget.ImageView;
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

public class ListRadioFragmentTablet  extends Fragment {

    GridView gridView;
    ImageView Hits_, iconP;

    private String UrlXml;
    private String Title;

    ProgressBar pBar;

    public SwipeRefreshLayout swipRefresh;
    private List<News> itemList = new ArrayList<News>();

    private String strAudioLink;
    private String strAudioTitle ;

    /**
     * Registered on the activity in onCreateView, and unregistered in onDestroyView.
     */
    MyReceiver myReceiver;
    /**
     * Static, so all instances and the play and stop methods use one intent; playAudio overwrites
     * its link and title extras before each start.
     */
    public static Intent serviceIntent;

    public static boolean boolMusicPlaying = false;
    /**
     * Index of the last tapped row, -1 until the first tap; that -1 is what lets the very first
     * tap start playback directly.
     */
    static int lastPos=-1;

    public void lolipop(String Title) {

        this.Title = Title;
        Bundle args = new Bundle();
        args.putString("TITLE", Title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_news, container, false);
        // getArguments() is null unless lolipop or setArguments ran before the fragment was shown.
        Title = getArguments().getString("TITLE");

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Defines.MY_ACTION);
        // Receives Defines.MY_ACTION; pBar and Hits_ are set only after a first tap, so a
        // broadcast before that is ignored.
        getActivity().registerReceiver(myReceiver, intentFilter);

        gridView =  view.findViewById(R.id.gridview_news_fragment);

        swipRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // No connectivity check guards the load here; playAudio checks it at each tap instead.
        UrlXml = Defines.getUrlOfTitle(this.Title);

        //init My Request with swipe refresh
        swipRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);

        swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull empties the cache, so the new download is parsed.
                Defines.setListStatic(Title, new ArrayList<News>());
                execRequest();
            }
        });

        // post() waits until the layout is attached and shows the spinner for the first load,
        // since onPreExecute does not; a pull gesture shows it by itself.
        swipRefresh.post(new Runnable() {
            @Override
            public void run() {
                // Fetching data from server
                swipRefresh.setRefreshing(true);
                execRequest();
            }
        });

        //pause if click on another item radio
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //stop play radio playing
                for (int i = 0; i <=itemList.size(); i++) {

                    try
                    {
                        View v = parent.getChildAt(i);

                        ImageView iconPLast = (ImageView) v.findViewById(R.id.imageView_icon_radio);
                        ImageView iconPLastHits = (ImageView) v.findViewById(R.id.imageView_hits_radio);

                        iconPLast.setImageResource(R.drawable.ic_play);
                        iconPLastHits.setVisibility(View.GONE);
                        pBar.setVisibility(View.GONE);

                    }catch (Exception e) {

                    }

                }

                //update views
                iconP = (ImageView) view.findViewById(R.id.imageView_icon_radio);
                pBar = (ProgressBar) view.findViewById(R.id.progressBar_radio);
                Hits_= (ImageView) view.findViewById(R.id.imageView_hits_radio);

                //check status audio
                if(Hits_.getVisibility() == View.VISIBLE) {
                    pBar.setVisibility(View.GONE);
                }
                else {
                    pBar.setVisibility(View.VISIBLE);
                }

                iconP.setImageResource(R.drawable.ic_stop);

                //get Audio
                News p=  itemList.get(position);
                strAudioLink=p.getLink();
                strAudioTitle=p.getTitle();

                // Must run after strAudioLink and strAudioTitle are set, since playAudio sends
                // them to the service.
                buttonPlayStopClick(position);
            }
        });

        //create service intent
        try {

            serviceIntent = new Intent(getActivity(), PlayServiceRadio.class);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        //analytics
        util.googleAnalytics(getActivity(), "List "+Title);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in onCreateView, so a new receiver is registered
        // and removed with each view.
        getActivity().unregisterReceiver(myReceiver);
    }

    // request
    private void execRequest() {
        asynTask task = new asynTask();
        task.execute(new String[]{UrlXml});
    }

    // ASYNTASK
    private class asynTask extends AsyncTask<String, Void, String> {
        List<News> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = HttpManager.getData(urls[0], 0);

            // A cached list for this Title takes priority; the feed is still downloaded, but its
            // result is parsed only when the cache is empty (at first, or after a pull to
            // refresh), and the parsed list is then stored.
            if(Defines.getListStatic(Title).size()>0) {
                list= (List<News>) Defines.getListStatic(Title);
            }
            else {
                list = xmlParser.parserItem(result);
                // An empty parsed list is stored too, so the next load still sees an empty cache
                // and parses again.
                Defines.setListStatic(Title,list);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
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
        if (itemList.size() > 0) {

            // Each load sets a new newsAdapter over itemList with the radio row layout, so
            // positions stay aligned with the tap handler's itemList.get(position).
            newsAdapter adapter = new newsAdapter(getActivity(), R.layout.item_list_radio, itemList);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);

        }
    }

    // broadCast
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // The value defaults to 0 when the extra is missing; only a positive value counts as
            // playback started, and a null pBar means no row has been tapped yet.
            int datapassed = intent.getIntExtra("DATAPASSED", 0);
            if(datapassed>0 && pBar != null) {

                pBar.setVisibility(View.GONE);
                Hits_.setVisibility(View.VISIBLE);
            }
        }
    }


    // Audio
    private void buttonPlayStopClick(int position) {

        // Four cases, traced with rows 2 and 5. The first tap on 2 (not playing, lastPos -1)
        // plays. Tapping 2 again while it plays stops it. Tapping 2 once more (stopped, lastPos 2)
        // takes the last branch and restarts. Tapping 5 while 2 plays stops and plays the new
        // link.
        if((boolMusicPlaying)&&(position==lastPos))
        {
            stopMyPlayService();
            boolMusicPlaying=false;

        }
        else if((boolMusicPlaying)&&(lastPos>=0))
        {
            //stop and play
            stopMyPlayService();
            playAudio();
            boolMusicPlaying=true;
        }
        else if((!boolMusicPlaying)&&(lastPos<0))
        {
            playAudio();
            boolMusicPlaying=true;
        }
        else
        {
            //stop and play
            stopMyPlayService();
            playAudio();
            boolMusicPlaying=true;
        }
        // Recorded for every outcome, including a stop, so the next tap compares against this row.
        lastPos=position;
    }

    //stop
    public void stopMyPlayService()
    {
        try
        {
            // Exceptions, such as the one from a null activity, are printed and ignored, so the
            // flag below is still cleared.
            getActivity().stopService(serviceIntent);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        boolMusicPlaying=false;
    }

    //play
    private void playAudio()
    {

        // When offline, only a toast shows and the service is not started.
        if (!HttpManager.checkConnectivity(getActivity())) {

            Toast.makeText(getActivity(),"Erreur connexion", Toast.LENGTH_SHORT).show();

        }
        else{
            // Stops any running playback before starting the service with the new link and title;
            // this also clears boolMusicPlaying, which is why callers set it to true afterwards.
            stopMyPlayService();
            serviceIntent.putExtra("sentAudioLink",strAudioLink);
            serviceIntent.putExtra("sentAudioTitle",strAudioTitle);

            try
            {
                getActivity().startService(serviceIntent);
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }
}
