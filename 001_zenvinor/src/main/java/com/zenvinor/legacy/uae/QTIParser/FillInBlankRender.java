/*
 * Holds the settings of a fill-in-the-blank render. Numeric setters parse with
 * QtiConstants.parseInt, so non-numbers store 0. Keyword setters lower-case with the English
 * locale and map to format and separator codes, falling back to DEFAULT_FORMAT and
 * NO_SEPARATOR_STYLE. Several setters fill fields whose getters carry other names, for example
 * setRows feeds getPrecision and setMaxNumber feeds getPlaceholder, so pair them by field, not by
 * name. The constructor sets category FIB_RENDER_CODE, which ResponseDeclaration.getFibRender
 * matches.
 */
package com.zenvinor.legacy.uae.QTIParser;

import java.util.Locale;

////////////////////////////////////////////////////////////////////
//  Fill in the Blank Rendering Object
////////////////////////////////////////////////////////////////////

public class FillInBlankRender extends RenderObject
{
  private int minLength;
  private int expectedLength;
  private int numberFormat;
  private int separatorStyle;
  private int precision;
  private String expectedText;
  private String placeholder;
  private String charset = QtiConstants.CHARSET_UTF8;
  private String encoding = QtiConstants.ENCODING_ASCII_US;
  private final int fibType;

  public void setMinNumber(String strValue) {
    minLength=QtiConstants.parseInt(strValue);
  }
  public int getMinLength() {
    return minLength;
  }

  public void setMaxChars(String strValue) {
    // This is the value getSize returns.
    expectedLength=QtiConstants.parseInt(strValue);
  }
  public int getSize() {
    return expectedLength;
  }

  public void setFibType(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // Unknown words, including "", reset numberFormat to DEFAULT_FORMAT instead of keeping an
    // earlier value.
    if (value.equals("integer"))
          numberFormat=QtiConstants.INTEGER_FORMAT;
    else if (value.equals("decimal"))
          numberFormat=QtiConstants.DECIMAL_FORMAT;
    else if (value.equals("scientific"))
          numberFormat=QtiConstants.SCIENTIFIC_FORMAT;
    else if (value.equals("boolean"))
          numberFormat=QtiConstants.BOOLEAN_FORMAT;
    else
          numberFormat=QtiConstants.DEFAULT_FORMAT;
  }
  public int getNumberFormat() {
    return numberFormat;
  }

  public void setPrompt(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // As in setFibType, any word other than the three listed gives NO_SEPARATOR_STYLE.
    if (value.equals("dashline"))
          separatorStyle=QtiConstants.DASHLINE_STYLE;
    else if (value.equals("asterisk"))
          separatorStyle=QtiConstants.ASTERISK_STYLE;
    else if (value.equals("underline"))
          separatorStyle=QtiConstants.UNDERLINE_STYLE;
    else
          separatorStyle=QtiConstants.NO_SEPARATOR_STYLE;
  }
  public int getSeparatorStyle() {
    return separatorStyle;
  }

  public void setRows(String strValue) {
    precision=QtiConstants.parseInt(strValue);
  }
  public int getPrecision() {
    return precision;
  }

  public void setColumns(String value) {
    // Stored as raw text and not parsed as a number.
    expectedText=value;
  }
  public String getExpectedText() {
    return expectedText;
  }

  public void setMaxNumber(String value) {
    // Kept as text: unlike the other render classes, setMaxNumber here parses no integer.
    placeholder=value;
  }
  public String getPlaceholder() {
    return placeholder;
  }

  public void setCharset(String value) {
    charset=value;
  }
  public String getCharset() {
    return charset;
  }

public void setEncoding(String value) {
    encoding=value;
  }
  public String getEncoding() {
    return encoding;
  }


  public FillInBlankRender() {
    charset=QtiConstants.CHARSET_UTF8;
    separatorStyle=QtiConstants.NO_SEPARATOR_STYLE;
    numberFormat=QtiConstants.DEFAULT_FORMAT;
    fibType= QtiConstants.FIB_RENDER_CODE;
    setCategory(QtiConstants.FIB_RENDER_CODE);
  }
}
