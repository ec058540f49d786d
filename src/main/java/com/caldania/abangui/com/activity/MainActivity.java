/*
 * Builds the app's home screen: a toolbar, a navigation drawer, a tabbed ViewPager of content
 * fragments, an ad strip and a rotating flash-news line. onCreate wires these up in order, with
 * setupViewPager filling the adapter before processIntent may jump to the radio page and before
 * the TabLayout is bound to the pager. Flash news is fetched on a worker thread by
 * FlashNewsFetcher, handed back to the main thread through m_newsHandler, then cycled every
 * m_interval milliseconds by m_statusChecker, which shares listFlash and the index cpt. A back
 * press always goes through a confirmation dialog, which may also stop the radio service.
 */
package com.caldania.abangui.com.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.activityTablet.FragmentDrawerTablet;
import com.caldania.abangui.com.activityTablet.GridCaricatureFragmentTablet;
import com.caldania.abangui.com.activityTablet.ListNewsFragmentTablet;
import com.caldania.abangui.com.activityTablet.ListRadioFragmentTablet;
import com.caldania.abangui.com.activityTablet.ListVideoFragmentTablet;
import com.caldania.abangui.com.activityTablet.ListYoutubeFragmentTablet;
import com.caldania.abangui.com.adapter.ViewPagerAdapter;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.GlobalSharedPreference;
import com.caldania.abangui.com.util.PlayServiceRadio;
import com.caldania.abangui.com.util.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both drawer listener interfaces so either the phone or the tablet drawer fragment can
 * report to it; the two callbacks below have empty bodies, so a drawer selection changes nothing
 * here.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, FragmentDrawerTablet.FragmentDrawerListenerTablet {

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private FragmentDrawerTablet drawerFragmentTablet;
    ViewPagerAdapter adapter;
    /**
     * Static, so these hold the pager and tab views of the most recently created MainActivity and
     * can be reached without an instance.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public TextView txtFlash;
    /**
     * Created only when the first flash list arrives, on the main thread; it schedules every later
     * run of m_statusChecker.
     */
    Handler m_handler;
    /**
     * Built in onCreate on the main thread, so its handleMessage also runs there, which lets the
     * fetched list be shown in txtFlash from the UI thread.
     */
    Handler m_newsHandler;
    /**
     * Flash items to rotate; replaced as a whole by setListFlash once the worker thread delivers a
     * non-empty list.
     */
    private List<News> listFlash = new ArrayList<News>();
    int m_interval = 8000; // 8 seconds
    /**
     * Index of the next flash title to show; advanced after each display and wrapped back to 0
     * when it reaches the list size.
     */
    int cpt = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Effacement des donnees temporaires de la sharedPreference
        GlobalSharedPreference.deleteListDataTemp(MainActivity.this);

        // Toolbar Top
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must become the action bar before the calls below, otherwise
        // getSupportActionBar would return null.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.ic_logo));
        // The logo icon is shown in place of a text title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // DrawerMenu
            drawerFragment = (FragmentDrawer)
                    getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

            // Hands the drawer fragment its layout and the toolbar, then registers this activity
            // for its item callbacks.
            drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
            drawerFragment.setDrawerListener(this);

        // Recuperation de viewPager pour tous les Fragments
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be filled before processIntent can move to a page and before tabLayout
        // builds its tabs from the pager.
        setupViewPager(viewPager);
        // Traitement de l'intent et set viewpager sur le radio menu si demande
        processIntent(getIntent());

        // Recuperation de tabLayout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page, labelled with the title given to addFragment.
        tabLayout.setupWithViewPager(viewPager);
        // Traitement de tab_layout
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos  = tab.getPosition();
                viewPager.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int pos  = tab.getPosition();
                viewPager.setCurrentItem(pos);
            }
        });

        // Recuperation du layout ad et ajout des ads
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_ads);
        util.setAds(this, linearLayout);

        // recuperation du text view flash info
        txtFlash = (TextView) findViewById(R.id.flashInfo);
        // Traitement de la tailleText du flashInfo si tablette
        if (util.isTablet(this)) {
            // Larger flash text on tablets; setTextSize(float) reads the value in scaled pixels.
            txtFlash.setTextSize(18);
        }

        // Traitement du flash Info
        m_newsHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // The list comes back under the same "news" key that FlashNewsFetcher used; the
                // repeating display starts only here, so the rotation never begins without a list.
                setListFlash((List<News>) msg.getData().getSerializable("news"));
                m_handler = new Handler();
                // The first run shows a title at once and schedules the next one.
                startRepeatingTask();
            }
        };
        // Recuperation de la liste flashinfo
        FlashNewsFetcher flashNewsFetcher = new FlashNewsFetcher();
        // The fetch runs off the UI thread. Results come back through m_newsHandler, set above.
        flashNewsFetcher.start();
    }

    // defintion du thread associe au flash info
    class FlashNewsFetcher extends Thread {
        public void run() {
            List<News> news = FlashInfo.GetListeFlashInfo();
            Bundle bundle = new Bundle();
            bundle.putSerializable("news", (Serializable) news);
            Message msg = new Message();
            msg.setData(bundle);
            // A null or empty result sends nothing, so m_handler stays null and no flash text is
            // ever shown for this activity.
            if(news != null && news.size() > 0) {
                m_newsHandler.sendMessage(msg);
            }
        }
    }

    public List<News> getListFlash() {
        return listFlash;
    }

    public void setListFlash(List<News> listFlash) {
        this.listFlash = listFlash;
    }

    // Runnable assiocie au flash info
    Runnable m_statusChecker = new Runnable()
    {
        @Override
        public void run()
        {
            // Stops once the activity is destroyed, so a dead screen is neither updated nor kept.
            if(listFlash != null && !getSupportFragmentManager().isDestroyed()) {

                // The next run is queued before the title is read, so the cycle keeps going every
                // m_interval ms for as long as the guard above holds.
                m_handler.postDelayed(m_statusChecker, m_interval);
                String flash = getListFlash().get(cpt).getTitle();
                // Traitement de la ligne d'info si tablette
                if (util.isTablet(MainActivity.this) && flash.length() > 140) {
                    flash = flash.substring(0, 140) + "...";
                }
                String text = "<font color=#FF0000> Flash : </font>" + flash;
                txtFlash.setText(Html.fromHtml(text));
                cpt++;
                // Keeps the index within 0..size-1; with 5 titles cpt goes from 4 back to 0.
                if (cpt == getListFlash().size()) {
                    cpt = 0;
                }
            }
        }
    };

    // Lancement du Runnable
    void startRepeatingTask()
    {
        // Calls run directly on the calling (main) thread, so the first title appears immediately;
        // later runs come from m_handler.
        m_statusChecker.run();
    }

    // Création de viewPager
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // String[] : Titres des pages => Defines.dataParent

        for (int i = 0; i < Defines.dataParent.length; i++) {

            if (i == 1) {
                // un fragment par titre Info Locale dans Defines
                //gridView pour une tablette
                for (int j = 0; j < Defines.dataChild.length; j++) {

                    if(!util.isTablet(this)) {
                        ListNewsFragment mFragment = new ListNewsFragment();
                        mFragment.lolipop(Defines.dataChild[j]);
                        adapter.addFragment(mFragment, Defines.dataChild[j]);
                    }else {
                        ListNewsFragmentTablet mFragmentTablet = new ListNewsFragmentTablet();
                        mFragmentTablet.lolipop(Defines.dataChild[j]);
                        adapter.addFragment(mFragmentTablet, Defines.dataChild[j]);
                    }
                }
            } else if (i == 4) {
                //listview  pour une tablette
                if(!util.isTablet(this)) {
                    ListYoutubeFragment mFragment = new ListYoutubeFragment();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }else {
                    ListYoutubeFragmentTablet mFragment = new ListYoutubeFragmentTablet();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }
            }else if (i == 0) {
                //listview  pour une tablette
                if(!util.isTablet(this)) {
                    ListNewsFragment mFragment = new ListNewsFragment();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }else {
                    ListNewsFragmentTablet mFragmentTablet = new ListNewsFragmentTablet();
                    mFragmentTablet.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragmentTablet, Defines.dataParent[i]);
                }
            } else if (i == 7 || i == 3 || i == 2 ) {
                //gridView pour une tablette
                if(!util.isTablet(this)) {
                    GridCaricatureFragment mFragment = new GridCaricatureFragment();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }else {
                    // traitement du layout pour tablette
                    GridCaricatureFragmentTablet mFragmentTablet = new GridCaricatureFragmentTablet();
                    mFragmentTablet.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragmentTablet, Defines.dataParent[i]);
                }
            }  else if (i == 6) {
                //listview pour une tablette
                if(!util.isTablet(this)) {
                    ListVideoFragment mFragment = new ListVideoFragment();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }else {
                    ListVideoFragmentTablet mFragment = new ListVideoFragmentTablet();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }
            } else if (i == 5) {
                //listview  pour une tablette
                if(!util.isTablet(this)) {
                    ListRadioFragment mFragment = new ListRadioFragment();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }else {
                    ListRadioFragmentTablet mFragment = new ListRadioFragmentTablet();
                    mFragment.lolipop(Defines.dataParent[i]);
                    adapter.addFragment(mFragment, Defines.dataParent[i]);
                }
            }
        }
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onDrawerItemSelected(View view, int position) {
    }

    /**
     * Runs when an intent reaches the existing activity, so a RADIO extra on a later intent also
     * switches the pager to the radio page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        processIntent(intent);
    }

    /**
     * Because index 1 expands into several pages, the radio title is turned into a page position
     * with Defines.linkMenuTab instead of using index 5 directly. Without the RADIO extra the
     * current page is left unchanged.
     */
    private void processIntent(Intent intent) {
        //gestion de l'intent pour le radio
        boolean radio = intent.getBooleanExtra("RADIO", false);
        if (radio) {
            viewPager.setCurrentItem(Defines.linkMenuTab(Defines.dataParent[5]));
        }
    } // processIntent

    /**
     * The default back handling is never called; the activity closes only from a dialog button. If
     * either radio fragment reports music playing, the user chooses between stopping
     * PlayServiceRadio before exiting and exiting with the service still running; otherwise "Non"
     * just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        // verifier si le lecteur de la radio joue
        if(ListRadioFragment.boolMusicPlaying || ListRadioFragmentTablet.boolMusicPlaying){
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Infos")
                    .setMessage("Voulez-vous quitter la radio aussi ?")
                    .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopService(new Intent(MainActivity.this, PlayServiceRadio.class));
                            MainActivity.this.finish();
                        }
                    })
                    .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                        }
                    }).show();

        }
        else{
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Infos")
                    .setMessage("Voulez-vous quitter ?")
                    .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                        }
                    })
                    .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Every handled case still falls through to the superclass call, whose result this method
     * returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_item_contact:
                util.sendEmail(this);
                break;
            case R.id.menu_item_version:
                // Shows the versionName from getVersion, or an empty toast if it could not be
                // read.
                Toast.makeText(this, getVersion(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_item_conditionsuse:
                // Builds a dialog from custom_dialog whose two text views, DFP and GoogleAna, each
                // open an external terms page in a browser through ACTION_VIEW.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setTitle("Conditions d'utilisation et Confidentialité");
                TextView button_DFP = (TextView) dialog.findViewById(R.id.DFP);
                button_DFP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            String DFPURL = "https://www.google.com/doubleclick/publishers/small-business/terms.html";
                            Intent DFPIntent = new Intent(Intent.ACTION_VIEW);
                            DFPIntent.setData(Uri.parse(DFPURL));
                            startActivity(DFPIntent);

                    }
                });
                TextView button_GoogleAna = (TextView) dialog.findViewById(R.id.GoogleAna);
                button_GoogleAna.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            String GOOGLEANAURL = "https://www.google.com/analytics/terms/fr.html";
                            Intent GOOGLEANAIntent = new Intent(Intent.ACTION_VIEW);
                            GOOGLEANAIntent.setData(Uri.parse(GOOGLEANAURL));
                            startActivity(GOOGLEANAIntent);
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerTabletItemSelected(int position) {
    }

    // recuperation de la version de l'application
    String getVersion() {
        String s = "";
        try {
            s = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ex) {
            // ignore
        }
        return s;
    }
}
