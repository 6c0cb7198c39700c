package com.cyvotia.app654206.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.config.ModuleEntry;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for distributing section information to the list
 */
public final class SectionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List entries;
	private Activity activity;

	/**
	 * Entries are copied once from the config's module map at construction, so later config changes
	 * are not reflected until a new adapter is built.
	 */
	public SectionListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		entries = new ArrayList(ManagerRegistry.getInstance().getConfig().getConfig().getModules().values());
	}

	public final int getCount() {
		return entries.size();
	}

	public final Object getItem(int position) {
		return entries.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse the holder stored in the tag; only newly inflated rows look up their
	 * child views.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		InputStream is = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.sectionIcon);
			holder.title = (TextView) convertView.findViewById(R.id.sectionName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ModuleEntry entry = (ModuleEntry) entries.get(position);

		holder.title.setText(entry.getName());

		// Cleared first, so a row without a readable icon shows none rather than a recycled one.
		holder.imageView.setImageBitmap(null);
		if (entry.getIcon() != null) {
			String path = "tabbar_images/" + entry.getIcon();
			// A missing or unreadable asset is logged and the row is still returned with its title
			// set.
			try {
				is = activity.getAssets().open(path);
				Bitmap bmp = BitmapFactory.decodeStream(is);
				holder.imageView.setImageBitmap(bmp);
			}
			catch(IOException ex) {
				ErrorLogger.logException(ex);
			}
			finally {
				// The stream is closed even when opening succeeded but decoding or binding failed.
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
			}
		}

		convertView.setTag(holder);

		return convertView;
	}

}
