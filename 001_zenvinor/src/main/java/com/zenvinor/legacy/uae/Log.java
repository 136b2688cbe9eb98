package com.zenvinor.legacy.uae;

/**
 * Responsible for taking log messages and deciding whether or not to log them depending on
 * the state of their proposed level versus the consuming logger's.
 */
public class Log {
  
   // Current level of logging
   private static int level = 14;

   // Specified log levels
   public static final int LEVEL_DEBUG = 4;
   public static final int LEVEL_INFO = 8;
   public static final int LEVEL_ERROR = 12;
   public static final int LEVEL_SILENT = 14;

   /**
    * The messages are logged as string.  They are targeted for the System.out stream.
    */
   public static void log(int lev, Object str) {
      // A message prints when its level is at or above the threshold. The starting threshold of 14
      // suppresses everything below LEVEL_SILENT.
      if (level <= lev) {
         System.out.println(str);
      }
   }

   /**
    * Sets the logging threshold to one below the designated level.
    *
    * @param lev   The logging level to be established
    * @return      The threshold that was established
    */
   public static int setLevel(int lev) {
      // Example: setLevel(LEVEL_ERROR) stores 11, so level 12 and 14 messages print.
      return level = lev - 1;
   }

}
