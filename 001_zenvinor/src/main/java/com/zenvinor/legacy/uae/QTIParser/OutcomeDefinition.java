package com.zenvinor.legacy.uae.QTIParser;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

////////////////////////////////////////////////////////////////////
//  Outcome Object
////////////////////////////////////////////////////////////////////

public class OutcomeDefinition {


  /**
   * Stays null until evaluate or addMatchingSolution runs, so getFeedbackIDs can return null.
   */
  private Vector matchedValues;
  private int cutoff;
  private String variableName;
  private ListManager ruleChain;
  private String outcomeName = "SumOfScores";
 
  public int getCutoff() {
     return cutoff;
  }

  public String getVarName() {
    return variableName;
  }

    /**
     * Non-numeric text gives a cutoff of 0.
     */
    public void setDefaultValue(String value) {
      cutoff=QtiConstants.parseInt(value);
    }

    public void setVarName(String name) {
           variableName = name;
    }

   public Vector getFeedbackIDs() {
    return matchedValues;
  }

   /**
    * Collects, lower-cased with the English locale, the feedback ids of the solution rules whose
    * condition holds for the response table. A matching rule ends the walk unless it has continue
    * set. Returns true when a rule matched. Each call starts a new list.
    */
   public boolean evaluate(Hashtable crossRef) {
      matchedValues = new Vector();
      boolean result = false;
      ScoreAction rule = getFirstScoreAction();
      while (rule != null)
      {
        if ((rule.getActionType() == QtiConstants.SOLUTION_TARGET) && (rule.getCurrentEntry() != null)
            && (rule.getCurrentEntry().getOperands() != null)
            && rule.getCurrentEntry().getOperands().evaluate(crossRef))
        {
           matchedValues.addElement(rule.getExpression().toLowerCase(new Locale("en" , "")));
           result = true;
           if (!rule.isNegated())
              return result;
        }
        rule = getNextScoreAction();
      }
      return result;
   }

    /**
     * Checks solution rules in order and appends the expression of the first one whose condition
     * matches. Unlike evaluate, the expression is not lower-cased. Returns false when no rule
     * matches.
     */
    public boolean addMatchingSolution(String varName, String inputValue) {
       if (matchedValues == null)
          matchedValues = new Vector();
       boolean result = false;
       ScoreAction rule = getFirstScoreAction();
       while ((rule != null) && !result)
       {              
         if ((rule.getActionType() == QtiConstants.SOLUTION_TARGET) && (rule.getCurrentEntry() != null)
             && (rule.getCurrentEntry().getOperands() != null))
         {
            PairList map = rule.getCurrentEntry();
            CompoundCondition node = map.getOperands();
            boolean matched = node.evaluate(varName, inputValue);
            if (matched)
            {
               matchedValues.addElement(rule.getExpression());
               return true;
            }
         }
         rule = getNextScoreAction();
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

  public ScoreAction getNextScoreAction() {
    return (ScoreAction)ruleChain.nextItem();
  }
  public ScoreAction getFirstScoreAction() {
    return (ScoreAction)ruleChain.getFirst();
  }
  public ScoreAction getCurrentCondition() {
    return (ScoreAction)ruleChain.getLast();
  }

  public void addCondition() {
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
