/*
 * A leaf condition that tests one response or variable against the stored value and variableName
 * under an operator code. The setters lowercase both strings, and the string-based evaluate
 * overloads lowercase their inputs too, so matching ignores case there. The Vector and String
 * overloads first require the response to equal value. They then either look for variableName
 * among the inputs (equality codes) or parse the inputs and variableName as integers and compare
 * them. The Hashtable overload looks up variableName for equality, but looks up value and compares
 * against variableName for the ordered codes.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class SimpleCondition
    extends com.zenvinor.legacy.uae.QTIParser.TypedObject
    implements com.zenvinor.legacy.uae.QTIParser.Condition {
  // Operators: 21001 and 21006 compare for equality; 21004 >, 21005 >=,
  // 21002 <, 21003 <= compare as integers.
  private int operator;
  /**
   * Both defaults contain capitals, while the string overloads compare against lowercased
   * responses, so a condition whose setters were never called cannot match there.
   */
  private String variableName = "Not Set";
  private String value = "Not Set";

  /**************************************************************************/
  /*    SET Operator                                                        */
  /**************************************************************************/
  public void setOperator(int oper) {
    operator = oper;
  }

  /**************************************************************************/
  /*    GET Operator                                                        */
  /**************************************************************************/
  public int getOperator() {
    return operator;
  }

  /**************************************************************************/
  /*    SET Variable Name                                                   */
  /**************************************************************************/
  public void setVariableName(String name) {
    // The fixed English locale keeps lowercasing independent of the default locale (for example
    // the Turkish dotted I); a null name throws NullPointerException.
    variableName = name.toLowerCase(new java.util.Locale("en", ""));
  }

  /**************************************************************************/
  /*    GET Variable Name                                                   */
  /**************************************************************************/
  public String getVariableName() {
    return variableName;
  }

  /**************************************************************************/
  /*    SET Value                                                           */
  /**************************************************************************/
  public void setValue(String val) {
    // Lowercased the same way, because every evaluate overload compares it with the case-sensitive
    // equals.
    value = val.toLowerCase(new java.util.Locale("en", ""));
  }

  /**************************************************************************/
  /*    GET Value                                                           */
  /**************************************************************************/
  public String getValue() {
    return value;
  }

  /**************************************************************************/
  /*    EVALUATE                                                            */
  /**************************************************************************/
  public boolean evaluate(String resp, java.util.Vector values) {
    // A null response throws NullPointerException here.
    resp = resp.toLowerCase(new java.util.Locale("en", ""));

    if (getOperator() == 21001) {
      if (resp.equals(value)) {
        // Vector.contains uses equals and the entries are not lowercased, so an entry must match
        // variableName exactly, including case.
        if (values.contains(variableName)) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
    else if (getOperator() == 21006) {
      if (resp.equals(value)) {
        if (values.contains(variableName)) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
    else if (resp.equals(value)) {
      // Returns true on the first entry that passes, so one passing entry is enough. An empty
      // vector returns false without ever parsing variableName. Example: value q1, variableName
      // "3", code 21004, resp "Q1", values ["2","5"]: 2 > 3 fails, then 5 > 3 returns true.
      for (int ii = 0; ii < values.size(); ii++) {
        String responseString = (String)values.elementAt(ii);
        // Each entry must be a String holding an integer, or the cast throws ClassCastException or
        // the parse throws NumberFormatException; a non-numeric variableName also throws
        // NumberFormatException.
        Integer responseScore = new Integer(responseString);
        Integer expectedResponseScore = new Integer(variableName);
        if (getOperator() == 21004) {
          if (responseScore.intValue() > expectedResponseScore.intValue()) {
            return true;
          }
        } else if (getOperator() == 21005) {
          if (responseScore.intValue() >= expectedResponseScore.intValue()) {
            return true;
          }
        } else if (getOperator() == 21002) {
          if (responseScore.intValue() < expectedResponseScore.intValue()) {
            return true;
          }
        } else if (getOperator() == 21003) {
          if (responseScore.intValue() <= expectedResponseScore.intValue()) {
            return true;
          }
        }
      }
      return false;
    }
    return false;
  }

  /**************************************************************************/
  /*    EVALUATE                                                            */
  /**************************************************************************/
  public boolean evaluate(String resp, String expected) {
   // Both inputs are lowercased, so null for either one throws NullPointerException.
   resp = resp.toLowerCase(new java.util.Locale("en", ""));
   expected = expected.toLowerCase(new java.util.Locale("en", ""));
    if (getOperator() == 21001) {
      if (resp.equals(value)) {
        // Here expected plays the role the vector played in the overload above: it must equal
        // variableName.
        if (expected.equals(variableName)) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
    else if (getOperator() == 21006) {
        if (resp.equals(value)) {
          if (expected.equals(variableName)) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    else if (resp.equals(value)) {
    	// expected is parsed as the score and variableName as the threshold, and non-numeric text
    	// throws NumberFormatException. Example: code 21003 with expected "4" and variableName "4"
    	// returns true, since 4 <= 4.
    	Integer responseScore = new Integer(expected);
			Integer expectedResponseScore = new Integer(variableName);
			if (getOperator() == 21004) {
				if (responseScore.intValue() > expectedResponseScore.intValue()) {
					return true;
				}
			} else if (getOperator() == 21005) {
				if (responseScore.intValue() >= expectedResponseScore.intValue()) {
					return true;
				}
			} else if (getOperator() == 21002) {
				if (responseScore.intValue() < expectedResponseScore.intValue()) {
					return true;
				}
			} else if (getOperator() == 21003) {
				if (responseScore.intValue() <= expectedResponseScore.intValue()) {
					return true;
				}
			}	
    }
    return false;
  }

  /**************************************************************************/
  /*    EVALUATE                                                            */
  /**************************************************************************/
  public boolean evaluate(java.util.Hashtable variables) {
    // Table keys and values are not lowercased here, so they must already be lowercase to match
    // the lowercased variableName and value.
    if (getOperator() == 21001) {
      if (variables.containsKey(variableName)) {
        // The cast to String means a non-String entry throws ClassCastException, whereas the 21006
        // branch uses Object.equals and simply returns false for one.
        String responseString = (String)variables.get(variableName);
        if (responseString.equals(value)) {
          return true;
        } else {
          return false;
        }
      } else { // No key means the variable is false.
        return false;
      }
    }else if (getOperator() == 21006){
      if (variables.containsKey(variableName)) {
        Object responseString = variables.get(variableName);
        if (responseString.equals(value)) {
          return true;
        } else {
          return false;
        }
      } else { // No key means the variable is false.
        return false;
      }
    }


    else {
      // For the ordered codes the roles swap: value is the table key and variableName the
      // threshold. Example: value score, variableName "10", code 21005, table {score: "12"} gives
      // 12 >= 10, so true.
      if (variables.containsKey(value)) {
        String responseString = (String)variables.get(value);
        // A missing key skips this block and returns false, but a non-numeric entry throws
        // NumberFormatException.
        Integer responseScore = new Integer(responseString);
        Integer expectedResponseScore = new Integer(variableName);
        if (getOperator() == 21004) {
          if (responseScore.intValue() > expectedResponseScore.intValue()) {
            return true;
          }
        } else if (getOperator() == 21005) {
          if (responseScore.intValue() >= expectedResponseScore.intValue()) {
            return true;
          }
        } else if (getOperator() == 21002) {
           if (responseScore.intValue() < expectedResponseScore.intValue()) {
                 return true;
           }
        } else if (getOperator() == 21003) {
           if (responseScore.intValue() <= expectedResponseScore.intValue()) {
                return true;
           }
        }
      }
    }
    return false;
  }

  public String render(int indent) {
    // Example: indent 4, value q1 and variableName a give four spaces, "q1 a" and a newline; the
    // operator is not printed.
    return indent(indent) + value + " " + variableName + "\n";
  }

  private String indent(int ttt) {
    String results = "";
    for (int ii = 0; ii < ttt; ii++) {
      results += " ";
    }
    return results;
  }

  /**************************************************************************/
  /*    CONSTRUCTOR                                                         */
  /**************************************************************************/
  public SimpleCondition(int oper) {
    // 21000 marks this as simple for CompoundCondition's render and for getValuePair.
    setTypeCode(21000);
    operator = oper;
  }
}
