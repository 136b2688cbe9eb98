package com.zenvinor.legacy.io.coursestats.scorm;

import java.util.Hashtable;

/**
 * Hashtable from object name to its Integer index; nextIndex tracks the slot after the last one
 * added.
 */
class CmiObjectIndexMap extends Hashtable {

	// maps object names to integer indices
	public int nextIndex;	// index of the next object to be added to the array
	private final TransportSCORM transport;


	CmiObjectIndexMap(TransportSCORM transport) {
		this.transport = transport;
		nextIndex = 0;
	}


	/**
	 * Returns -1 for a name never added, so a missing name is not confused with index 0.
	 */
	public int indexOf(String name) {
		int result = -1;
		Integer nObj = (Integer)super.get(name);

		if (nObj!=null) {
			result = nObj.intValue();
		}

		return result;
	}


	public void add(String name, int index) {
		// An out-of-sequence index is only logged and still stored. Adding at 5 when nextIndex is
		// 2 leaves nextIndex at 6.
		if (index!=nextIndex) {
			System.out.println("TransportSCORM.CmiObjectIndexMap.put(): Warning, adding object out of sequence.");
		}

		// add an object's name at <index>, then move the
		// next index counter past it.
		nextIndex = index+1;
		super.put(name, new Integer(index));
	}

}
