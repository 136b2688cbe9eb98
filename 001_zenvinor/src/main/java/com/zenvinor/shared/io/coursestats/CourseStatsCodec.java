package com.zenvinor.shared.io.coursestats;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Helpers for results data: the %XX encoding (UTF-8) that keeps free text such as the course
 * title, the student name and suspend_data clear of the AICC delimiters (, ; ~ = [ ] and line
 * breaks) and safe to hand to the page's script, URL helpers for the LMS address, and the score
 * arithmetic in which -1 means "no score".
 */
public class CourseStatsCodec
{
	/**
	 * Called once the remote control is set up; loading the class is all it takes.
	 */
	public static void load()
	{
	}

	/**
	 * Encodes with spaces as %20.
	 */
	public static String encode(String text)
	{
		return encode(text, false);
	}

	/**
	 * Encodes every character but letters, digits and - _ . * as %XX of its UTF-8 bytes; a space
	 * becomes '+' when plusForSpace is set, %20 otherwise. A '+' in the text is always %2B.
	 */
	public static String encode(String text, boolean plusForSpace)
	{
		if (text == null)
			return null;
		String encoded;
		try
		{
			encoded = URLEncoder.encode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return text;
		}
		if (!plusForSpace)
			encoded = StringUtil.replace(encoded, "+", "%20");
		return encoded;
	}

	public static String decode(String text)
	{
		return decode(text, false);
	}

	/**
	 * Reverses encode: %XX sequences are UTF-8 bytes, and with plusAsSpace a '+' is a space. A '%'
	 * not followed by two hex digits is kept as it is.
	 */
	public static String decode(String text, boolean plusAsSpace)
	{
		if (text == null)
			return null;
		StringBuffer decoded = new StringBuffer(text.length());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			if (c == '%' && i + 2 < text.length() && hexValue(text.charAt(i + 1)) >= 0 && hexValue(text.charAt(i + 2)) >= 0)
			{
				bytes.write(hexValue(text.charAt(i + 1)) * 16 + hexValue(text.charAt(i + 2)));
				i += 3;
				continue;
			}
			flush(bytes, decoded);
			decoded.append((c == '+' && plusAsSpace) ? ' ' : c);
			i++;
		}
		flush(bytes, decoded);
		return decoded.toString();
	}

	/**
	 * The scheme of a URL ("http" for "http://lms/hacp"), or "" for a relative URL.
	 */
	public static String getProtocol(String url)
	{
		if (url == null)
			return "";
		int colon = url.indexOf(':');
		if (colon <= 0)
			return "";
		for (int i = 0; i < colon; i++)
		{
			char c = url.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.')
				return "";
		}
		return url.substring(0, colon);
	}

	/**
	 * The folder of the launch page, ending in '/', against which a relative LMS address is
	 * taken; "" when it is not known.
	 */
	public static String getBaseUrl()
	{
		try
		{
			return new URL(PlayerContext.getInstance().getDocumentBase(), "./").toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * A SCORM 2004 scaled passing score (0.8) as a percentage ("80"). Text that is not a number
	 * is returned as it is.
	 */
	public static String convertMasteryScore(String scaled)
	{
		try
		{
			return ScoreRoundingMgr.roundAndFormatScore(Double.parseDouble(scaled.trim()) * 100, 2);
		}
		catch (NumberFormatException e)
		{
			return scaled;
		}
	}

	/**
	 * A percentage as a whole number for the AICC score field; "" for a negative (no) score.
	 */
	public static String formatScore(double percent)
	{
		if (percent < 0)
			return "";
		return ScoreRoundingMgr.roundAndFormatScore(percent, 0);
	}

	/**
	 * Rounds a percentage to a whole number.
	 */
	public static double roundPercent(float percent)
	{
		return Math.round(percent);
	}

	public static double round(double value)
	{
		return Math.round(value);
	}

	public static double average(double total, int count)
	{
		return total / count;
	}

	/**
	 * Adds a score to a running sum; a missing score (below 0) adds nothing, and a sum still at -1
	 * takes the score.
	 */
	public static double addScore(double sum, double score)
	{
		if (score < 0)
			return sum;
		if (sum < 0)
			return score;
		return sum + score;
	}

	/**
	 * A score weighted by its number of objectives; -1 stays -1.
	 */
	public static double weightScore(double score, int objectives)
	{
		if (score < 0)
			return -1;
		return score * objectives;
	}

	/**
	 * A weighted sum divided by the total number of objectives; -1 when there is no score.
	 */
	public static double averageScore(double sum, int objectives)
	{
		if (sum < 0 || objectives <= 0)
			return -1;
		return sum / objectives;
	}

	private static int hexValue(char c)
	{
		return Character.digit(c, 16);
	}

	private static void flush(ByteArrayOutputStream bytes, StringBuffer target)
	{
		if (bytes.size() > 0)
		{
			try
			{
				target.append(new String(bytes.toByteArray(), "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				target.append(new String(bytes.toByteArray()));
			}
			bytes.reset();
		}
	}
}
