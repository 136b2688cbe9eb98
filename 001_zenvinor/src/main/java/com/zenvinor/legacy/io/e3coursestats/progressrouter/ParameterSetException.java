package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
  * The ParameterSetException class represents a ParameterSetException.
**/

public class ParameterSetException extends Exception
{
   /**
     * Creates an <tt>ParameterSetException</tt> object.
     * @param msg A description of the error. 
   **/
   public ParameterSetException(String msg) 
   {
      // The message is only printed to standard error. It is not passed on to super, so
      // getMessage() is null.
      System.err.println(msg);
   }
   
   /**
     * Creates an <tt>ParameterSetException</tt> object.
   **/
   public ParameterSetException() {}
}
