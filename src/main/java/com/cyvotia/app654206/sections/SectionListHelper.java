/*
 * Binds the activity's section list view to a new SectionListAdapter and the given click listener,
 * replacing the adapter held in the static field each time.
 */
package com.cyvotia.app654206.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app654206.R;

/**
 * Helper class for section list building and management
 */
public final class SectionListHelper {
	
	private static SectionListAdapter adapter;
	
	public static final void bindSectionList(Activity activity, SectionClickListener listener) {
		ListView listView = (ListView) activity.findViewById(R.id.section_list);
		adapter = new SectionListAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}
}
