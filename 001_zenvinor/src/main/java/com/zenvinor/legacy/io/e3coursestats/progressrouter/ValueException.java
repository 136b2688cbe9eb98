/*
 * Checked exception whose message constructor prints its text to standard error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class ValueException extends Exception{
    public ValueException(String msg){
        System.err.println( msg );
    }
    public ValueException(){
    }
}
