/*
 * Models one scoring rule: a variable to change (default "SCORE"), an operation code (default
 * OP_ADD), an integer value, a feedback target kind and link id, a continue flag, a title and an
 * ordered list of PairList conditions. OutcomeDefinition walks these rules and, for
 * SOLUTION_TARGET rules, tests the operands of the first PairList. Keywords are lower-cased with
 * the English locale and mapped to QtiConstants codes. Numbers go through parseInt, so bad input
 * gives 0.
 */
package com.zenvinor.legacy.uae.QTIParser;

import java.util.Locale;

////////////////////////////////////////////////////////////////////
//  Score Action Object
////////////////////////////////////////////////////////////////////

public class ScoreAction extends TypedObject
{
  private int value;
  private ListManager children;
  private String variableName;
  private String expression;
  private boolean negated=false;
  private String text;
  private int target;
  private int operation;

   public int getScoreValue() 
  {
     return value;
  }
  public void setSetvarValue(String strValue) 
  {
     // For example "5" stores 5 and "abc" stores 0.
     value=QtiConstants.parseInt(strValue);
  }

  public String getVarName() 
  {
     return variableName;
  }
  public void setSetvarVarname(String name) 
  {
        variableName = name;
  }
  public int getOperation() 
  {
     return operation;
  }
  public void setSetvarAction(String strOperation) 
  {
     strOperation=strOperation.toLowerCase(new Locale("en" , ""));
     // Each branch accepts both spellings shown. Any other word, including "set" or "", selects
     // OP_SET rather than keeping the OP_ADD default.
     if (strOperation.equals("add"))
          operation=QtiConstants.OP_ADD;
     else if (strOperation.equals("substract") || strOperation.equals("subtract"))
          operation=QtiConstants.OP_SUBTRACT;
     else if (strOperation.equals("nultiply") || strOperation.equals("multiply"))
          operation=QtiConstants.OP_MULTIPLY;
     else if (strOperation.equals("divide"))
          operation=QtiConstants.OP_DIVIDE;
     else
          operation=QtiConstants.OP_SET;
  }

  public void setFeedbackLinkRefId(String value) 
  {
     expression=value;
  }
  public String getExpression() 
  {
    return expression;
  }

  public void setFeedbackType(String value) 
  {
     value=value.toLowerCase(new Locale("en" , ""));
     // Anything but "solution" or "hint" gives DEFAULT_TARGET; OutcomeDefinition evaluates only
     // SOLUTION_TARGET rules.
     if (value.equals("solution"))
          target=QtiConstants.SOLUTION_TARGET;
     else if (value.equals("hint"))
          target=QtiConstants.HINT_TARGET;
     else 
          target=QtiConstants.DEFAULT_TARGET;
  }
  public int getActionType() 
  {
     return target;
  }

  public void setContinue(String value) 
  {
     value=value.toLowerCase(new Locale("en" , ""));
     // With "yes", OutcomeDefinition.evaluate keeps collecting feedback ids after this rule
     // matches; any other value makes it stop at this rule.
     if (value.equals("yes"))
        negated=true;
     else
        negated=false;
  }
  public boolean isNegated() 
  {
     return negated;
  }

  public void setTitle(String value) 
  {
     text=value;
  }
  public String getText() 
  {
    return text;
  }

   public PairList getConditionVar() 
  {
    // Gives the condition appended last, so fill it in right after addConditionVar.
    return (PairList)children.getLast();
  }

  public PairList getNextEntry() 
  {
    return (PairList)children.nextItem();
  }
  public PairList getCurrentEntry() 
  {
    // Returns the first condition, the one OutcomeDefinition tests; later conditions are reached
    // only through getNextEntry.
    return (PairList)children.getFirst();
  }

  public void addConditionVar() 
  {                           
    PairList pair = new PairList();
    children.addItem(pair);
  }

  public ScoreAction() 
  {
    target = QtiConstants.DEFAULT_TARGET;
    operation = QtiConstants.OP_ADD;
    variableName = "SCORE";
    value = 0;
    children = new ListManager();
  }
}
