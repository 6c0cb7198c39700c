/*
 * Handles taps in the section list. The constructor takes a snapshot of the configured module
 * entries in the module map's value order, which is the same order SectionListAdapter shows them.
 * A tap closes the sliding drawer if the layout has one. It then picks the entry at the tapped
 * position and passes its URL, name and numeric content type to the action router.
 */
package com.cyvotia.app654206.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.config.ModuleEntry;
import com.cyvotia.app654206.log2.ContentSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A click listener for navigating the section menu or slider.
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {
	
	protected Activity activity;
	private List entries;
	private View anchorView;
	
	/**
	 * 
	 * @param activity
	 * @param anchorView
	 */
	public SectionClickListener(Activity activity, View anchorView) {
		this.activity = activity;
		entries = new ArrayList(ManagerRegistry.getInstance().
				getConfig().getConfig().getModules().values());
		this.anchorView = anchorView;
	}

	/**
	 * Open the specified item that was clicked
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		  SlidingDrawer sliderView = (SlidingDrawer) activity.findViewById (R.id.slider);
		  if (sliderView != null)
		  {
		    sliderView.close();
		  }
		
		  if (anchorView != null)
		  {
		  }
		  
		  // The position indexes the snapshot, so it matches the shown row only while the adapter
		  // was built from the same config.
		  ModuleEntry entry = (ModuleEntry) entries.get(position);

		  openEntry(entry, position);
	}
	
	protected void openEntry(ModuleEntry entry, int position) {
		int type = ContentSwitcher.idForName(entry.getType());
          // The activity is cast to BaseActivity, so a listener built with any other activity
          // throws here.
          ManagerRegistry.getInstance().getActionRouter().handleAction((BaseActivity)activity, entry.getUrl(), entry.getName(), type);
	}
}
