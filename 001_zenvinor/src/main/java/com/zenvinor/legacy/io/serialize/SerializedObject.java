/*
 * Base for objects rebuilt from a SerializeDataInputStream, each reporting its class code.
 */
package com.zenvinor.legacy.io.serialize;

public abstract class SerializedObject implements StreamReadable
{
	protected int version = 0;
	abstract public void readFrom(SerializeDataInputStream s)
		throws java.io.IOException;
	abstract public byte getClassCode();
}
