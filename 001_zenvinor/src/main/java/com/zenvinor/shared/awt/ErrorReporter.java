package com.zenvinor.shared.awt;

/**
 * Reports an error that stops the player from setting up, on the Java console.
 */
public class ErrorReporter
{
    public static void report(Exception e)
    {
        System.out.println("Error: " + e);
        e.printStackTrace();
    }
}
