package com.zenvinor.shared.io;

import com.zenvinor.shared.awt.text.TextPainter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the markup of course text. Text is a sequence of words separated by blanks; a word of two
 * characters starting with '|' is a markup code. The codes |f (font face), |s (point size),
 * |y (text style) and |c (colour, RRGGBB) take the next word as their value. |b, |i and |z
 * select bold, italic and bold italic; |h begins a link section and |e ends it; the other codes
 * (line breaks |n and |p, alignment, underline, and the place holders |T, |L, |C, |1 ... that the
 * painter fills in) stand alone.
 */
public class TextUtil
{
	private String text;
	private TokenHandler handler;

	/**
	 * Prepares to pass the words and link sections of the text to the handler.
	 */
	public TextUtil(String text, TokenHandler handler)
	{
		this.text = text;
		this.handler = handler;
	}

	/**
	 * Passes each word of the text to the handler, and tells it where link sections begin and
	 * end. The end of the text ends a link section too.
	 */
	public void parse()
	{
		String[] words = split(text);
		for (int i = 0; i < words.length; i++)
		{
			if (isCode(words[i]))
			{
				char code = words[i].charAt(1);
				if (code == 'h')
					handler.beginCollecting();
				else if (code == 'e')
					handler.flushWord();
				else if (takesValue(code))
					i++;
			}
			else
			{
				handler.appendText(words[i]);
			}
		}
		handler.flushWord();
	}

	/**
	 * The words of the text without any markup, separated by single spaces; a title place holder
	 * (|T, |L, |C, |Q) gives the title that the painter fills in, so the text measures as it is
	 * drawn. Null stays null.
	 */
	public static String toPlainText(String text)
	{
		if (text == null)
			return null;
		String[] words = split(text);
		StringBuffer plain = new StringBuffer();
		for (int i = 0; i < words.length; i++)
		{
			String word = words[i];
			if (isCode(word))
			{
				if (takesValue(word.charAt(1)))
					i++;
				word = "TLCQ".indexOf(word.charAt(1)) >= 0 ? TextPainter.resolveMacro(word.charAt(1)) : null;
			}
			if (word != null && word.length() > 0)
			{
				if (plain.length() > 0)
					plain.append(' ');
				plain.append(word);
			}
		}
		return plain.toString();
	}

	/**
	 * The plain text as a sentence for the screen reader: a period is added when it ends in no
	 * stop (. : ? !), and a blank leads it, so spoken pieces can be joined one after another.
	 * Text without words gives "".
	 */
	public static String toSpeechText(String text)
	{
		String plain = toPlainText(text);
		if (plain == null || plain.length() == 0)
			return "";
		char last = plain.charAt(plain.length() - 1);
		if (last != '.' && last != ':' && last != '?' && last != '!')
			plain = plain + ".";
		return " " + plain;
	}

	/**
	 * The text without its text style codes (|y and its value), so an item can put its own style
	 * in front; the rest of the markup is kept. Null stays null.
	 */
	public static String extractText(String text)
	{
		if (text == null)
			return null;
		String[] words = split(text);
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < words.length; i++)
		{
			if (words[i].equals("|y"))
			{
				i++;
			}
			else
			{
				if (result.length() > 0)
					result.append(' ');
				result.append(words[i]);
			}
		}
		return result.toString();
	}

	/**
	 * The font the text starts with: the face, size and style codes before its first word.
	 * Without them the font is plain 12 point SansSerif.
	 */
	public static Font getFont(String text)
	{
		String face = "SansSerif";
		int size = 12;
		int style = Font.PLAIN;
		String[] words = split(text);
		for (int i = 0; i < words.length && isCode(words[i]); i++)
		{
			char code = words[i].charAt(1);
			String value = (i + 1 < words.length) ? words[i + 1] : null;
			if (code == 'f' && value != null)
				face = value;
			else if (code == 's' && value != null)
				size = parseSize(value, size);
			else if (code == 'b')
				style |= Font.BOLD;
			else if (code == 'i')
				style |= Font.ITALIC;
			else if (code == 'z')
				style = Font.BOLD | Font.ITALIC;
			if (takesValue(code))
				i++;
		}
		return new Font(face, style, size);
	}

	/**
	 * The metrics to measure the text with: those of the font, or without one those of the font
	 * the text starts with.
	 */
	public static FontMetrics getMetrics(String text, Font font)
	{
		return Toolkit.getDefaultToolkit().getFontMetrics(font != null ? font : getFont(text));
	}

	/**
	 * The number of lines the text asks for with its line and paragraph breaks (|n, |p); a text
	 * that wraps takes more. The breaks are the same at every font size.
	 */
	public static int estimateLines(String text, int fontSize)
	{
		int lines = 1;
		String[] words = split(text);
		for (int i = 0; i < words.length; i++)
		{
			if (words[i].equals("|n") || words[i].equals("|p"))
				lines++;
		}
		return lines;
	}

	private static String[] split(String text)
	{
		if (text == null)
			return new String[0];
		StringTokenizer tokens = new StringTokenizer(text, " \t\r\n");
		Vector words = new Vector();
		while (tokens.hasMoreTokens())
			words.addElement(tokens.nextToken());
		String[] result = new String[words.size()];
		words.copyInto(result);
		return result;
	}

	private static boolean isCode(String word)
	{
		return word.length() == 2 && word.charAt(0) == '|';
	}

	private static boolean takesValue(char code)
	{
		return code == 'f' || code == 's' || code == 'y' || code == 'c';
	}

	private static int parseSize(String value, int size)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return size;
		}
	}
}
