/*
 * Turns an objective HTML page into one text entry. The constructor reads the whole stream,
 * joining lines without a separator, and hands it to addObjective. addObjective keeps the body
 * content, removes script blocks and div tags, trims the text and appends it to the objectives
 * list.
 */
package com.zenvinor.legacy.io.e3course;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ObjectiveParser
{
  private Vector objectives = null;
  
  public Vector getObjectives()
  {
    return this.objectives;
  }
  
  public void addObjective(String paramString)
  {
    // keep only the body, then strip script blocks and div tags
    String str1 = paramString.toLowerCase();
    // Body extraction needs both <body and the > that closes that tag; for <html><body
    // class=a>Learn X</body></html> it keeps Learn X.
    int i = str1.indexOf("<body");
    int j = str1.indexOf(">", i);
    int k = str1.indexOf("</body>");
    if (i > -1 && j > -1) {
      paramString = paramString.substring(j + 1, k);
    }
    String str2 = "<script>";
    String str3 = "</script>";
    int i1 = -1;
    int i2 = -1;
    // Removes each <script> tag (matched ignoring case) together with its content up to </script>;
    // an opener with no closer ends the loop and stays in the text.
    while ((i1 = paramString.toLowerCase().indexOf(str2)) > -1)
    {
      i2 = paramString.toLowerCase().indexOf(str3, i1);
      if (i2 < 0) {
        break;
      }
      paramString = paramString.substring(0, i1) + paramString.substring(i2 + str3.length());
    }
    String str4 = "<div";
    // Div tags are removed, but the text between them is kept.
    while ((i1 = paramString.toLowerCase().indexOf(str4)) > -1)
    {
      i2 = paramString.toLowerCase().indexOf(">", i1);
      paramString = paramString.substring(0, i1) + paramString.substring(i2 + 1);
    }
    String str5 = "</div>";
    while ((i1 = paramString.toLowerCase().indexOf(str5)) > -1)
    {
      i2 = paramString.toLowerCase().indexOf(">", i1);
      paramString = paramString.substring(0, i1) + paramString.substring(i2 + 1);
    }
    this.objectives.addElement(paramString.trim());
  }
  
  public ObjectiveParser(InputStream paramInputStream)
  {
    this.objectives = new Vector();
    StringBuffer localStringBuffer = new StringBuffer();
    String str = "";
    try
    {
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
      // If a read fails, the lines read before the failure are kept and still parsed.
      while ((str = localBufferedReader.readLine()) != null) {
        localStringBuffer.append(str);
      }
    }
    catch (IOException localIOException)
    {
      System.out.println("Unable to read objective HTML");
    }
    addObjective(localStringBuffer.toString());
  }
}
