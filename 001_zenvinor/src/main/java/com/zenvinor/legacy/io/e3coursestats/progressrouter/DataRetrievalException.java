package com.zenvinor.legacy.io.e3coursestats.progressrouter;

/**
  * The DataRetrievalException class represents a DataRetrievalException.
**/

public class DataRetrievalException extends Exception 
{
   /**
     * Creates an <tt>DataRetrievalException</tt> object.
     * @param msg A description of the error. 
   **/
   public DataRetrievalException(String msg) 
   {
      // The message is printed to standard error only; getMessage() returns null.
      System.err.println(msg);
   }
   
   /**
     * Creates an <tt>DataRetrievalException</tt> object.
   **/
   public DataRetrievalException() {}
}
