/*
 * Checks an HH:MM:SS time by splitting the value on colons. There must be exactly three parts, the
 * hour must be 0 to 24 and the minutes 0 to 60, while the seconds part is only consumed, so
 * "12:30:xx" passes. Every rejection logs a message at level 12, and a parse failure logs twice.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;
import java.util.StringTokenizer;

public class CMITime implements CMIVocabularyInterface {
	public boolean validate(String value) {
		boolean rv = false;
		String theHour;
		String theMinutes;
		StringTokenizer time = new StringTokenizer(value, ":", false);
		// StringTokenizer skips empty parts, so "12::30:00" counts as the three parts 12, 30 and
		// 00.
		if	(time.countTokens() == 3) {
			theHour = time.nextToken();
			theMinutes = time.nextToken();
			// the seconds part is not checked
			time.nextToken();
			try {
				Integer minute = new Integer(theMinutes);
				Integer hour = new Integer(theHour);
				if	(hour.intValue() >= 0 && hour.intValue() <= 24 &&
					minute.intValue() >= 0 && minute.intValue() <= 60) {
						rv = true;
				}
				else	{
					rv = false;
				}
			}
			catch (NumberFormatException e) {
				Logger.log(12, "Value could not be converted to a time");	
				rv = false;
			}			
		}
		if (rv == false) {
			Logger.log(
				12,
				"Value being used for setting: "
					+ value
					+ " is not in Valid Time Format (HH:MM:SS.S)");
		}
		return rv;
	}

}
