package com.zenvinor.shared.player;

/**
 * The image loader a player is given when it starts (CoursePlayer.imageLoader).
 */
public interface ImageLoader
{
}
