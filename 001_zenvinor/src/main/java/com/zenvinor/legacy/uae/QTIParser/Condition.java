/*
 * The contract every condition node implements, so that CompoundCondition can evaluate and render
 * simple and compound children in the same way.
 */
package com.zenvinor.legacy.uae.QTIParser;

public interface Condition {
  boolean evaluate(String response, String expectedValue);
  boolean evaluate(String response, java.util.Vector values);
  boolean evaluate(java.util.Hashtable variables);
  int getTypeCode();
  String render(int indent);
}
