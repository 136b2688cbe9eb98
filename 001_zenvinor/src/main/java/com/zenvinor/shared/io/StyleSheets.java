package com.zenvinor.shared.io;

/**
 * The numbered text styles of course markup. A text selects a style with "|y" and the style's
 * number; the painter sets the text in that style.
 */
public class StyleSheets
{
	/**
	 * The text set in the given style: "|y 15 Next page" for style 15. Null stays null.
	 */
	public static String format(int style, String text)
	{
		if (text == null)
			return null;
		return "|y " + style + " " + text;
	}
}
