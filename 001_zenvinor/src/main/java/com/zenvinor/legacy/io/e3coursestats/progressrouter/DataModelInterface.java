/*
 * Declares the data model operations on top of ScormApi. These cover tracking the current element
 * and last value, an initialized flag, strict mode, and getting, loading, setting, replacing or
 * querying a Hashtable of elements. validateElement returns an int code and may throw
 * CommandException.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import java.util.Hashtable;

public interface DataModelInterface extends ScormApi {
	String getCurrentElement();
	
	boolean isInitialized();
	void setInitialized(boolean initialized);
	void setLastValue(String theValue);
	void setCurrentElement(String element);
	void setElements (Hashtable elements);
	boolean isStrictMode();
	boolean loadElements(Hashtable elements);
	Hashtable getElements();
	void setValue(String name, String theValue);
	boolean hasElement(String vocab);  
	void replaceElements(Hashtable theElements);
	int validateElement(String cmd)throws CommandException; 


}
