/*
 * Declares an empty final class that carries no fields or methods.
 */
package com.cyvotia.app654206.feed;

public final class FeedConstants
{
}
