/*
 * Shows a PhoneGap section inside a one-tab host whose content is PhoneGapActivityGroup, with an
 * optional ad banner and a section list. onCreate passes its intent extras to the tab and fills
 * the slider title from the section extra. When ads are enabled, it creates the ad view and loads
 * it through AdViewListener, which attaches the view to the ad_marker container. onDestroy
 * detaches and disposes of that ad view.
 */
package com.cyvotia.app654206.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.sections.SectionListHelper;

public class PhoneGapTabActivity extends TabActivity
{

    /**
     * Package-visible so AdViewListener can attach it, and it stays null when ads are off.
     */
    View adView;

    public PhoneGapTabActivity()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        // Zero sets no window animation resource, so the screen opens without a transition.
        getWindow().setWindowAnimations(0);
        Bundle extras = getIntent().getExtras();
        String section = extras.getString("section");
        if(section != null)
            ((TextView)findViewById(R.id.slider_text)).setText(section);
        TabHost tabhost = getTabHost();
        Intent intent = (new Intent()).setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        android.widget.TabHost.TabSpec tabspec = tabhost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(intent);
        tabhost.addTab(tabspec);
        // The host has only one tab, so index 0 selects it.
        tabhost.setCurrentTab(0);
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.ad_marker);
        if(ManagerRegistry.getInstance().getAdManager().isAdsEnabled())
        {
            adView = ManagerRegistry.getInstance().getAdManager().createAdView(this, linearlayout);
            AdViewListener adlistener = new AdViewListener(this, linearlayout);
            ManagerRegistry.getInstance().getAdManager().loadAd(adView, adlistener);
        }
        // adView is null here when ads are disabled.
        SectionListHelper.bindSectionList(this, new ActivityFinisher(this, adView));
    }

    @Override
    protected void onDestroy()
    {
        // The view is detached from its parent, if an ad loaded into it, before a WebView is
        // destroyed.
        if(adView != null) {
            if(adView.getParent() != null)
                ((ViewGroup)adView.getParent()).removeView(adView);
            if(adView instanceof WebView)
                ((WebView)adView).destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back always finishes this activity, and overridePendingTransition(0, 0) removes the exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
