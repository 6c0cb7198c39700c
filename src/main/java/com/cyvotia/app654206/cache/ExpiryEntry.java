/*
 * Orders cache keys by expiry time so sorted collections hold the soonest expiry first, with equal
 * expiry times falling back to the keys. Equality and hash code use only the owning cache and the
 * key, ignoring the expiry.
 */
package com.cyvotia.app654206.cache;

final class ExpiryEntry implements Comparable {
	  final Cache owner;
	  private long expiry;
	  Comparable key;

	  ExpiryEntry(Cache owner, Comparable key, long expiry) {
		this.owner = owner;
	    this.expiry = expiry;
	    this.key = key;
	  }

	  public final int compareTo(final Object object) {
		  final ExpiryEntry other = (ExpiryEntry)object;
	    // Ties compare the other key to this key, which reverses key order: keys "a" and "b" with
	    // one expiry sort "b" before "a".
	    return (other.expiry > expiry) ? -1
	            : (other.expiry < expiry) ? 1
	            : other.key.compareTo(this.key);
	  }

	  @Override
	  public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + getOuterType().hashCode();
	    result = prime * result + ((key == null) ? 0 : key.hashCode());
	    return result;
	  }

	  @Override
	  public boolean equals(Object obj) {
	    if (this == obj)
	      return true;
	    if (obj == null)
	      return false;
	    if (getClass() != obj.getClass())
	      return false;
	    ExpiryEntry other = (ExpiryEntry) obj;
	    if (!getOuterType().equals(other.getOuterType()))
	      return false;
	    if (key == null) {
	      if (other.key != null)
	        return false;
	    } else if (!key.equals(other.key))
	      return false;
	    return true;
	  }

	  private Cache getOuterType() {
	    return owner;
	  }

	  @Override
	  public String toString() {
		  return key.toString();
		}
	}
