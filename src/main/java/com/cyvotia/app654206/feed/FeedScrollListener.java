/*
 * Gates adapter redraws on scroll state. While the list moves the adapter is disabled. Once it
 * settles the adapter is enabled again, and if an update arrived meanwhile the busy flag is
 * cleared and the list redrawn once.
 */
package com.cyvotia.app654206.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
  implements android.widget.AbsListView.OnScrollListener
{

  private FeedAdapter adapter;

  public FeedScrollListener(FeedAdapter feedadapter)
  {
    adapter = feedadapter;
  }

  @Override
  public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
  {
    // Any state other than idle disables refreshes.
    if(scrollState != SCROLL_STATE_IDLE)
    {
      adapter.setEnabled(false);
      return;
    }
    adapter.setEnabled(true);
    // Busy is set by FeedAdapterHandler when an update came in while the adapter was disabled.
    if(adapter.isBusy())
    {
      adapter.markIdle();
      adapter.notifyDataSetChanged();
    }
  }
}
