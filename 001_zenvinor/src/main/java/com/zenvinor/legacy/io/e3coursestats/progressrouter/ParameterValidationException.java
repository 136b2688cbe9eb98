package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
  * The ParameterValidationException class represents a ParameterValidationException.
**/

public class ParameterValidationException extends Exception
{
   /**
     * Creates an <tt>ParameterValidationException</tt> object.
     * @param msg A description of the error. 
   **/
   public ParameterValidationException(String msg) 
   {
      // The message is printed to standard error only. It is never handed to super, so
      // getMessage() returns null.
      System.err.println(msg);
   }
   
   /**
     * Creates an <tt>ParameterValidationException</tt> object. 
   **/
   public ParameterValidationException() {}
}
