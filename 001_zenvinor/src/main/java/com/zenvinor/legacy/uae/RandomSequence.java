/*
 * Builds a vector of distinct random integers drawn from 1 to maxNumber.
 */
package com.zenvinor.legacy.uae;

import java.util.Vector;

public class RandomSequence {
	private Vector fillUniqueRandoms(int maxNumber, int outputVectorLength) {
		Vector randomNumbers = new Vector(outputVectorLength);
		// Capacity stays at outputVectorLength until the vector fills, so this runs
		// outputVectorLength times; that count must not exceed maxNumber, or the retries recurse
		// until the stack overflows.
		for (int i = 0; i < randomNumbers.capacity(); i++) {
			pickUniqueRandom(maxNumber, randomNumbers);
		}
		return randomNumbers;
	}

	private Integer pickUniqueRandom(int maxNumber, Vector randomVector) {
		int rng;
		rng = 0;
		boolean uniqueFlag = false;
		// For maxNumber 5 this runs from 1 (0.0 * 5 + 1) to 5 (0.99 * 5 + 1 truncated).
		rng = (int) (Math.random() * maxNumber + 1);
		if (rng != 0) {
			if (randomVector.contains(new Integer(rng))) {
				uniqueFlag = false;
			} else {
				uniqueFlag = true;
			}
		}
		if ((rng == 0) || (!uniqueFlag)) {
			return pickUniqueRandom(maxNumber, randomVector);
		} else {
			Integer finalRandomNumber = new Integer(rng);
			randomVector.addElement(finalRandomNumber);
			return finalRandomNumber;
		}
	}

	public Vector selectRandom(int maxNumber, int outputVectorLength) {
		return fillUniqueRandoms(maxNumber, outputVectorLength);
	}
}
