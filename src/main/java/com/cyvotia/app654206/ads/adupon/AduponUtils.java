/*
 * Declares an empty final class that the ad view factory only instantiates.
 */
package com.cyvotia.app654206.ads.adupon;

public final class AduponUtils 
{
}
