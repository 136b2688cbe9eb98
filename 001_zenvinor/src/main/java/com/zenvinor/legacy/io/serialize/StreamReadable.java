/*
 * Contract for types that fill themselves from a SerializeDataInputStream.
 */
package com.zenvinor.legacy.io.serialize;

import java.io.IOException;

public interface StreamReadable
{
	public void readFrom(SerializeDataInputStream stream) throws IOException;
}
