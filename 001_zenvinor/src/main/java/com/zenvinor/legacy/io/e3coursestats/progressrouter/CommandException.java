package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
  * The CommandException class represents a CommandException.
**/

public class CommandException extends Exception 
{
   /**
     * Creates an <tt>CommandException</tt> object.
   **/
   public CommandException() {}	
   
   /**
     * Creates an <tt>CommandException</tt> object.
     * @param msg A description of the error.
   **/
   public CommandException(String msg) 
   {
      // The message only goes to standard error. It is not passed to super, so getMessage() is
      // null.
      System.err.println(msg);
   }	
}
