/*
 * Deletes stored entries by URL as a Callable. For each URL in the set it first removes the
 * feed-to-entry link rows whose entity_id matches, then the entry rows whose url matches. It
 * returns the number of entry rows deleted; link rows are not counted, and an empty set returns 0.
 */
package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.log2.LoggerService;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger
  implements Callable
{
  final EntryPruner pruner;
  final Set urls;

  FeedEntryPurger(EntryPruner entrypruner, Set set)
  {
    pruner = entrypruner;
    urls = set;
  }

  @Override
  public final Object call()
    throws SQLException
  {
    int deleted = 0;
    Iterator iterator = urls.iterator();
    while(iterator.hasNext())
    {
      // The set is raw, so any element that is not a String throws ClassCastException here.
      String url = (String)iterator.next();
      LoggerService.getLogger().info((new StringBuilder()).append("FeedEntryPurger purging entry ").append(url).toString());
      pruner.feedEntityDao.delete((PreparedDelete)pruner.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
      deleted += pruner.entityDao.delete((PreparedDelete)pruner.entityDao.deleteBuilder().where().eq("url", url).prepare());
    }

    return Integer.valueOf(deleted);
  }
}
