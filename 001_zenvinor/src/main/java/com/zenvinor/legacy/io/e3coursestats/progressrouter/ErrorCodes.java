/*
 * Looks up titles and descriptions for error codes in a static three-column table (code, title,
 * description) and tracks a last-error code. The table and lastError are static, so every instance
 * shares them. setErrorMessage therefore rewrites a description for all instances, and an empty
 * code passed to the getters stands for the current last error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class ErrorCodes {

	/**
	 * Rows are matched on column 0, ignoring case; column 1 is the title and column 2 the
	 * description the getters return.
	 */
	private static String[][] errorTable = {	{"0","No Error","No errors encountered. Successful API call."},
																	{"101","General Exception","Used to indicate general exceptions."},
																	{"201","Invalid argument error","To be used when there is a call to a data model element that does not exist"},
																	{"202","Element can not have children","To be used when LMSGetValue() is called on any data model category or element that does not support _children."},
																	{"203","Element not an array - Cannot have count","To be used when an LMSGetValue() is called on any data model category or element that does not support _count."},
																	{"301","Not initialized","To be used when there is a call to any API function call before LMSInitialize(“”) is called."},
																	{"401","Not implemented error","To be used when a call is made to a Data Model element that is not supported by the LMS"},
																	{"402","Invalid set value, element is a keyword","To be used when an LMSSetValue() call is invoked on a keyword. Trying to set a key word (_count, _children, or _version). This is prohibited"},
																	{"403","Element is read only","To be used when an LMSSetValue() call is invoked on an element that is read only"},
                  												{"404","Element is write only","To be used when an LMSGetValue() call is invoked on an element that is write only"},
                                                                    {"405","Incorrect Data Type","To be used when an attempt is made to set an element with the incorrect data type."}
                                                                };
	/**
	 * Null until a setter or resetLastError runs; before that, an empty-code lookup matches no
	 * row.
	 */
	private static String lastError ;
	
	public ErrorCodes() 
	{
		
	}
	
	/**
	 * Changes only the first matching row and reports whether one was found; an unknown code
	 * leaves the table unchanged and gives false.
	 */
	private boolean updateMessage(String errorNum,String newMessage)
	{
		boolean returnValue = false;
		for(int x=0; x<errorTable.length; x++)
		{
			if(errorTable[x][0].equalsIgnoreCase(errorNum))
			{
				errorTable[x][2] = newMessage;
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}
	
	/**
	 * Returns the matching row itself, not a copy, or a new row of three empty strings when
	 * nothing matches, so getErrorTitle("999") gives "".
	 */
	private String[] findEntry(String errorNum)
	{
		String[] returnValue = {"","",""};
		
		if(errorNum.equals(""))
		{
			errorNum = lastError;	
		}
		
		for(int x=0; x<errorTable.length; x++)
		{
			if(errorTable[x][0].equalsIgnoreCase(errorNum))
			{
				returnValue = errorTable[x];
				break;
			}
		}
		return returnValue;
	}
	
	public boolean setErrorMessage(String errorNum,String newMessage)
	{
		boolean didSet= false;
		didSet = updateMessage(errorNum,newMessage);
		return didSet;
	}
	
	public String getErrorMessage(String errorNum)
	{
		return findEntry(errorNum)[2];
	}
	
	public String getErrorTitle(String errorNum)
	{
		return findEntry(errorNum)[1];
	}
	
	public void resetLastError() {
		try {
			// Row 0 holds code "0", so this sets the same value as clearLastError.
			lastError = errorTable[0][0]; //this is the "No Error" error code
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setLastError(String newLastError) {
		try {
			lastError = newLastError;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getLastError() {
		return lastError;
	}
	public void clearLastError() {
		lastError = "0";
	}
}
