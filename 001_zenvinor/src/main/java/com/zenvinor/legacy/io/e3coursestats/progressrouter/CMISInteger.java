/*
 * Accepts decimal integers from -32768 through 32768 inclusive, so "32768" passes and "-32769"
 * fails. Text that does not parse, null included, is logged at level 12 and gives false.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;

public class CMISInteger {

	public CMISInteger() {
		super();
	}


	public boolean validate(
		String value) {
			
		boolean rv = false;
		try {		
			int theValue = Integer.parseInt(value);
			if (theValue >= -32768 && theValue <= 32768) {	 
				rv = true;
				 			
			}
		} catch	(NumberFormatException e) {
			Logger.log(12,e);
			
		}


		return rv;
	}

}
