/*
 * Tracks errors: clearing them, reading the current code, and adding or reading messages and
 * details by key.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public interface ErrorTracker {
     
    public void clearErrors();
     
    public String getErrorCode();

     
    public String addError(String key,String errorMessage);

    
    public String getErrorMessage(String key);
	public String getErrorDetail(String key);
}
