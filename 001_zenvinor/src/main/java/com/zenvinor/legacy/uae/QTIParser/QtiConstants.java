package com.zenvinor.legacy.uae.QTIParser;

/**
 * Shared codes for type tags, categories, operators and targets. They are compared with ==, so
 * codes within one group must stay distinct.
 */
public class QtiConstants {

// General constants
   static final int CODE_80003 = 80003;
   static final int CODE_80002 = 80002;
   static final int CODE_80001 = 80001;
   static final int CODE_23000 = 23000;

   static final int OP_MULTIPLY = 40004;
   static final int OP_SUBTRACT = 40003;
   static final int OP_ADD = 40002;
   static final int OP_SET = 40001;
   static final int OP_DIVIDE = 40005;

   /**
    * Each alias has the same value as its OP_ counterpart, so either name matches what
    * ScoreAction.setSetvarAction stores.
    */
   static final int OP_MULTIPLY_ALIAS = 40004;
   static final int OP_SUBTRACT_ALIAS = 40003;
   static final int OP_ADD_ALIAS = 40002;
   static final int OP_SET_ALIAS = 40001;

   static final int SOLUTION_TARGET = 30003;
   static final int HINT_TARGET = 30002;
   static final int DEFAULT_TARGET = 30001;

// Condition class constants
   static final int CODE_22003 = 22003;
   /**
    * PairList creates nodes with CREATE_NODE_CODE but looks them up by FIRST_NODE_CODE.
    */
   static final int CREATE_NODE_CODE = 22002;
   static final int CODE_22001 = 22001;
   static final int FIRST_NODE_CODE = 22000;

   static final int CODE_21006 = 21006;
   static final int CODE_21005 = 21005;
   static final int CODE_21004 = 21004;
   static final int CODE_21003 = 21003;
   static final int CODE_21002 = 21002;
   static final int CODE_21001 = 21001;
   static final int CODE_21000 = 21000;

   static final int CODE_10001 = 10001;

   /**
    * SPAN_CODE is AreaDefinition's type code. Every RenderObject carries RENDER_OBJECT_CODE as its
    * type code, and each subclass stores one of the 1300x codes as its category.
    */
   static final int SPAN_CODE = 13200;
   static final int RENDER_OBJECT_CODE = 13100;
   static final int HOTSPOT_RENDER_CODE = 13004;
   static final int SLIDER_RENDER_CODE = 13003;
   static final int FIB_RENDER_CODE = 13002;
   static final int CHOICE_RENDER_CODE = 13001;

// Response class constants
   static final int GROUP_RESPONSE_CODE = 12005;
   static final int NUM_RESPONSE_CODE = 12004;
   static final int STR_RESPONSE_CODE = 12003;
   static final int XY_RESPONSE_CODE = 12002;
   static final int LID_RESPONSE_CODE = 12001;
   /**
    * RESPONSE_CODE is ResponseDeclaration's type code. The 12001-12005 values are what
    * setResponseType stores.
    */
   static final int RESPONSE_CODE = 12000;

  static final int CODE_11105 = 11105;
  static final int CODE_11104 = 11104;
  static final int CODE_11103 = 11103;
  static final int CODE_11102 = 11102;  // String Value
  static final int CODE_11101 = 11101;
  static final int CODE_11100 = 11100;
  static final int CODE_11000 = 11000;

  static final boolean FALSE_VALUE = false;
  static final boolean TRUE_VALUE = true;
  static final int UNDERLINE_STYLE = 152;  // QTI FillInBlank class
  static final int ASTERISK_STYLE = 151;  // QTI FillInBlank class
  static final int DASHLINE_STYLE = 150;  // QTI FillInBlank class

  static final String CHARSET_UTF8 = "UTF-8";
  /**
   * Default encoding for ItemMetadata and FillInBlankRender.
   */
  static final String ENCODING_ASCII_US = "ascii-us";

  static final int RANGE_TYPE = 141;      // QTI Area class
  static final int SINGLE_VALUE_TYPE = 140;  // QTI Area class
  static final int BOUNDED_SHAPE = 132;    // QTI Area class
  static final int RECTANGLE_SHAPE = 131;  // QTI Area class
  static final int ELLIPSE_SHAPE = 130;    // QTI Area class
  static final int NO_SEPARATOR_STYLE = 122; // QTI FillInBlank class
  static final int VERTICAL_ORIENTATION = 121;    // QTI Slider class
  static final int HORIZONTAL_ORIENTATION = 120;  // QTI Slider class
  static final int BOOLEAN_FORMAT = 114;    // QTI FillInBlank class
  static final int DEFAULT_FORMAT = 113;    // QTI FillInBlank class
  static final int SCIENTIFIC_FORMAT = 112;  // QTI FillInBlank class
  static final int DECIMAL_FORMAT = 111;    // QTI FillInBlank class
  static final int INTEGER_FORMAT = 110;     // QTI FillInBlank class
  static final int ORDERED_CARDINALITY = 103;
  static final int MULTIPLE_CARDINALITY = 102;
  static final int SINGLE_CARDINALITY = 101;

  /**
   * ResponseDeclaration keeps this as responseType until setResponseType recognises a value.
   */
  static final int NO_VALUE = -1;

  static final int ERROR_CODE_90007 = 90007;
  static final int ERROR_CODE_90006 = 90006;
  static final int ERROR_CODE_90005 = 90005;
  static final int ERROR_CODE_90004 = 90004;
  static final int ERROR_CODE_90003 = 90003;
  static final int ERROR_CODE_90002 = 90002;
  static final int ERROR_CODE_90001 = 90001;


  // Returns 0 when the value is not a valid integer
  public static int parseInt(String value) {
    int result = 0;
    try {
      // A NumberFormatException is caught for null, " 5" (no trimming) and out-of-range text such
      // as "99999999999". Each of these returns 0, exactly like "0", so callers cannot tell bad
      // input from a real zero.
      result = new Integer(value);
    }
    catch (NumberFormatException err) {
      result = 0;
    }
    return result;
  }

}
