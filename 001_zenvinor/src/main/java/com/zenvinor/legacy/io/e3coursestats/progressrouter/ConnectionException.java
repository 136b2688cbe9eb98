package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
 * The ConnectionException class represents an ConnectionException.
**/

public class ConnectionException extends Exception 
{
   /**
     * Creates an <tt>ConnectionException</tt> object.
     * @param msg A description of the error. 
   **/
   public ConnectionException(String msg) 
   {
      // The message is printed to standard error only. It is not given to super, so getMessage()
      // returns null.
      System.err.println(msg);
   }
   
   /**
     * Creates an <tt>ConnectionException</tt> object.
   **/
   public ConnectionException() {}

}
