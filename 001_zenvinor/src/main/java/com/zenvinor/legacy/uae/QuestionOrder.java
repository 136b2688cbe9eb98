/*
 * Holds an original and a shuffled question order as vectors, with the generator passed in; the
 * one-argument constructor leaves both orders null.
 */
package com.zenvinor.legacy.uae;

import java.util.Vector;

class QuestionOrder {
	Vector shuffledOrder;
	Vector originalOrder;
	private final QuestionArrayGenerator generator;

	public Vector getShuffledOrder() {
		return this.shuffledOrder;
	}

	public Vector getOriginalOrder() {
		return this.originalOrder;
	}

	public QuestionOrder(QuestionArrayGenerator generator) {
		this.generator = generator;
		this.originalOrder = null;
		this.shuffledOrder = null;
	}

	public QuestionOrder(QuestionArrayGenerator generator, Vector original, Vector shuffled) {
		this.generator = generator;
		// Shallow copies, so later adds or removals on the caller's vectors don't change these.
		this.originalOrder = (Vector) original.clone();
		this.shuffledOrder = (Vector) shuffled.clone();
	}
}
