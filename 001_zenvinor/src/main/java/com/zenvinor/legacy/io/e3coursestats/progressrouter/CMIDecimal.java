/*
 * Accepts null, the empty string, or any text that Double can parse, such as "-3.5", "1e2" or
 * "NaN". Any other text is logged at level 4 and rejected.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;

public class CMIDecimal implements CMIVocabularyInterface {

	public boolean validate(String value) {
		boolean rv = false;
		if (value == null || value.equals("")) {
			rv = true;
		} else {
			try {
				// throws NumberFormatException if the value is not numeric
				new Double(value);
				rv = true;
			} catch (NumberFormatException e) {
				Logger.log(
					4,
					value + " is not a valid CMIDecimal Type ");
				rv = false;
			}
		}
		return rv;
	}

}
