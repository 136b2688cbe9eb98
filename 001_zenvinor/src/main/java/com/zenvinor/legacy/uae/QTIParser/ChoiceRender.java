/*
 * Holds the settings of a choice render: maximum and minimum choice counts, parsed with
 * QtiConstants.parseInt so bad input stores 0, and a shuffle flag. The constructor sets category
 * CHOICE_RENDER_CODE, which ResponseDeclaration.getChoiceRender matches together with the
 * inherited RENDER_OBJECT_CODE type code.
 */
package com.zenvinor.legacy.uae.QTIParser;

import java.util.Locale;

////////////////////////////////////////////////////////////////////
//  Choice Rendering Object
////////////////////////////////////////////////////////////////////

public class ChoiceRender extends RenderObject
{
  private int maxChoices;
  private int minChoices;
  private boolean shuffle=false;
  private final int choiceType;

  public void setMaxNumber(String strValue) {
    maxChoices=QtiConstants.parseInt(strValue);
  }
  public int getMaxNumber() {
    return maxChoices;
  }

  public void setMinNumber(String strValue) {
    minChoices=QtiConstants.parseInt(strValue);
  }
  public int getMinChoices() {
    return minChoices;
  }

  public void setShuffle(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // Only "yes", in any case, turns shuffle on; anything else turns it off.
    if (value.equals("yes"))
          shuffle=true;
    else
          shuffle=false;
  }
  public boolean isShuffle() {
    return shuffle;
  }

  public ChoiceRender() {
    choiceType= QtiConstants.CHOICE_RENDER_CODE;
    setCategory(QtiConstants.CHOICE_RENDER_CODE);
  }
}
