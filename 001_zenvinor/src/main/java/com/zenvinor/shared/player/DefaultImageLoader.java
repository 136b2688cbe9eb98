package com.zenvinor.shared.player;

/**
 * The standard image loader: the player loads its images through IoCache.
 */
public class DefaultImageLoader implements ImageLoader
{
}
