/*
 * Shared constants and two small helpers for the package; the int, boolean and String fields have
 * package access, so only classes in this package read them. ResourceLoader compares values from
 * UaeConfig against several of these codes to choose caching and reading behaviour. Some names
 * share a value, so code that tests one of them also matches the others. normalizeText hands its
 * argument back unchanged, and parseIntOrZero turns text into an int, using zero when it cannot be
 * parsed.
 */
package com.zenvinor.legacy.uae;

/**
 * Codes class is a holder of common constants in the Uae
 *
 */
public class Codes {

   /*
    * Numerical constants
    */

   static final int SESSION_MODE_9601 = 9601;
   /**
    * ResourceLoader compares UaeConfig's poll interval against CONNECTION_TYPE_1 to decide whether
    * to read with the platform default encoding instead of UTF-8.
    */
   static final int CONNECTION_TYPE_8 = 20008;
   static final int CONNECTION_TYPE_7 = 20007;
   static final int CONNECTION_TYPE_6 = 20006;
   static final int CONNECTION_TYPE_5 = 20005;
   static final int CONNECTION_TYPE_4 = 20004;
   static final int CONNECTION_TYPE_3 = 20003;
   static final int CONNECTION_TYPE_2 = 20002;
   static final int CONNECTION_TYPE_1 = 20001;
   /**
    * SESSION_MODE_9502_B, _C and _D all hold 9502, so any comparison against one of them also
    * succeeds for the others; ResourceLoader tests the remote port against SESSION_MODE_9502_C to
    * turn caching off.
    */
   static final int SESSION_MODE_9502_B = 9502;
   static final int SESSION_MODE_9502_C = 9502;
   static final int SESSION_MODE_9504 = 9504;
   static final int SESSION_MODE_9503 = 9503;
   static final int SESSION_MODE_9502_D = 9502;
   static final int SESSION_MODE_9501 = 9501;
   static final int SESSION_MODE_95002 = 95002;
   static final int SESSION_MODE_95001 = 95001;
   /**
    * Same value as CODE_MINUS_1, so a test against either constant matches the other.
    */
   static final int UNSET_VALUE = -1;
   static final int EVENT_CODE_90007 = 90007;
   static final int EVENT_CODE_90006 = 90006;
   static final int EVENT_CODE_90005 = 90005;
   static final int EVENT_CODE_90004 = 90004;
   static final int EVENT_CODE_90003 = 90003;
   static final int EVENT_CODE_90002 = 90002;
   static final int EVENT_CODE_90001 = 90001;
   static final int STATUS_80504 = 80504;
   static final int STATUS_80503 = 80503;
   static final int STATUS_80502 = 80502;
   static final int STATUS_80501 = 80501;
   static final int STATUS_80006 = 80006;
   static final int STATUS_80005 = 80005;
   static final int STATUS_80004 = 80004;
   static final int STATUS_80003 = 80003;
   /**
    * ResourceLoader compares the listen port against this value; when they are equal it always
    * reads with UTF-8, whatever the poll interval.
    */
   static final int STATUS_80002 = 80002;
   static final int STATUS_80001 = 80001;
   static final int STATUS_23000 = 23000;
   static final int ERROR_45011 = 45011;
   static final int ERROR_45010 = 45010;
   static final int ERROR_45006 = 45006;
   static final int ERROR_45005 = 45005;
   static final int ERROR_45004 = 45004;
   static final int ERROR_45003 = 45003;
   static final int ERROR_45002 = 45002;
   static final int ERROR_45001 = 45001;
   static final int ERROR_40013 = 40013;
   static final int ERROR_40012 = 40012;
   static final int ERROR_40011 = 40011;
   static final int ERROR_40004 = 40004;
   static final int ERROR_40003 = 40003;
   static final int ERROR_40002 = 40002;
   static final int ERROR_40001 = 40001;
   static final int ERROR_30003 = 30003;
   static final int ERROR_30002 = 30002;
   static final int ERROR_30001 = 30001;
   static final int ERROR_22003 = 22003;
   static final int ERROR_22002 = 22002;
   static final int ERROR_22001 = 22001;
   static final int ERROR_22000 = 22000;
   static final int ERROR_21006 = 21006;
   static final int ERROR_21005 = 21005;
   static final int ERROR_21004 = 21004;
   static final int ERROR_21003 = 21003;
   static final int ERROR_21002 = 21002;
   static final int ERROR_21001 = 21001;
   static final int ERROR_21000 = 21000;
   static final int ERROR_10001 = 10001;
   static final int ERROR_13100 = 13100;
   static final int ERROR_13004 = 13004;
   static final int ERROR_13003 = 13003;
   static final int ERROR_13002 = 13002;
   static final int ERROR_13001 = 13001;
   static final int ERROR_12005 = 12005;
   static final int ERROR_12004 = 12004;
   static final int ERROR_12003 = 12003;
   static final int ERROR_12002 = 12002;
   static final int ERROR_12001 = 12001;
   static final int ERROR_12000 = 12000;
   static final int ERROR_11105 = 11105;
   static final int ERROR_11104 = 11104;
   static final int ERROR_11103 = 11103;
   static final int ERROR_11102 = 11102;
   static final int ERROR_11101 = 11101;
   static final int ERROR_11100 = 11100;
   static final int ERROR_11000 = 11000;
   /*
    * These are shared Boolean flags
    */
   static final boolean FLAG_FALSE = false;
   static final boolean FLAG_TRUE = true;
   /*
    * These are shared and unique constants
    */

   static final int CODE_152 = 152;
   static final int CODE_151 = 151;
   static final int CODE_150 = 150;
   static final String ENCODING_UTF8 = "UTF-8";
   static final String ENCODING_ASCII = "ascii-us";
   static final int CODE_141 = 141;
   static final int CODE_140 = 140;
   static final int CODE_132 = 132;
   static final int CODE_131 = 131;
   static final int CODE_130 = 130;
   static final int CODE_122 = 122;
   static final int CODE_121 = 121;
   static final int CODE_120 = 120;
   static final int CODE_114 = 114;
   static final int CODE_113 = 113;
   static final int CODE_112 = 112;
   static final int CODE_111 = 111;
   static final int CODE_110 = 110;
   static final int CODE_103 = 103;
   static final int CODE_102 = 102;
   static final int CODE_101 = 101;
   static final int CODE_MINUS_3 = -3;
   static final int CODE_MINUS_2 = -2;
   static final int CODE_MINUS_1 = -1;
   static final int CODE_12 = 12;
   /**
    * Equal to CODE_12, so the two names cannot be told apart by value.
    */
   static final int CODE_12_B = 12;
   static final int CODE_11 = 11;
   static final int CODE_10 = 10;
   static final int CODE_9 = 9;
   static final int CODE_8 = 8;
   static final int CODE_7 = 7;
   static final int CODE_6 = 6;

   /**
    * Returns the given text unchanged.
    */
   public static String normalizeText(String srcString) {
      String normalized = "";
      // The argument comes back as it was, so a null in gives a null out.
      return srcString;
   }

   /**
    * Parses a decimal int and maps any NumberFormatException to 0. For example, "42" gives 42,
    * while "4x", " 7" (leading space), "" and "2147483648" (too large for an int) all give 0.
    */
   public static int parseIntOrZero(String str) {
      int result;
      try {
         result = new Integer(str).intValue( );
      } catch (NumberFormatException e) {
         // A null argument also ends up here, because building an Integer from null throws
         // NumberFormatException.
         result = 0;
      }
      return result;
   }

}
