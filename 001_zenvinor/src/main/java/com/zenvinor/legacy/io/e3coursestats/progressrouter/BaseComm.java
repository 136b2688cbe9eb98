/*
 * Validates string values against type tags and keeps a name-to-value table filled from the applet
 * parameters of the owning BaseComm2. loadParameters walks the names held in parameterNames and
 * reads each as a lower-case applet parameter. It stores each non-null value through addError, and
 * getErrorMessage returns the stored value or an empty string. validateParameter picks its checks
 * from the upper-cased type tag and reports a failed check as false instead of throwing.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

class BaseComm implements ErrorLog {

	/**
	 * Owner whose applet supplies the parameter values read in loadParameters.
	 */
	private final BaseComm2 comm;

	/**
	 * Name-to-value table written by addError and read by getErrorMessage.
	 */
	private Hashtable values;

	private Hashtable parameterNames;

	
	boolean validateEmail(String s) {
		
		if (s == null) {
			Logger.log(8, "BaseComm::validateEMail - value is null");
			return false;
		}

		if (s.equals("")) {
			Logger.log(8, "BaseComm::validateEMail - value is \"\"");
			return false;
		}

		int at = s.indexOf("@");

		if (at<1) {
			Logger.log(8, "BaseComm::validateEMail - there is no '@' character in "+s);
			return false;
		}

		if (s.lastIndexOf("@") > at) {
			Logger.log(8, "BaseComm::validateEMail - there are more than one '@' character's in "+s);
			return false;
		}

		if (s.indexOf("..") >= 0) {
			Logger.log(8, "BaseComm::validateEMail - there are consecutive period character's in "+s);
			return false;
		}
		
		// Despite the name, finding any character of this set rejects the value.
		String validCharSet = "*|,\":<>[]{}`;()&$#%";
		
		for (int i = 0; i < s.length(); i++) {
			if (validCharSet.indexOf(s.charAt(i)) != -1) {
				Logger.log(8, "BaseComm::validateEMail - there is an invalid character from this set *|,\":<>[]{}`;()&$#% in "+s);	
				return false;
			}
		}
		
		return true;
	}
	
	boolean validateNoSpaces(String s){
		boolean res = false;
		if (s.indexOf(" ")<0) {
			res = true;
		}
		return res;
	}
	
	/**
	 * True when s has at most pos characters; "abc" passes with pos 3 and fails with pos 2.
	 */
	boolean validateStringLength(String s, int pos) {
		
		boolean res = false;
	
		Logger.log(4,"validateStringLen " + s + " " + Integer.toString(pos));
		if (s.length() <= pos) {
			res = true;
		}
		
		
		return res;
	}
	
	boolean validateUrl(String s) {
		boolean loc = false;
		try {
			URL u = new URL(s);
			String path = "";
		
			if (!u.getProtocol().equals(path)) {
				if (!u.getHost().equals("")) {
					loc = true;
				}
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return loc;

	}

	public boolean validateParameter(String sValue, String sType) throws ParameterValidationException {
		
		int pos = 0;

		try {
			String sT = sType.toUpperCase(Locale.ENGLISH);
		
			if (sT.startsWith("STRING_")) {
				// For STRING_n the number after the first underscore is the maximum length, so
				// STRING_255 allows up to 255 characters; plain STRING leaves pos at 0 and skips
				// the length check. A non-numeric suffix throws NumberFormatException, which the
				// last catch turns into false.
				pos = Integer.parseInt(sT.substring(sT.indexOf("_")+1,sT.length()));
			}
		
			if (sT.startsWith("STRING") && (pos !=0) && !validateStringLength(sValue, pos)) {	
				throw new ParameterValidationException("Applet parameters: " + sValue + " is not a valid value of type " + sT);
			}
			
			if (sT.equalsIgnoreCase("NOSPACE") && !validateNoSpaces(sValue)) {
				throw new ParameterValidationException("Applet parameters: " + sValue + " is not a valid value of type " + sT); 
			}
			
			if (sT.equalsIgnoreCase("INT")) {
				try {
					// INT accepts anything Double can parse, so "3.5" passes as well as "3".
					Double d = new Double(sValue);
				} catch (NumberFormatException e) {
					throw new ParameterValidationException("Applet parameters: " + sValue + " is not a valid value of type " + sT); 
				}
			}
			
			if (sT.equalsIgnoreCase("URL") && !validateUrl(sValue)) {
				throw new ParameterValidationException("Applet parameters: " + sValue + " is not a valid value of type " + sT); 
			} 
				
			if (sT.equalsIgnoreCase("EMAIL") && !validateEmail(sValue)) {
				throw new ParameterValidationException("Applet parameters: " + sValue + " is not a valid value of type " + sT); 
			} 

			// A tag matching none of the checks passes.
			return true;
		} catch (ParameterValidationException e) {
			e.printStackTrace();	
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getErrorMessage(String errorCode) throws ParameterReadException {
		
		if (values.containsKey(errorCode)) {
			return (values.get(errorCode)).toString();
		} else {
			return "";
		}
	}
	
	
	public void loadParameters() throws ParameterReadException, ParameterSetException	{
		String value="";
		String name="";
		Enumeration e = parameterNames.keys();
		while (e.hasMoreElements()) {
			name = e.nextElement().toString();
			// Names are read in lower case with the English locale but stored under their original
			// case. Absent parameters are skipped and keep any earlier value, and a failure in
			// addError becomes ParameterSetException.
			value = comm.getApplet().getParameter(name.toLowerCase(Locale.ENGLISH));
			if (value!=null) {
				try {
					addError(name, value);
				} catch (Exception ex) {
					throw new ParameterSetException("The value "+value+" cannot be set for the applet parameter "+name);
				}
			}
		}
	}
	public void addError(String errorCode, String errorMessage) throws ParameterReadException, ParameterSetException 	{
		values.put(errorCode, errorMessage);
	}
	
	public void clearState() {}
	
	public void reset() 	{
		clearState();
	}
	
	
	public BaseComm(BaseComm2 comm) {
		this.comm = comm;
    	parameterNames = new Hashtable();
    	values = new Hashtable();
	}
}
