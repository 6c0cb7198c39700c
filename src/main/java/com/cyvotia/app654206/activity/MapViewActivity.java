/*
 * Shows a single location on a Google map. onCreate parses the long and lat extras into fields,
 * centres and zooms the map on that point, and adds one marker labelled with the caption extra.
 * The find-address menu item reverse-geocodes the stored coordinates. It then opens the first
 * address through an ACTION_VIEW geo: query. Any activity result with request code 9000 closes the
 * screen.
 */
package com.cyvotia.app654206.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.overlay.MarkerOverlay;
import com.cyvotia.app654206.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows the location passed in the intent extras on a map.
 *
 */
public class MapViewActivity extends MapActivity {

    /**
     * Held in degrees; kept as fields so onOptionsItemSelected can geocode the same point later.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /*
         * Hide toolbar before message
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);
        MapView mv = (MapView)findViewById(R.id.feed_map_view);
        mv.setBuiltInZoomControls(true);

        String str_long = getIntent().getExtras().getString("long");
        String str_lat = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        // Double.parseDouble throws on a missing or non-numeric extra, so onCreate ends with that
        // exception.
        longitude = Double.parseDouble(str_long);
        latitude = Double.parseDouble(str_lat);

        // GeoPoint takes microdegrees as ints. For example, latitude 51.5074 becomes 51507400, and
        // intValue truncates any remaining fraction toward zero.
        Double lng = longitude * 1E6;
        Double lat = latitude * 1E6;


        GeoPoint geoPoint = new GeoPoint(lat.intValue(),lng.intValue());

        List<Overlay> overlays = mv.getOverlays();

        Drawable dr = getResources().getDrawable(R.drawable.maps_icon);

        MarkerOverlay markers = new MarkerOverlay(dr);

        OverlayItem item = new OverlayItem(geoPoint, caption, caption);

        mv.getController().animateTo(geoPoint);
        // The span is also in microdegrees, so 10000 asks for about 0.01 degree of latitude and of
        // longitude.
        mv.getController().zoomToSpan(10000,10000);
        markers.addItem(item);
        overlays.add(markers);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
    	switch (item.getItemId()) {
    	case R.id.mnu_find_address:
    		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
    		try {
    			// Asks for at most one address. An IOException from the geocoder is logged, and
    			// the item still counts as handled.
    			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
    			// Only the first address is used; with none, or no list, nothing happens.
    			if(addresses != null && addresses.size() > 0) {
    				// The geo:0,0?q= form passes the formatted address as a search query instead
    				// of the coordinates.
    				Uri uri = Uri.parse("geo:0,0?q=" + AddressFormatter.formatAddress(addresses.get(0)));
    				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
    				startActivity(intent);
    			}
    		} catch (IOException e) {
				ErrorLogger.logException(e);
			}
    		return true;
    	default:
    		return false;    		    			
    	}
    }    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Finishes for any result code, as long as the request code is 9000.
    	if(requestCode == 9000){ 
    		this.finish();
    	}
    }
}
