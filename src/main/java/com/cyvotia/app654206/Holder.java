/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app654206;

public final class Holder {
}
