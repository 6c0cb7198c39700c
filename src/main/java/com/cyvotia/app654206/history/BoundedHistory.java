package com.cyvotia.app654206.history;

import java.util.Stack;

/**
 * Back stack of views that holds at most capacity entries, counting the current one; the oldest
 * entries are dropped first.
 */
public final class BoundedHistory {

  private HistoryEntry current;
  
  private int capacity = 10;
  
  /**
   * Never read by the methods shown.
   */
  private final HistoryEntry spare = new HistoryEntry();
  
  private Stack history = new Stack();
  
  public BoundedHistory() {}
  
  /**
   * Evicts from the bottom until there is room, then makes the new entry current. With capacity
   * 10, 9 stacked entries and a current one, the oldest is removed, the old current is stacked and
   * the total stays at 10.
   */
  public final HistoryEntry push(final String viewKey, final String title, final int viewId) {
    while ((history.size() + (current == null ? 0 : 1)) >= capacity)
      history.remove(history.firstElement());
    
    // create new
    HistoryEntry entry = new HistoryEntry();
    entry.key = viewKey;
    entry.viewId = viewId;
    entry.title = title;
    
    // Push on to stack
    if (current != null)
      history.add(current);
    
    // this entry is from now on to be considered current.
    current = entry;
    
    return entry;
  }
  
  /**
   * Returns null and leaves current unchanged when the stack is empty; otherwise the popped entry
   * becomes current.
   */
  public final HistoryEntry pop() {
    if (history.size() == 0)
      return null;
    current = (HistoryEntry) history.pop();
    return current;
  }
  
  /**
   * The entry that pop would return, or null; nothing changes.
   */
  public final HistoryEntry peek() {
    return history.size() == 0 ? null : (HistoryEntry) history.peek();
  }
  
}
