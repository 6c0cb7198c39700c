/*
 * Adds nothing to MapPersistable, leaving fromMap and toMap to subclasses.
 */
package com.cyvotia.app654206.cache.store;

public abstract class AbstractPersistable implements MapPersistable {
}
