/*
 * Holds slider render settings: bounds, step, tick count, start and max values, whether the value
 * is shown, and orientation. Numeric setters parse with QtiConstants.parseInt, so bad input stores
 * 0, and keyword setters lower-case with the English locale. Setters and getters pair through
 * fields with other names: setStartVal writes the field getInitialValue reads, and setMaxNumber
 * writes the field getMaxValue reads. The constructor sets category SLIDER_RENDER_CODE, which
 * ResponseDeclaration.getSliderRender matches.
 */
package com.zenvinor.legacy.uae.QTIParser;

import java.util.Locale;

////////////////////////////////////////////////////////////////////
//  Slider Rendering Object
////////////////////////////////////////////////////////////////////

public class SliderRender extends RenderObject
{
  private int minimum;
  private int maximum;
  private boolean showValue = true;
  private int step;
  private int tickCount;
  private int maxValue;
  private int initialValue;
  private final int sliderType;

  private int orientation = QtiConstants.HORIZONTAL_ORIENTATION;

  public void setLowerBound(String strValue) {
    minimum=QtiConstants.parseInt(strValue);
  }
  public int getMinimum() {
    return minimum;
  }

  public void setUpperBound(String strValue) {
    maximum=QtiConstants.parseInt(strValue);
  }
  public int getMaximum() {
    return maximum;
  }

  public void setStepLabel(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // Only "no" hides the value; every other word shows it.
    if (value.equals("no"))
          showValue=false;
    else
          showValue=true;
  }
  public boolean isShowValue() {
    return showValue;
  }

  public void setStep(String strValue) {
    step=QtiConstants.parseInt(strValue);
  }
  public int getStep() {
    return step;
  }

  public void setMinNumber(String strValue) {
    // This minimum number is what getTickCount returns.
    tickCount=QtiConstants.parseInt(strValue);
  }
  public int getTickCount() {
    return tickCount;
  }

  public void setStartVal(String strValue) {
    // This start value is what getInitialValue returns.
    maxValue=QtiConstants.parseInt(strValue);
  }
  public int getInitialValue() {
    return maxValue;
  }

  public void setMaxNumber(String strValue) {
    // This number is what getMaxValue returns.
    initialValue=QtiConstants.parseInt(strValue);
  }
  public int getMaxValue() {
    return initialValue;
  }

  public void setOrientation(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // Only "vertical" switches the orientation; any other value resets it to
    // HORIZONTAL_ORIENTATION.
    if (value.equals("vertical"))
       orientation= QtiConstants.VERTICAL_ORIENTATION;
    else
       orientation= QtiConstants.HORIZONTAL_ORIENTATION;
  }

  public int getOrientation() {
    return orientation;
  }

  public SliderRender() {
    showValue=true;
    sliderType= QtiConstants.SLIDER_RENDER_CODE;
    setCategory(QtiConstants.SLIDER_RENDER_CODE);
  }
}
