package com.zenvinor.legacy.uae.QTIParser;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

////////////////////////////////////////////////////////////////////
//  Outcome Object
////////////////////////////////////////////////////////////////////

public class OutcomeDefinition {


  /**
   * Stays null until addSolution or addMatchingSolution runs, so getMatchedValues can return null.
   */
  private Vector matchedValues;
  private int cutoff;
  private String variableName;
  private ListManager ruleChain;
  private String outcomeName = "SumOfScores";
 
  public int getCutoff() {
     return cutoff;
  }

  public String getVariableName() {
    return variableName;
  }

    /**
     * Non-numeric text gives a cutoff of 0.
     */
    public void setCutoff(String value) {
      cutoff=QtiConstants.parseInt(value);
    }

    public void setVariableName(String name) {
           variableName = name;
    }

   public Vector getMatchedValues() {
    return matchedValues;
  }

   /**
    * Appends only the first SOLUTION_TARGET rule's expression, lower-cased with the English
    * locale, and returns true. Returns false when no such rule exists. Each call appends again, so
    * repeated calls add duplicates. That rule's expression must be set, or toLowerCase throws
    * NullPointerException.
    */
   public boolean addSolution(Hashtable crossRef) {
      if (matchedValues == null)
         matchedValues = new Vector();
      boolean result = false;
      ScoreAction rule = getFirstRule();
      while (rule != null)
      {                            // add the first solution rule's expression
        if (rule.getTarget() == QtiConstants.SOLUTION_TARGET)
        {
           matchedValues.addElement(rule.getExpression().toLowerCase(new Locale("en" , "")));
           return true;
        }
        rule = getNextRule();
      }
      return result;
   }

    /**
     * Checks solution rules in order and appends the expression of the first one whose condition
     * matches. Unlike addSolution, the expression is not lower-cased. Returns false when no rule
     * matches.
     */
    public boolean addMatchingSolution(String varName, String inputValue) {
       if (matchedValues == null)
          matchedValues = new Vector();
       boolean result = false;
       ScoreAction rule = getFirstRule();
       while ((rule != null) && !result)
       {              
         if (rule.getTarget() == QtiConstants.SOLUTION_TARGET)
         {
            PairList map = rule.getCurrentEntry();
            CompoundCondition node = map.getFirstNode();
            boolean matched = node.evaluate(varName, inputValue);
            if (matched)
            {
               matchedValues.addElement(rule.getExpression());
               return true;
            }
         }
         rule = getNextRule();
       }
       return result;
    }

  public void setOutcomeName(String name)
  {
     outcomeName = name;
  }
  public String getOutcomeName()
  {
     return outcomeName;
  }

  public ScoreAction getNextRule() {
    return (ScoreAction)ruleChain.nextItem();
  }
  public ScoreAction getFirstRule() {
    return (ScoreAction)ruleChain.getFirst();
  }
  public ScoreAction getCurrentRule() {
    return (ScoreAction)ruleChain.getLast();
  }

  public void addRule() {
    ScoreAction rule = new ScoreAction();
    ruleChain.addItem(rule);
  }

  /**
   * Defaults: variable SCORE, cutoff 0, and the field default outcome name SumOfScores.
   */
  public OutcomeDefinition() {
    matchedValues = null;
    variableName = "SCORE";
    cutoff = 0;
    ruleChain = new ListManager();
  }
}
