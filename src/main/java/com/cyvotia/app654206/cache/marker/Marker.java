/*
 * Declares no members, so implementing it adds no methods.
 */
package com.cyvotia.app654206.cache.marker;

public interface Marker {
}
