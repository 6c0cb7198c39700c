/*
 * Routes a navigation request to the screen for its view id and keeps a bounded back-stack of
 * visited links. handleAction records the link and then dispatches it. openLastLink pops the most
 * recent entry and replays it without recording it again, while hasLastLink only checks that an
 * entry exists. Two negative ids launch standalone activities and are never recorded. Feed and
 * album ids go to FeedManager. The link last recorded or replayed is exposed as the current link.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.feed.FeedManager;
import com.cyvotia.app654206.history.BoundedHistory;
import com.cyvotia.app654206.history.HistoryEntry;
import com.cyvotia.app654206.messagepostage.MessagePostageActivity;
import com.cyvotia.app654206.phonegap.PhoneGapTabActivity;

public final class ActionRouter extends ServiceBase
{

    /**
     * Created in initialize, so it stays null until the service is started, and both history
     * methods return false until then.
     */
    private BoundedHistory linkHistory;
    private HistoryEntry currentLink;

    public ActionRouter()
    {
    }

    @Override
    protected final boolean initialize(Context context)
    {
        linkHistory = new BoundedHistory();
        return true;
    }

    public final boolean openLastLink(BaseActivity baseactivity)
    {
        if(linkHistory != null)
        {
            // Pop removes the entry, so each call steps one link further back.
            HistoryEntry historyentry = linkHistory.pop();
            if(historyentry != null)
            {
                currentLink = historyentry;
                // addToHistory false, so reopening does not push the link again.
                dispatchAction(baseactivity, historyentry.key, historyentry.title, historyentry.viewId, false);
                return true;
            }
        }
        return false;
    }

    public final boolean hasLastLink()
    {
        if(linkHistory != null)
        {
            // Peeks, so the history and the current link stay for openLastLink.
            HistoryEntry historyentry = linkHistory.peek();
            if(historyentry != null)
            {
                return true;
            }
        }
        return false;
    }

    public final void handleAction(BaseActivity baseactivity, String url, String title, int viewId)
    {
        dispatchAction(baseactivity, url, title, viewId, true);
    }

    private void dispatchAction(BaseActivity baseactivity, String url, String title, int viewId, boolean addToHistory)
    {
        // The push happens before the switch, so currentLink already points at the new entry when
        // the target screen loads.
        if(addToHistory && viewId != -101 && viewId != -100)
            currentLink = linkHistory.push(url, title, viewId);
        
        switch(viewId) {
        case -101:
        	// Id -101 opens the message screen with the url as an extra and no open animation.
        	Intent messageIntent = new Intent(baseactivity, MessagePostageActivity.class);
            messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            messageIntent.putExtra("com.cyvotia.app654206.UiExtra.URL", url);
            baseactivity.startActivity(messageIntent);
            break;
            
        case -100:
            Intent intent = new Intent(baseactivity, PhoneGapTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Id -100 opens the tab activity and passes the title as the section name it displays.
            Bundle bundle = new Bundle();
            bundle.putString("section", title);
            intent.putExtras(bundle);
            baseactivity.startActivity(intent);
            break;
            
        case R.id.feedview:
            // The same addToHistory flag is passed on, so the loader receives whether this is a
            // new visit or a replay.
            FeedManager.getInstance().loadFeed(baseactivity, url, title, addToHistory);
            break;
            
        case R.id.albumview:
            FeedManager.getInstance();
            FeedManager.loadAlbum(baseactivity, url, title, addToHistory);
            break;
            
        default:
            ManagerRegistry.getInstance().getManager(viewId);
            break;
        	}
        }

    public final HistoryEntry getCurrentLink()
    {
        return currentLink;
    }
}
