/*
 * Shows one album image full screen. onCreate reads the url, feed_url and caption extras and
 * builds the page through SocializeHelper's action bar. It then gives the flipper, image and
 * caption views to a new ImageDisplayCallback and asks the shared image cache for the url, passing
 * an ActivityCallback built from this activity. onMessage hands code 10002 messages to that
 * viewer. onDestroy recycles the viewer's cached drawable.
 */
package com.cyvotia.app654206.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.album.callbacks.ActivityCallback;
import com.cyvotia.app654206.album.image.ImageDisplayCallback;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.socialize.SocializeHelper;

public class AlbumImageActivity extends BaseActivity {

    /**
     * Set in onCreate and read by onMessage and onDestroy. It stays null until onCreate reaches
     * the constructor below.
     */
    private ImageDisplayCallback imageViewer;
    private ActivityCallback imageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Hide toolbar before message
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. A key that is missing only yields a null string.
        String url = getIntent().getExtras().getString("url");
        String parentUrl = getIntent().getExtras().getString("feed_url");
        String title = getIntent().getExtras().getString("caption");

        SocializeHelper socializeHelper = new SocializeHelper();
        View pageView = socializeHelper.showActionBar(this, R.layout.album_image_view, parentUrl, url, title);
        setContentView(pageView);

        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView image = (ImageView) findViewById(R.id.album_image);
        TextView caption = (TextView) findViewById(R.id.album_caption);

        // Child 0 of the flipper is shown before the cached image is requested.
        flipper.setDisplayedChild(0);

        // On a first create the field is still null. A non-null value means this instance already
        // held a viewer, and its drawable is released before the viewer is replaced.
        if(imageViewer!=null) {
        	LoggerService.getLogger().debug("Disposing image");
        	imageViewer.recycleCachedDrawable();
        }
		
        imageViewer = new ImageDisplayCallback(flipper,image,caption,url,title);
        this.imageCallback = new ActivityCallback(this);

        // The request is made only after imageViewer is built, because onMessage calls the viewer
        // without a null check.
        ManagerRegistry.getInstance().getImageCache().getImageCache().request(url, imageCallback);

    }

    @Override
    protected final void onMessage(Message msg) {
    	// Message codes other than 10002 are ignored.
    	if(msg.what== 10002)
    		imageViewer.handleMessage(this, msg);
    }
	
    @Override
	protected void onDestroy() {
        if(imageViewer!=null) {
            LoggerService.getLogger().debug("Disposing image");
            imageViewer.recycleCachedDrawable();
        }
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If this activity is the root of its task, Back starts MainActivity and finishes this
		// screen instead of leaving the task. Any other key, or Back when the activity is not
		// root, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot())
		{
			Intent main = new Intent(this, MainActivity.class);
			startActivity(main);
			this.finish();			
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}  	

}
