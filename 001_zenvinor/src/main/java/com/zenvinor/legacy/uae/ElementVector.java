package com.zenvinor.legacy.uae;

import java.util.Vector;

/**
 * A plain Vector subclass. Both constructors pass straight through to Vector.
 */
public class ElementVector extends Vector {

	/**
	 * Constructor for ElementVector.
	 * @param initialCapacity
	 * @param capacityIncrement
	 */
	public ElementVector(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	/**
	 * Constructor for ElementVector.
	 */
	public ElementVector() {
		super();
	}

}
