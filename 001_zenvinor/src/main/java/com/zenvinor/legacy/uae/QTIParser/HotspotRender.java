/*
 * Holds hotspot render settings. These are a required flag from setShowDraw, plus a count from
 * setMaxNumber and a threshold from setMinNumber, both parsed with QtiConstants.parseInt so bad
 * input stores 0. The constructor sets category HOTSPOT_RENDER_CODE, the code
 * ResponseDeclaration.getHotspotRender searches for.
 */
package com.zenvinor.legacy.uae.QTIParser;

import java.util.Locale;

////////////////////////////////////////////////////////////////////
//  Hotspot Rendering Object
////////////////////////////////////////////////////////////////////

public class HotspotRender extends RenderObject
{
  private boolean required=false;
  private int count;
  private int threshold;
  private final int hotspotType;

  public void setShowDraw(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // Only "yes", in any case, sets required; every other value clears it.
    if (value.equals("yes"))
          required=true;
    else
          required=false;
  }
  public boolean isRequired() {
    return required;
  }

  public void setMaxNumber(String strValue) {
    count=QtiConstants.parseInt(strValue);
  }
  public int getCount() {
    return count;
  }

    public void setMinNumber(String strValue) {
    threshold=QtiConstants.parseInt(strValue);
  }
  public int getThreshold() {
    return threshold;
  }

  public HotspotRender() {
    hotspotType= QtiConstants.HOTSPOT_RENDER_CODE;
    setCategory(QtiConstants.HOTSPOT_RENDER_CODE);
  }
}
