/*
 * Exposes a one-element int array whose single value is set in a static initializer.
 */
package com.cyvotia.app654206;

public final class StyleableIds {
    public static final int[] attrIds = new int[1];

    static {
        attrIds[0] = 2130771968;
    }
}
