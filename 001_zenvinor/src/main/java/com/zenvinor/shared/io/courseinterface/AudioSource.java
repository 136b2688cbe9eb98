package com.zenvinor.shared.io.courseinterface;

/**
 * The audio of a page or page item: a narration track whose data the player loads ahead of
 * playing and clears when the page is released.
 */
public interface AudioSource
{
	/**
	 * Loads the audio data, unless audio is off or the data is loaded already.
	 */
	public void loadAudio();

	/**
	 * Drops the loaded audio data; it is loaded again when needed.
	 */
	public void clear();
}
