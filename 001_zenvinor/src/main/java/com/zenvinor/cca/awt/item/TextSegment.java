package com.zenvinor.cca.awt.item;

/**
 * Finds a segment of a text (AccessibleText.CHARACTER, ...) at an index: direction -1 the one
 * before it, 0 the one at it, 1 the one after it; null when there is none.
 */
public interface TextSegment {

	String findTextSegment(int part, int index, int direction);
}
