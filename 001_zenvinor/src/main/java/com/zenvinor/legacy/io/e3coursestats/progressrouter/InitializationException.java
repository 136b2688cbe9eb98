package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
  * The InitializationException class represents an InitializationException.
**/

public class InitializationException extends Exception 
{
   /**
     * Creates an <tt>InitializationException</tt> object.   
   **/
   public InitializationException() {}	
   
   /**
     * Creates an <tt>InitializationException</tt> object.
     * @param msg A description of the error.
   **/
   public InitializationException(String msg) 		
   {
      // The message is only written to standard error. It is not passed to super, so getMessage()
      // returns null.
      System.err.println(msg);
   }	
}
