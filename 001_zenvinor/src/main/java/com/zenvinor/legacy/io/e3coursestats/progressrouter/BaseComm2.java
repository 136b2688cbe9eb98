/*
 * Implements the ScormApi calls by first consulting a DataModelInterface store, and leaves the LMS
 * transport to subclasses through fetchParameters, storeParameters, finishSession and
 * getParameters. initialize loads the fetched LMS data into the store, commit sends validated
 * elements back, and finish ends the session. Each of these answers "true" or "false" and records
 * its failures as code "101". A BaseComm session from createSession or setSession backs the
 * parameter calls and startSession. Every API call except the three error getters needs the store
 * to be set first.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
A basic implementation of the AICC API
*/
public abstract class BaseComm2 implements ScormApi
{

  protected Hashtable lmsData = new Hashtable();
  private DataModelInterface store = null;
  private BaseComm session = null;
  private Applet applet;

  protected Hashtable getLmsData()
  {
  	return lmsData;
  }

  protected static final String urlKey = "HACP_URL";
  protected static final String sidKey = "HACP_SID";

  protected BaseComm getSession()
  {
  	return session;
  }

  protected void setSession(BaseComm bs)
  {
  	session = bs;
  }

  /**
   * Forwards the pair to the session's addError and never throws. A rejected value is logged, and
   * any other failure, a missing session included, only prints a stack trace.
   */
  protected void setParameter(String key, String value)
  {
  	try
  	{
  		session.addError(key, value);
  	}
  	catch (ParameterSetException e)
  	{
	    Logger.log(12, value + " is not a valid value for parameter " + key);
      e.printStackTrace();
    }
    catch (ParameterReadException ex)
    {
    	ex.printStackTrace();
    }
    catch (Exception ex)
  	{
  		ex.printStackTrace();
  	}
  }

  /**
   * Gives "" when the session throws ParameterReadException, which is printed rather than
   * rethrown.
   */
  protected String getParameter(String key) throws ParameterReadException
  {
    String result = "";

    // -- If the setting exists, return it.
    try
    {
    	result = session.getErrorMessage(key);
    }
	catch (ParameterReadException ex)
	{
		ex.printStackTrace();
	}

    return result;
  }

  protected Applet getApplet()
  {
  	return applet;
  }

  protected void setApplet(Applet a)
  {
  	this.applet = a;
  }

  public abstract void configure(boolean debug);

  protected void setReady(boolean isReady)
  {
  	ready = isReady;
  }

  /**
   * setStore copies this flag into the store, so call setReady before setStore.
   */
  public boolean ready = false;

  /**
    Returns the parameters that are loaded into the store.
  */
  public abstract Hashtable getParameters();

  /**
    Called by commit to store the changed elements in the LMS.
  */
  public abstract void storeParameters(Hashtable data) throws ElementException;

  /**
    Called by finish to end the session.
  */
  public abstract void finishSession() throws FinishException;

  /**
    Called by initialize to fetch the LMS data.
  */
  public abstract Hashtable fetchParameters() throws DataRetrievalException;


  /**
   * True only for a non-empty value under the path plus "._children"; for "cmi.core" it looks up
   * "cmi.core._children". A missing key or a blank value gives false.
   */
  protected boolean hasChildren(String path)
  {
    boolean result = false;
  	String key = path.concat("._children");
  	String val = "";

  	if(getParameters().containsKey(key))
  	{
  		if(!getParameters().get(key).toString().equals(""))
  		{
  			result = true;
  		}
  	}

    return result;
  }

  /**
   * Needs a non-null store.
   */
  protected void setError(String errorCode)
  {
  	getStore().setCurrentElement(errorCode);
  }

  protected DataModelInterface getStore()
  {
  	return store;
  }

  /**
  	Sets the local store and loads the LMS's parameters into it
  */
  protected void setStore(DataModelInterface ds) throws ElementException2
  {
  	// The store is assigned first because the next two calls read it back through getStore.
  	this.store = ds;
  	getStore().setInitialized(ready);
  	getStore().replaceElements(getParameters());
  }

  /**
   * Every failure here becomes an InitializationException with one shared message, and the cause
   * is dropped.
   */
  protected ErrorLog startSession() throws InitializationException
  {
    try
    {
      session.loadParameters();
  	  return session;
    }
    catch (ParameterReadException ex)
    {
      throw new InitializationException("BasicSession::setParameters - Unable to Initiate Session");
    }
    catch (ParameterSetException ex2)
    {
      throw new InitializationException("BasicSession::setParameters - Unable to Initiate Session");
    }
    catch (Exception ex)
    {
      throw new InitializationException("BasicSession::setParameters - Unable to Initiate Session");
    }
  }

  /**
   * On failure this logs and still returns the field. That is the new session if only reset
   * failed, or the previous value if construction failed.
   */
  protected ErrorLog createSession()
  {
    try
    {
  	  session = new BaseComm(this);
  	  session.reset();
  	}
  	catch (Exception ex)
  	{
  	  Logger.log(12,"BaseComm::ConstructSesssion() error");
      ex.printStackTrace();
  	}
  	return session;
  }

  public boolean isElementReadable(String message)
  {
    return true;
  }

  public boolean isElementWritable(String message)
  {
    return true;
  }

  // // // This section is implementing the method which all apis must implement. // // //

  public String getErrorMessage(String errorCode)
  {
    // Without a store, the three error getters return fixed text or code "101" instead of failing.
    if(store == null)
    {
      return "The Store class Object has not been created.";
    }
    return getStore().getErrorMessage(errorCode);
  }

  public String getErrorString(String errorCode)
  {
    if(store == null)
    {
      return "LMS is not Initialized";
    }
    return getStore().getErrorString(errorCode);
  }

  public String getErrorCode()
  {
    if(store == null)
    {
      return "101";
    }
    return getStore().getErrorCode();
  }

  public String setElementValue(String variableName, String newValue) throws StoreException
  {
    return getStore().setElementValue(variableName,newValue);
  }

  public String getValue(String variableName) throws LmsException
  {
    return getStore().getValue(variableName);
  }

  public String commit(String arg) throws ElementException
  {
  	// The store's own commit gates the LMS write; if it answers "false", the method returns before
  	// anything is sent.
  	String message = getStore().commit(arg);
  	if(message.equals("false"))
  	{
  		return "false";
  	}
  	try
  	{
  		Hashtable h = new Hashtable();
  		Enumeration keys = getStore().getElements().keys();
  		while(keys.hasMoreElements())
  		{
  		    Object o = keys.nextElement();
  		    Object value = null;
  			String element = o.toString();

  			// Only elements the store validates as 0 are sent. A blank value is sent only if the
  			// store already has that element, so a blank for an unknown element is dropped.
  			if(getStore().validateElement(element)==0)
  			{
  				value = getStore().getElements().get(element).toString();

  				//.if the it isn't blank or it exists in the originial, store it.
  				if(!value.equals("") || (value.equals("") && getStore().hasElement(element)))
  				{
  					h.put(element,value);
  				}
  			}
  		}

  		// When nothing qualifies, storeParameters is skipped and commit still returns "true".
  		if(!h.isEmpty())
  		{
  			storeParameters(h);
  		}
  	}
  	catch(ElementException ex)
	{
		// Any failure while collecting or sending sets error 101 and returns "false" instead of
		// throwing.
		setError("101");
		ex.printStackTrace();
		return "false";
	}
	catch(Exception ex)
  	{
  		setError("101");
  		ex.printStackTrace();
  		return "false";
  	}
  	return "true";
  }

  public String finish(String arg) throws FinishException
  {
    String message = getStore().finish(arg);
    if(message.equals("false"))
    {
    	return "false";
    }

    try
    {
      // Reached only after the store's finish succeeds; any failure here gives "false".
      finishSession();
    }
    catch (FinishException e)
    {
      e.printStackTrace();
      return "false";
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "false";
    }
    return "true";
  }

  public String initialize(String arg) throws InitializeException
  {
    String result = "false";
    try
    {
      String message = getStore().initialize(arg);
      if(message.equals("false"))
      {
      	setError("101");
      	return "false";
      }

      // Fetched only after the store accepts initialize. A map lacking "cmi.core.lesson_status"
      // gets "not attempted", while a null map skips this default.
      Hashtable result2 = fetchParameters();
      if(result2 != null && !result2.containsKey("cmi.core.lesson_status"))
      {
      	result2.put("cmi.core.lesson_status","not attempted");
      }
      boolean result3 = getStore().loadElements(result2);
      if(!result3)
      {
        Logger.log(12,"Unable to set Store hashtable - LO Not LMSInitialized");
        setError("101");
        getStore().setValue("101","Unable to set Store hashtable");
        return "false";
      }

      // A student id must be among the loaded elements unless the OVERRIDE_STUDENT_ID_ERROR
      // setting is true (it defaults to false); otherwise the method sets error 101 and returns
      // "false".
      if(getStore().getElements().containsKey("cmi.core.student_id"))
      {
        return "true";
      }
      else if(Settings.getInstance().getBoolean("OVERRIDE_STUDENT_ID_ERROR", false))
      {
	      return "true";
      }
      else
      {
      	setError("101");
        return "false";
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      // Exceptions from any step above, store calls included, surface as an InitializeException.
      throw new InitializeException("Error in BaseComm::LMSInitialize ");
    }
  }
}
