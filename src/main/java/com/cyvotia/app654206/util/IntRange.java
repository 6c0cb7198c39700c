/*
 * Mutable pair of ints; nothing checks that start is at most end.
 */
package com.cyvotia.app654206.util;

public final class IntRange {
    public int start;
    public int end;
}
