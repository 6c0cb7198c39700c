/*
 * Two network states the app tracks: connected or airplane mode.
 */
package com.cyvotia.app654206.log2;

public enum ConnectionState
{
	CONNECTED, AIRPLANE_MODE;
}
