/*
 * Package-private UaeException subclass that only passes its message to the parent.
 */
package com.zenvinor.legacy.uae;

class MessageHolder extends UaeException {
	MessageHolder(String s) {
		super(s);
	}
}
