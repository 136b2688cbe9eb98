/*
 * Checked exception; the message constructor writes its text to standard error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class GeneralException extends Exception{
    public GeneralException(String msg){
        System.err.println( msg );
    }
    public GeneralException(){
    }
}
