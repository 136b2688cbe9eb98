/*
 * Declares a runtime data API whose lifecycle calls take and return strings: initialize, getValue,
 * setElementValue, commit and finish, plus readable and writable checks, the current error code
 * and error text by key. Most calls declare their own checked exception.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public interface ScormApi {
    
    public boolean isElementReadable(String key) throws ElementException2;
    
    public boolean isElementWritable(String key) throws ValueException;
    
    public String getErrorMessage(String key);
    
    public String getErrorString(String key);
    
    public String getErrorCode();
    
    public String commit( String ibStr ) throws ElementException;
    
    public String setElementValue(String key, String value) throws StoreException;
    
    public String getValue ( String key ) throws LmsException;
    
    public String finish ( String ibStr ) throws FinishException;
    
    public String initialize ( String ibStr ) throws InitializeException;
    
}
