package com.zenvinor.shared.io;

/**
 * Receives the text of course markup as TextUtil.parse reads it: the words, and where a link
 * section begins and ends.
 */
public abstract class TokenHandler
{
	/**
	 * A word of text; markup codes are never passed.
	 */
	public abstract void appendText(String word);

	/**
	 * A link section begins.
	 */
	public abstract void beginCollecting();

	/**
	 * A link section ends, or the text does.
	 */
	public abstract void flushWord();
}
