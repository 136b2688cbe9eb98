/*
 * Checked exception; the message goes to standard error, not to the exception.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class StoreException extends Exception{
    public StoreException(String msg){
        System.err.println( msg );
    }
    public StoreException(){
    }
}
