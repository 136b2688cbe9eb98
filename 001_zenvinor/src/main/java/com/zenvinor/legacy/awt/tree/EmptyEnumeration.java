/*
 * Enumeration with no elements: hasMoreElements is false and nextElement returns null.
 */
package com.zenvinor.legacy.awt.tree;

import java.util.Enumeration;

/**
 * An empty enumeration
 *
 */
class EmptyEnumeration implements Enumeration {

		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			return null;
		}
}
