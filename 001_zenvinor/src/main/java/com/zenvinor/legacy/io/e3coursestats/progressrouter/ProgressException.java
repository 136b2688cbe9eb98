/*
 * Checked exception whose message constructor prints the text to standard error only.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class ProgressException extends Exception{
    public ProgressException(String msg){
        System.err.println( msg );
    }
    public ProgressException(){
    }
}
