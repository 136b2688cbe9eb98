/*
 * Checked exception whose message is printed to standard error, not stored.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class FinishException extends Exception{
    public FinishException(String msg){
        System.err.println( msg );
    }
    public FinishException(){
    }
}
