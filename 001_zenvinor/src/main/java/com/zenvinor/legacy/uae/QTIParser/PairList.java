/*
 * Holds the condition tree of one response condition as a list of CompoundCondition nodes. addNode
 * appends a root node. addOperator and addVariable build on the latest root found by
 * getAfterLastOfType with FIRST_NODE_CODE, and getOperator walks down getCompoundChild links to
 * reach a nested operator by depth. checkPair and getOperands read the first node, so evaluation
 * starts from the earliest root while building works on the latest one.
 */
package com.zenvinor.legacy.uae.QTIParser;

////////////////////////////////////////////////////////////////////
//  Variable Pair Object (a list of variable condition nodes)
////////////////////////////////////////////////////////////////////

public class PairList extends TypedObject
{
  private ListManager nodes;

  public boolean checkPair(String name, String input) {
    // The cast holds because addNode is the only adder and it appends CompoundCondition objects
    // only.
    CompoundCondition compound = (CompoundCondition)nodes.getFirst();
    return compound.evaluate(name, input);
  }

  public SimpleCondition getCurrentVariable() {
    // Unlike getRoot, this creates no node when none is found.
    CompoundCondition compound = (CompoundCondition)nodes.getAfterLastOfType(QtiConstants.FIRST_NODE_CODE);
    return compound.getValuePair();
  }


  public CompoundCondition getOperator(int index) 
  {
     // For index n above 0 it starts at the latest root and follows getCompoundChild n times, so
     // getOperator(2) returns the root's grandchild. Index 0 or below returns getRoot, which
     // creates a root when none exists.
     if (index > 0) 
     {
        CompoundCondition node = (CompoundCondition)nodes.getAfterLastOfType(QtiConstants.FIRST_NODE_CODE);
        if (index < 1)
           node = node.getCompoundChild();
        else
           for (int s = 1; s <= index; s++)
              node = node.getCompoundChild();
        return node;
     }

     return getRoot();
  }

  public CompoundCondition getOperands() {
    return (CompoundCondition)nodes.firstOfType(QtiConstants.FIRST_NODE_CODE);
  }


  public CompoundCondition getRoot() {
    CompoundCondition node = (CompoundCondition)nodes.getAfterLastOfType(QtiConstants.FIRST_NODE_CODE);
    if (node == null) {
      // The root is created on demand with CREATE_NODE_CODE, so callers may ask for the root of an
      // empty list.
      addNode(QtiConstants.CREATE_NODE_CODE);
      node = (CompoundCondition)nodes.getAfterLastOfType(QtiConstants.FIRST_NODE_CODE);
    }
    return node;
  }

  /**
   * nodeIndex n targets depth n-1, one level shallower than getOperator: nodeIndex 1 is the first
   * node itself, while getOperator(1) returns its child.
   */
  public void addOperator(int code, int nodeIndex) 
  {
    if (nodeIndex > 0) 
    {
        CompoundCondition node = (CompoundCondition)nodes.getAfterLastOfType(QtiConstants.FIRST_NODE_CODE);
        if (nodeIndex > 1)   // nodeIndex 1 is the first node itself
           for (int s=1; s < nodeIndex; s++) 
              node = node.getCompoundChild();
        node.addCompoundCondition(code);
     } 
     else 
     {
        // With nodeIndex 0 or below on an empty list, the operator code itself becomes the first
        // node; otherwise the operator is attached to the latest root.
        if (nodes.getFirst() == null) 
           addNode(code);
        else 
        {
           CompoundCondition node = (CompoundCondition)nodes.getAfterLastOfType(QtiConstants.FIRST_NODE_CODE);
           node.addCompoundCondition(code);
        }
     }
  }

  public void addVariable(int value) 
  {
    // A root with CREATE_NODE_CODE is made first so the lookup below has a node on which to set
    // the variable type.
    if (nodes.getFirst() == null) 
       addNode(QtiConstants.CREATE_NODE_CODE);
    CompoundCondition node = (CompoundCondition)nodes.getAfterLastOfType(QtiConstants.FIRST_NODE_CODE);
    node.setVarType(value);
  }

  public void addNode(int compoundValue) 
  {
    CompoundCondition child = new CompoundCondition(compoundValue);
    nodes.addItem(child);
  }

  public PairList() 
  {
    nodes = new ListManager();
  }
}
