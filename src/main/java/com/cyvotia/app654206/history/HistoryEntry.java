/*
 * Mutable record of one visited view: its id, key and title.
 */
package com.cyvotia.app654206.history;

public final class HistoryEntry {

  public int viewId;
  public String key;
  public String title;
  
  /**
   * Equality and hash use only key, so entries with the same key but a different viewId or title
   * are equal; changing key after putting an entry into a hash collection makes it unfindable.
   */
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    HistoryEntry other = (HistoryEntry) obj;
    if (key == null) {
      if (other.key != null)
        return false;
    } else if (!key.equals(other.key))
      return false;
    return true;
  }
  
}
