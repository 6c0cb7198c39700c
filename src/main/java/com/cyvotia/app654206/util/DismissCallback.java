package com.cyvotia.app654206.util;

/**
 * <p>A callback for the dismissal of a dialog, held by DismissListener</p>
 */
public interface DismissCallback {
}
