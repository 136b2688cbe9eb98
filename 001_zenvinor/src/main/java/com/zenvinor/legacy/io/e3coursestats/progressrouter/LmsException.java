package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
 * The LmsException class represents an LmsException
 */

public class LmsException extends Exception 
{
   /**
     * Creates an <tt>LmsException</tt> object.
     * @param msg A description of the error. 
   **/
   public LmsException(String msg) 
   {
      // The message goes to standard error only; getMessage() returns null.
      System.err.println(msg);
   }

   /**
     * Creates an <tt>LmsException</tt> object.
   **/
   public LmsException() {}
}
