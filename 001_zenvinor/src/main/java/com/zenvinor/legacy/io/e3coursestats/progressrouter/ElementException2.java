/*
 * Checked exception; its message constructor only prints the text to standard error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class ElementException2 extends Exception{
    public ElementException2(String msg){
        System.err.println( msg );
    }
    public ElementException2(){
    }
}
