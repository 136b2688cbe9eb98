package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
  * The ParameterReadException class represents a ParameterReadException.
**/

public class ParameterReadException extends Exception
{
   /**
     * Creates an <tt>ParameterReadException</tt> object.
     * @param msg A description of the error. 
   **/
   public ParameterReadException(String msg) 
   {
      // The message is printed to standard error only. It is not passed to super, so getMessage()
      // is null.
      System.err.println(msg);
   }
   
   /**
     * Creates an <tt>ParameterReadException</tt> object.
   **/
   public ParameterReadException() {}
}
