/*
 * Main screen of the app. onCreate starts the manager registry, themes the header, wires the
 * sliding section drawer, the optional ad, and the album grid and feed list click listeners. It
 * then routes either to the router's current history link or to the configured primary module.
 * Loading progress arrives as handler messages: code 10099 sets the slider text, and all other
 * codes go to the feed loader registry. The lifecycle methods forward to the registry, log any
 * exception and still make the super call. refreshFeed reloads the current or primary section and
 * the ad.
 */
package com.cyvotia.app654206.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.album.listeners.AlbumItemClickListener;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.config.ModuleEntry;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.FeedManager;
import com.cyvotia.app654206.feed.click.FeedItemClickListener;
import com.cyvotia.app654206.feed.loader.FeedLoadCallback;
import com.cyvotia.app654206.history.HistoryEntry;
import com.cyvotia.app654206.log2.ActionRouter;
import com.cyvotia.app654206.log2.ContentSwitcher;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.sections.SectionClickListener;
import com.cyvotia.app654206.sections.SectionListHelper;
import com.cyvotia.app654206.ui.CustomImageView;
import com.cyvotia.app654206.util.DensityUtil;
import com.cyvotia.app654206.util.ErrorDialog;
import com.cyvotia.app654206.util.NetworkUtils;
import com.cyvotia.app654206.util.StringUtil;

public class MainActivity extends BaseActivity {

    /**
     * Stays null when ads are disabled. SectionClickListener receives it as is, and refreshFeed
     * and onDestroy check it for null.
     */
    View adView;
    /**
     * Set in onCreate from the slider_text view and updated by onMessage for code 10099.
     */
    private TextView sliderText;
    /**
     * Drawer handle height. It holds 50 until onCreate replaces it with DensityUtil.dpToPx(50).
     */
    int handleHeight = 50;

    /**
     * Stores the view's on-screen bounds, grown by 4 pixels on each side.
     */
    static void updateGlowRect(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // A negative inset grows the rect on every side. For example, bounds (100,200)-(140,240)
        // become (96,196)-(144,244).
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // All of onCreate runs inside one try. A failure at any step logs the exception, skips the
        // remaining setup, and leaves the activity open.
        try {
        	/*
        	 * Inflate the base display
        	 */
            setContentView(R.layout.main);
            
        	/*
        	 * Register + Start Self + Scheduler
        	 */
            ManagerRegistry.getInstance().start(this);

            handleHeight = DensityUtil.dpToPx(50);

            /*
             * Setup initial UI properties
             */
            AppConfig appConfig = ManagerRegistry.getInstance().getConfig().getConfig();

            // Init toolbar color
            appConfig.getTheme().applyHeader(this, appConfig.getDisplayName());

            LinearLayout adPlaceHolder=(LinearLayout)findViewById(R.id.ad_marker);
            
            View sText = findViewById(R.id.slider_text);
    		 
            CustomImageView refreshImage = (CustomImageView) findViewById(R.id.slider_refresh);
            final SlidingDrawer sDrawer = (SlidingDrawer) findViewById(R.id.slider);
            // This single Rect is shared by the layout, touch, open and close listeners, so all
            // four read and write the same bounds.
            final Rect glowRect = new Rect();
            
            //Listen for when this view is layed out
            refreshImage.setOnLayoutListener(new SliderLayoutListener(this,refreshImage,glowRect));
            
            //Listen for when touch before the scrolling begins
            sDrawer.setOnTouchListener(new SliderTouchListener(this,glowRect));

            //Listen for when the drawer opens
            sDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this,refreshImage,glowRect));

            //Listen for when the drawer closes
            sDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this,refreshImage,glowRect));
            
            sliderText = (TextView)sText;

            /*
            * Image ads can have null as an intialization view
            */
            if(ManagerRegistry.getInstance().getAdManager().isAdsEnabled()) {
                // Only created when the ad manager reports ads enabled. The load listener is given
                // the placeholder layout the ad was created for.
                adView =ManagerRegistry.getInstance().getAdManager().createAdView(this,adPlaceHolder);
                AdLoadListener adLoadListener=new AdLoadListener(this,adPlaceHolder);
                ManagerRegistry.getInstance().getAdManager().loadAd(adView,adLoadListener);
            }
            else
                if(LoggerService.getLogger().isInfoEnabled()) {
                    // The check on isInfoEnabled avoids logging when info output is off.
                    LoggerService.getLogger().info("Ads disabled.  See previous log messages for reason.");
                }

            /*
            * All grids or lists can have their listener setup the same way 
            */
            GridView albumView = (GridView)findViewById(R.id.albumview);
			albumView.setOnItemClickListener(new AlbumItemClickListener(this));

            ListView feedView = (ListView)findViewById(R.id.feedview);
            feedView.setOnItemClickListener(new FeedItemClickListener(this));

           
            /*
             * Setup Sections not Module based tabs
             */
            SectionListHelper.bindSectionList(this,new SectionClickListener(this, adView));

            /*
            * Show the slider progress while the module loads
            */
            showSliderProgress();

            /*
             * Just kick off the landing module
             */
            if(ManagerRegistry.getInstance().getActionRouter().getCurrentLink()!=null) {
            	// A current link from history takes precedence, and its key, title and view id are
            	// replayed through the router.
            	ActionRouter router=ManagerRegistry.getInstance().getActionRouter();
            	HistoryEntry link=ManagerRegistry.getInstance().getActionRouter().getCurrentLink();
            	router.handleAction(this, link.key, link.title, link.viewId);
            }
            else { //Else load primary section by default.
            	// With no current link, the primary module from config is loaded. Its type string
            	// is mapped to a view id by ContentSwitcher.idForName, and its url and name go to
            	// the router.
            	ModuleEntry primaryModule = ManagerRegistry.getInstance().getConfig().getConfig().getPrimaryModule();
            	ManagerRegistry.getInstance().getContentSwitcher();
            	int routerId = ContentSwitcher.idForName(primaryModule.getType());

            	/*
                  * Load the default module for our session
                  * if user does not have a history.
                  */
            	ManagerRegistry.getInstance().getActionRouter().handleAction(this, primaryModule.getUrl(), primaryModule.getName(), routerId);
            }
        } 
        /*
         * Catch any crashes during main init logic, and report unexpected errors
         */
        catch(Exception e) {
        	// Errors are only logged; the activity is not finished, so the screen may be partly
        	// set up.
        	ErrorLogger.logException(e);
        }
    }

    @Override
    protected final void onMessage(Message msg) {
        // Code 10099 carries a "text" bundle entry. Text that StringUtil.isBlank accepts leaves
        // the slider text unchanged. Every other code is passed to the feed loader registry
        // together with this activity.
        if(msg.what==10099) {
        	String text = msg.getData().getString("text");
        	if(!StringUtil.isBlank(text)) {
        		sliderText.setText(text);
        	}
        }else
        	ManagerRegistry.getInstance().getFeedLoaderRegistry().dispatchMessage(this,msg);
    }

    @Override
    protected void onDestroy() {
        try {
            // The registry is stopped first. If stop throws, the ad cleanup below is skipped, but
            // super.onDestroy still runs after the catch.
            ManagerRegistry.getInstance().stop(this);
        	if(adView!=null) {

                ViewGroup parent = (ViewGroup) adView.getParent();
                if(parent != null){
                    parent.removeView(adView);
                    // A WebView ad is destroyed only after it is removed from a parent. An ad with
                    // no parent is not destroyed; the field is simply cleared.
                    if(adView instanceof WebView)
                        ((WebView)adView).destroy();
                }
                adView=null;
            }
        }
        catch(Exception e) {
    		ErrorLogger.logException(e);
    	}
        super.onDestroy();
    }

    @Override
    protected void onPause() {
    	// Registry hooks run before the super call in this and the other lifecycle methods. Their
    	// exceptions are logged rather than rethrown, so an Exception never skips the required
    	// super call.
    	try { 
    		ManagerRegistry.getInstance().pause(this);
    	}
    	catch(Exception e) {
    		ErrorLogger.logException(e);
    	}
		super.onPause();
    }

    @Override
    protected void onResume() {
    	try {
            ManagerRegistry.getInstance().resume(this);
    	}
        catch(Exception e) {
    		ErrorLogger.logException(e);
    	}
		super.onResume();
    }
    
    @Override
    protected void onStart() {
        try {
            ManagerRegistry.getInstance().onStart(this);
        }
        catch(Exception e) {
    		ErrorLogger.logException(e);
    	}
		super.onStart();
    }

    @Override
    protected void onStop() {
        try {
    		ManagerRegistry.getInstance().onStop(this);
    	}
    	catch(Exception e) {
    		ErrorLogger.logException(e);
    	}
		super.onStop();
    }

    @Override
    public void onBackPressed() {
        // One Back press can do two things. It closes an open drawer, and it also asks the router
        // to step back. Only when openLastLink returns false does the default Back run and leave
        // the activity.
        SlidingDrawer sDrawer = (SlidingDrawer) findViewById(R.id.slider);
        if (sDrawer != null && sDrawer.isOpened()) {
        	sDrawer.animateClose();
        }
        ActionRouter router = ManagerRegistry.getInstance().getActionRouter();
        //Let the router go back first; leave only if it could not.
        if (!router.openLastLink(this))
			super.onBackPressed();
   	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }
    @Override
    public void overridePendingTransition (int enterAnim, int exitAnim) {
        // Every transition requested on this activity is replaced with no animation, whatever
        // animation ids are passed in.
        super.overridePendingTransition(0, 0);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The sections item opens the drawer if the layout has one, and refresh calls
            // refreshFeed. Other ids return false so the system can handle them.
            case R.id.mnu_sections:
                SlidingDrawer sDrawer = (SlidingDrawer) findViewById(R.id.slider);
                if (sDrawer != null)
                    sDrawer.animateOpen();
                return true;
            case R.id.mnu_refresh:
                refreshFeed();
                return true;
            default:
                return false;
        }
    }

    final void refreshFeed() {
    	
    	// Without a connection, only an error dialog is shown: no progress indicator, no reload
    	// and no ad refresh.
    	boolean hasConnection = NetworkUtils.isConnected(this);
		if(hasConnection) {
			showSliderProgress();
			String id = null;
			String title = null;
			
			/*
			 * Get the active section 
			 */
			if(ManagerRegistry.getInstance().getActionRouter().getCurrentLink()!=null) {
    			id=ManagerRegistry.getInstance().getActionRouter().getCurrentLink().key;
    			title=ManagerRegistry.getInstance().getActionRouter().getCurrentLink().title;
    			}
			else {
					/*
					 * Get the primary section
					 */
					AppConfig appConfig = ManagerRegistry.getInstance().getConfig().getConfig();
					ModuleEntry primaryModule = appConfig.getPrimaryModule();
					id=primaryModule.getUrl();
					title = primaryModule.getName();
					}

            /*
            * Load data via async task
            * If this is an album module, display in gridview instead of feedview
            */
            ModuleEntry module=(ModuleEntry)ManagerRegistry.getInstance().getConfig().getConfig().getModules().get(id);            
            // An album module reloads into the grid with code 10003. Any other type reloads into
            // the list with code 10001. Both use 10007 as the second code.
            FeedLoadCallback callback=module.getType().equals("album") ? 
            		new FeedLoadCallback(this,id,title,R.id.albumview,10003, 10007,false) : 
            		new FeedLoadCallback(this,id,title,R.id.feedview,10001, 10007,false);

            FeedManager.getInstance().refreshFeed(this, id,callback);

            /*
			 * Refresh our ad... (if we have on)
			 */
            if(adView!=null)
            	ManagerRegistry.getInstance().getAdManager().loadAd(adView,null);
        }
		else {
			ErrorDialog.showErrorDialog(this,"No Internet Connection");
		}
    }

    private final void showSliderProgress() {
		View sRefresh = findViewById(R.id.slider_refresh);
		View sProgress = findViewById(R.id.slider_progress);
		sProgress.setVisibility(View.VISIBLE);
		// GONE removes the refresh icon from the layout, not just from sight, while the progress
		// view takes its place.
		sRefresh.setVisibility(View.GONE);
    }

}
