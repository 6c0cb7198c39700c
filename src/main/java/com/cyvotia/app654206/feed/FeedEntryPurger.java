package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.log2.LoggerService;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes stored entries by URL on a background call, first their feed links and then the entries
 * themselves.
 */
final class FeedEntryPurger
  implements Callable
{
  final EntryPruner store;
  final Set urls;

  FeedEntryPurger(EntryPruner entrypruner, Set set)
  {
    store = entrypruner;
    urls = set;
  }

  @Override
  public final Object call()
    throws SQLException
  {
    // Counts only deleted entity rows, not link rows, so the result is the number of entries
    // removed.
    int i = 0;
    Iterator iterator = urls.iterator();
    while(iterator.hasNext())
    {
      String str = (String)iterator.next();
      LoggerService.getLogger().info((new StringBuilder()).append("FeedEntryPurger purging entry ").append(str).toString());
      // Link rows go first so no feed_entity row is left pointing at a deleted entity.
      store.feedEntityDao.delete((PreparedDelete)store.feedEntityDao.deleteBuilder().where().eq("entity_id", str).prepare());
      i += store.entityDao.delete((PreparedDelete)store.entityDao.deleteBuilder().where().eq("url", str).prepare());
    }

    return Integer.valueOf(i);
  }
}
