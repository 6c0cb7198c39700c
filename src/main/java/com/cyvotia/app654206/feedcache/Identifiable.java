/*
 * Supplies the identifier AbstractSyncer matches incoming objects by.
 */
package com.cyvotia.app654206.feedcache;

public interface Identifiable
{
    Object getIdentifier();
}
