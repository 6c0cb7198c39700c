/*
 * Holds the colours and header-image flag parsed from the configuration section and applies them
 * to an activity's title bar. The fields start at white or black defaults until ConfigSource's
 * parser overwrites them. applyHeader chooses one of three header layouts from the screen
 * orientation and the image flag.
 */
package com.cyvotia.app654206.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app654206.R;

public final class ThemeStyle {
	private int headerBg = Color.WHITE;

	private int sectionHeaderBg = Color.WHITE;

	private int headerTitleBg = Color.BLACK;

	private int rowDescColor = Color.BLACK;

	private int rowTitleColor = Color.BLACK;

	/**
	 * Starts as a hex string, but ConfigSource replaces it with the rgb(r,g,b) form built from the
	 * row title colour.
	 */
	private String rgbString = "#000000";

	private boolean hasHeaderImage = false;

	private String headerImage;
	
	public ThemeStyle() {
	}

	public void setHeaderBg(int headerBg) {
		this.headerBg = headerBg;
	}

	public void setSectionHeaderBg(int sectionHeaderBg) {
		this.sectionHeaderBg = sectionHeaderBg;
	}

	public void setHeaderTitleBg(int headerTitleBg) {
		this.headerTitleBg = headerTitleBg;
	}

	public int getRowDescColor() {
		return rowDescColor;
	}

	public void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

	public int getRowTitleColor() {
		return rowTitleColor;
	}

	public void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

	public String getRgbString() {
		return rgbString;
	}

	public void setRgbString(String rgbString) {
		this.rgbString = rgbString;
	}

	public void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	/**
	 * The activity's layout must contain titletext and titleimage views. Landscape hides both
	 * views and goes fullscreen whatever the image flag says. Portrait shows the bundled header
	 * drawable when the flag is set, and otherwise shows the title text on the headerBg colour.
	 */
	public void applyHeader(Activity activity, String title) {
		TextView headerText = (TextView)activity.findViewById(R.id.titletext);
		ImageView headerImage = (ImageView)activity.findViewById(R.id.titleimage);
		
		 int orientation = activity.getResources().getConfiguration().orientation;
		 if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			 headerImage.setVisibility(View.GONE);
			 headerText.setVisibility(View.GONE);
			 activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 } else if (hasHeaderImage) {
			 headerText.setVisibility(View.GONE);
			 // This shows the packaged header drawable resource, not the headerImage string stored
			 // by setHeaderImage.
			 headerImage.setImageResource(R.drawable.header);
			 headerImage.setVisibility(View.VISIBLE);
		 } else {
			 headerImage.setVisibility(View.GONE);
			 headerText.setVisibility(View.VISIBLE);
			 headerText.setText(title);
			 headerText.setBackgroundColor(headerBg);
		 }	
	}
}
