/*
 * Checks an HHHH:MM:SS.SS span made of three colon-separated parts. Hours must be 0 to 9999 and
 * minutes 0 to 99. The seconds must parse as a double, with exactly two digits before any point
 * and at most two after it. Rejections are logged at level 4, and parse errors are also logged at
 * level 12.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;
import java.util.StringTokenizer;

public class CMITimespan implements CMIVocabularyInterface {


	public boolean validate(String value) {
		boolean rv = false;
		String theHour;
		String theMinutes;
		String theSeconds;
		StringTokenizer time = new StringTokenizer(value, ":", false);
		if	(time.countTokens() == 3) {
			theHour = time.nextToken();
			theMinutes = time.nextToken();
			theSeconds = time.nextToken();
			try {
				Integer minute = new Integer(theMinutes);
				Integer hour = new Integer(theHour);
				// throws NumberFormatException if the seconds are not numeric
				new Double(theSeconds);
				// The hour and minute range check is the only step that can set rv to true.
				if	(hour.intValue() >= 0 && hour.intValue() <= 9999 &&
					minute.intValue() >= 0 && minute.intValue() <= 99) {
						rv = true;
				}
				else	{
					rv = false;
				}
				// seconds need two whole digits and at most two fraction digits
				StringTokenizer milli = new StringTokenizer(theSeconds, ".");
				// The seconds checks below can only clear rv. For example, "0010:05:07.25" splits
				// into "07" and "25" and passes, while "7.5" fails because "7" has one digit.
				String temp = milli.nextToken();
				if (temp.length() != 2 ) {
					rv = false;
				}
				if (milli.hasMoreTokens()) {
					temp = milli.nextToken();
					if (temp.length() > 2) {
						rv = false;	
					}
				}
			}
			catch (NumberFormatException e) {
				Logger.log(12, "Value could not be converted to a time");	
				rv = false;
			}			
		}
		if (!rv) {
			Logger.log(
				4,
				"Value being used for setting: "
					+ value
					+ " is not in Valid Time Format (HHHH:MM:SS.S)");
		}
		return rv;
		
	}
	

}
