package com.zenvinor.shared.io.coursestats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Rounds scores half up to a number of decimals, and formats them without trailing zeros
 * ("75", "66.67"). The text always uses '.', since it also goes to the LMS.
 */
public class ScoreRoundingMgr
{
	/**
	 * Formats by number of decimals, made as needed; freeResources drops them.
	 */
	private static Hashtable formats = null;

	public static synchronized void init()
	{
		if (formats == null)
			formats = new Hashtable();
	}

	public static synchronized void freeResources()
	{
		formats = null;
	}

	public static double roundScore(double score, int decimals)
	{
		if (Double.isNaN(score) || Double.isInfinite(score))
			return score;
		return new BigDecimal(Double.toString(score)).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static synchronized String roundAndFormatScore(double score, int decimals)
	{
		if (Double.isNaN(score) || Double.isInfinite(score))
			return String.valueOf(score);
		return getFormat(decimals).format(roundScore(score, decimals));
	}

	private static DecimalFormat getFormat(int decimals)
	{
		init();
		Integer key = new Integer(decimals);
		DecimalFormat format = (DecimalFormat)formats.get(key);
		if (format == null)
		{
			StringBuffer pattern = new StringBuffer("0");
			if (decimals > 0)
			{
				pattern.append('.');
				for (int i = 0; i < decimals; i++)
					pattern.append('#');
			}
			format = new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US));
			formats.put(key, format);
		}
		return format;
	}
}
