/*
 * Serializable holder of a sequence number starting at 0 and a version number starting at 1.
 */
package com.zenvinor.legacy.uae;

import java.io.Serializable;

public class SessionState implements Serializable {
	private long sequenceNumber;

	private int version = 1;

	public void setSequenceNumber(long v) {
		sequenceNumber = v;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setVersion(int v) {
		version = v;
	}

	public int getVersion() {
		return version;
	}

	public SessionState() {
		sequenceNumber = 0;
	}
}
