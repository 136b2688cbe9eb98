/*
 * Models a named tree node whose children vector can hold nested nodes and plain strings side by
 * side. Both constructors install a non-null children vector, so the other methods can use it
 * directly unless setChildren later passes null. printTree recurses through nested children, and
 * addToLastBranch appends a node one level below the last child.
 */
package com.zenvinor.legacy.uae;

import java.util.Vector;

public class AssessmentStructure {
	private String name;
	private Vector children; // elements may be AssessmentStructure or String

	public void printTree(int level) {
		int tempValue;
		// Prints level + 1 dots because the loop runs while the counter is at most level; level 0
		// prints one dot, level 2 prints three.
		for (tempValue = 0; level >= tempValue; tempValue++) {
			System.out.print(".");
		}
		Vector childrenElements;
		childrenElements = this.getChildren();
		AssessmentStructure childAssessmentStructure;
		for (tempValue = 0; tempValue < childrenElements.size(); tempValue++) { // remember
			// children
			// vector
			// children may be string
			// sections, or section
			// objects, begin looking
			// through
			try {
				childAssessmentStructure = (AssessmentStructure) childrenElements
						.elementAt(tempValue);
				// A String child makes the cast above throw ClassCastException, which is caught
				// below; a nested node recurses with two more dots of indent.
				childAssessmentStructure.printTree(level + 2);
			} catch (Exception exc) {
				String childString = (String) childrenElements.elementAt(tempValue);
			}
		}
	}

	public void scanChildren(AssessmentStructure parentSection, int level) {
		int tempValue;
		AssessmentStructure childAssessmentStructure;

		Vector childrenElements;
		childrenElements = parentSection.getChildren();

		// Every child is cast with no catch, so a String child throws ClassCastException out of
		// this method.
		for (tempValue = 0; tempValue < childrenElements.size(); tempValue++) { // remember
			// children
			// vector
			// children may be string
			// sections, or section
			// objects, begin looking
			// through
			childAssessmentStructure = (AssessmentStructure) childrenElements
					.elementAt(tempValue);

		}
	}

	public int addToLastBranch(AssessmentStructure addedData) {
		AssessmentStructure x;
		try {
			// Returns -1 when children is empty (lastElement throws) or the last child is a String
			// (the cast fails); otherwise 0.
			x = (AssessmentStructure) children.lastElement();
			Vector dataVector;
			dataVector = x.getChildren();
			dataVector.addElement(addedData);
		} catch (Exception exc) {
			return -1;
		}
		return 0;
	}

	public void addChild(AssessmentStructure addedData) {
		children.addElement(addedData);
	}

	public void setChildren(Vector x) {
		children = x;
	}

	public String getName() {
		return name;
	}

	public Vector getChildren() {
		return children;
	}

	public AssessmentStructure(String x, Vector y) {
		name = x;
		if (y == null) {
			y = new Vector();
		}
		children = y;
	}

	public AssessmentStructure(String x) {
		name = x;
		children = new Vector();
	}
}
