/*
 * Counters filled by AbstractSyncer.sync: per-operation results and total steps processed.
 */
package com.cyvotia.app654206.feedcache;

public final class SyncResult
{
    public int added;
    public int updated;
    public int removed;

    public int processed;
}
