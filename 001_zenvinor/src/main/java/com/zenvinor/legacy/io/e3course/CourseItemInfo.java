/*
 * Holds a course item's name and objective as a label and value pair, read from a Hashtable or set
 * later through the setters.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.courseinterface.LabelledValue;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;

import java.util.Hashtable;

public class CourseItemInfo implements CourseInterfaceConstants, LabelledValue {

	String objective;
	String name;

	public String getLabel() {

		return name;

	}

	public String getValue() {

		return objective;

	}

	public void setValue(String objective) {

		this.objective = objective;

	}

	public void setLabel(String name) {

		this.name = name;

	}

	/**
	 * A missing key leaves its field null, and a value that is not a String throws
	 * ClassCastException.
	 */
	CourseItemInfo(Hashtable data) {

		name = (String) data.get("name");
		objective = (String) data.get("objective");

	}

	CourseItemInfo() {

	}
}
