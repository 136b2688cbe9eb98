/*
 * Accepts decimal integers from 0 through 65536 inclusive, so "65536" passes and "-1" fails. Text
 * that does not parse, including null or empty, is logged at level 12 and gives false.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;

public class CMIInteger implements CMIVocabularyInterface {

	public boolean validate(String value) {
		boolean rv = false;

		try {		
			int theValue = Integer.parseInt(value);
			if (theValue >= 0 && theValue <= 65536) {	 
				rv = true;
				 			
			}
		} catch	(NumberFormatException e) {
			Logger.log(12,e);
			
		}
		return rv;

	}

}
