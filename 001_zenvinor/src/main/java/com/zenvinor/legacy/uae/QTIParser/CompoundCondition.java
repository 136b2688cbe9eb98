/*
 * A condition tree node that combines child conditions under NOT, AND or OR. The children, which
 * may be simple or compound, live in a ListManager. Building code appends a child with setVarType
 * or addCompoundCondition, then fetches the newest child with getValuePair or getCompoundChild to
 * configure it. render and the evaluate overloads walk the children with getFirstChild followed by
 * getNextChild, which share the list's cursor. evaluate(Hashtable) saves the table in a field and
 * then calls the no-argument evaluate, which hands that table to each child, so nested compound
 * nodes save it again in their own field.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class CompoundCondition
    extends com.zenvinor.legacy.uae.QTIParser.TypedObject
    implements com.zenvinor.legacy.uae.QTIParser.Condition {
  // Type codes: 21000 simple, 22000 compound.
  // Operators: 22001 NOT, 22002 AND, 22003 OR.
  private String response = "";
  /**
   * Selects the combining rule in render and in both evaluate loops; any other code logs an error
   * and evaluates to false.
   */
  private int operator;
  /**
   * Each node has its own list, so its cursor is independent of the cursors of parent and child
   * nodes.
   */
  private com.zenvinor.legacy.uae.QTIParser.ListManager children;
  private String expectedValue = "";
  /**
   * Set by evaluate(Hashtable) and read by evaluate(); it stays null until that call has been
   * made.
   */
  private java.util.Hashtable variables;

  /**************************************************************************/
  /*    ADD Simple Condition                                                */
  /**************************************************************************/
  public void setVarType(int oper) {
    // Appends a new empty child. Callers then get it with getValuePair, which returns the simple
    // child added last, to set its name and value.
    com.zenvinor.legacy.uae.QTIParser.SimpleCondition a;
    a = new com.zenvinor.legacy.uae.QTIParser.SimpleCondition(oper);
    children.addItem(a);
  }

  /**************************************************************************/
  /*    ADD Compound Condition                                              */
  /**************************************************************************/
  public void addCompoundCondition(int oper) {
    com.zenvinor.legacy.uae.QTIParser.CompoundCondition a;
    a = new com.zenvinor.legacy.uae.QTIParser.CompoundCondition(oper);
    children.addItem(a);
  }

  /**************************************************************************/
  /*    GET Compound Children                                               */
  /**************************************************************************/
  public com.zenvinor.legacy.uae.QTIParser.CompoundCondition
          getCompoundChild() {
    // Returns the most recently added compound child, or null if there is none; the cursor is not
    // moved.
    return (com.zenvinor.legacy.uae.QTIParser.CompoundCondition) children.
            getAfterLastOfType(22000);
  }

  /**************************************************************************/
  /*    GET Simple Children                                                 */
  /**************************************************************************/
  public com.zenvinor.legacy.uae.QTIParser.SimpleCondition getValuePair() {
    // Returns null when no simple child exists, so callers must add one with setVarType first.
    return (com.zenvinor.legacy.uae.QTIParser.SimpleCondition) children.
            getAfterLastOfType(21000);
  }

  /**************************************************************************/
  /*    GET First Simple Children                                           */
  /**************************************************************************/
  public com.zenvinor.legacy.uae.QTIParser.SimpleCondition
          getOperand() {
    // firstOfType moves the cursor that getNextChild reads, so any later walk over the children
    // should start again with getFirstChild.
    return (com.zenvinor.legacy.uae.QTIParser.SimpleCondition) children.
            firstOfType(21000);
  }

  /**************************************************************************/
  /*    GET Children                                                        */
  /**************************************************************************/
  public com.zenvinor.legacy.uae.QTIParser.Condition getLastChild() {
    // Returns the last child of either kind and ignores the cursor.
    return (Condition)children.getLast();
  }

  public com.zenvinor.legacy.uae.QTIParser.Condition getNextChild() {
    return (com.zenvinor.legacy.uae.QTIParser.Condition) children.nextItem();
  }

  public com.zenvinor.legacy.uae.QTIParser.Condition getFirstChild(){
   // getFirst sets the cursor to 1, so getNextChild continues with the second child; render and
   // evaluate depend on this pairing.
   return (com.zenvinor.legacy.uae.QTIParser.Condition)children.getFirst();
  }

  /**************************************************************************/
  /*    RENDER                                                              */
  /**************************************************************************/
  public String render(int indent) {
    // Example: an AND node at indent 0 with one simple child (value q1, name a) yields " <AND>",
    // then four spaces and "q1 a", then " </AND>", each on its own line. An unknown operator emits
    // no tags but still renders the children.
    String results = "";

    if (operator == 22002) {
      results += indent(indent) + " <AND>\n";
    } else if (operator == 22003) {
      results += indent(indent) + " <OR>\n";
    } else if (operator == 22001) {
      results += indent(indent) + " <NOT>\n";
    }

    com.zenvinor.legacy.uae.QTIParser.Condition next = getFirstChild();
    // Children with codes other than 21000 or 22000 are skipped, and each child is indented 4
    // spaces more than this node's tags.
    for (; next != null; next = getNextChild()) {
      if (next.getTypeCode() == 21000) {
        results += next.render(indent + 4);
      } else if (next.getTypeCode() == 22000) {
        results += next.render(indent + 4);
      }
    }
    if (operator == 22002) {
      results += indent(indent) + " </AND>\n";
    } else if (operator == 22003) {
      results += indent(indent) + " </OR>\n";
    } else if (operator == 22001) {
      results += indent(indent) + " </NOT>\n";
    }

    return results;
  }

  private String indent(int size) {
    String results = "";
    for (int ii = 0; ii < size; ii++) {
      results += " ";
    }
    return results;
  }

  /**************************************************************************/
  /*    EVALUATE                                                            */
  /**************************************************************************/
  public boolean evaluate(String id, java.util.Vector values) {

    boolean results;

    // Each starting value is the identity for its rule, so a node with no children returns true
    // for AND and NOT and false for OR.
    if (operator == 22002) {
      results = true;
    } else if (operator == 22003) {
      results = false;
    } else if (operator == 22001) {
      results = true;
    } else {
      com.zenvinor.legacy.uae.Log.log(com.zenvinor.legacy.uae.Log.LEVEL_ERROR,
                                       "The " + operator +
                                       " operator is not implemented");
      results = false;
    }

    com.zenvinor.legacy.uae.QTIParser.Condition next = getFirstChild();
    // With an unknown operator no branch matches, so the children are visited but never evaluated.
    for (; next != null; next = getNextChild()) {
      if (operator == 22002) {
        // && stops evaluating further children once results is false, and the OR branch below
        // likewise stops once results is true.
        results = results && next.evaluate(id, values);
      } else if (operator == 22003) {
        results = results || next.evaluate(id, values);
      } else if (operator == 22001) {
        // NOT returns true only when no child is true, which makes it a NOR over all children.
        // Example: children false then true leave results true after the first and false after the
        // second.
        boolean check;
        check = next.evaluate(id, values);
        if (check == true) {
          results = false;
        }
      }
    }
    return results;

  }

  public boolean evaluate() {
    boolean results;

    if (operator == 22002) {
      results = true;
    } else if (operator == 22003) {
      results = false;
    } else if (operator == 22001) {
      results = true;
    } else {
      com.zenvinor.legacy.uae.Log.log(com.zenvinor.legacy.uae.Log.LEVEL_ERROR,
                                       "The " + operator +
                                       " operator is not implemented");
      results = false;
    }
    // Same rules as the overload above, but each child receives the stored table instead of a
    // response and list.
    com.zenvinor.legacy.uae.QTIParser.Condition next = getFirstChild();
    for (; next != null; next = getNextChild()) {
      if (operator == 22002) {
        results = results && next.evaluate(variables);
      } else if (operator == 22003) {
        results = results || next.evaluate(variables);
      } else if (operator == 22001) {
        boolean check;
        check = next.evaluate(variables);
        if (check == true) {
          results = false;
        }
      }
    }
    return results;
  }

  public boolean evaluate(java.util.Hashtable values) {
    // The table is stored before delegating so that evaluate(), which takes no arguments, can pass
    // it on to every child.
    variables = values;
    return evaluate();
  }

  /**************************************************************************/
  /*    EVALUATE                                                            */
  /**************************************************************************/

  public boolean evaluate(String resp, String expected) {
    // These two are only stored; the result comes from evaluate(), which works from the table
    // given in the most recent evaluate(Hashtable) call.
    response = resp;
    expectedValue = expected;
    return evaluate();
  }

  /**************************************************************************/
  /*    CONSTRUCTOR                                                         */
  /**************************************************************************/
  public CompoundCondition(int oper) {
    setTypeCode(22000);
    operator = oper;
    // The list is created here, so every accessor can rely on children being non-null.
    children = new com.zenvinor.legacy.uae.QTIParser.ListManager();
  }

}
