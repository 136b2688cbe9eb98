/*
 * Checked exception; the message constructor only prints the text to standard error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class InitializeException extends Exception{
    public InitializeException(String msg){
        System.err.println( msg );
    }
    public InitializeException(){
    }
}
