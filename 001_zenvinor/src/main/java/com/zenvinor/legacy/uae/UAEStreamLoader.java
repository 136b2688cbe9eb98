package com.zenvinor.legacy.uae;

import com.zenvinor.shared.player.SecurityManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

//////////////////////////////////////////////////////////////////////
//	   UAEStreamLoader class
//////////////////////////////////////////////////////////////////////
/**
	This class opens and returns a byte stream for any resource,
	whether it is a remote URL or a local file. 
*/
public class UAEStreamLoader 
{
	
	/**
	 * Holds the stream from the most recent openStream; reusing the loader overwrites it.
	 */
	BufferedInputStream bufferedStream = null;


	private void logMessage(String logString) {
		System.out.println(logString);
	}

	//--------------------------------------------------------------------------
	// openStream
	// Opens and returns a byte stream for any resource, whether remote URL, 
	// or local file. The calling program can then read the content by using
	// a BufferedReader or single-character reads
	//--------------------------------------------------------------------------
	public InputStream openStream(String resourceID) throws IOException {
		// Rethrows a new IOException carrying only the message, so the original stack trace and
		// cause are not kept.
		try {	
			bufferedStream = SecurityManager.openStream(resourceID);
		} catch (IOException e) {
			String error = e.getMessage();
			throw new IOException(error);
		} 
		return bufferedStream;
	}


	//--------------------------------------------------------------------------
	// readAllText
	// Creates and returns a StringBuffer of all the text found in the resource
	// file
	//--------------------------------------------------------------------------
	private StringBuffer readAllText(String resourceID) throws IOException {

		int readBytes    	  = 0;
		int totalBytes   	  = 0; 
		// Reads up to 65535 bytes per call and decodes each chunk with the platform default
		// charset.
		byte buffer[]  		  = new byte[65535];
		StringBuffer allText = new StringBuffer();
	
		try {
			BufferedInputStream bufferIn; 
			bufferIn = SecurityManager.openStream(resourceID);
			InputStream stream = (InputStream)bufferIn;

			// A null stream from the security manager is turned into an IOException rather than an
			// empty result.
			if (stream != null) {

				try {
				while (readBytes != -1) {

					readBytes = stream.read(buffer, 0, 65535);

					if (readBytes != -1) {
						allText.append(new String(buffer, 0, readBytes));
					}
				}
				} finally {
					stream.close();
				}
			} else {
				throw new IOException("Security manager failed to create BufferedInputStream");
			}
	
		} catch (IOException e) {
			String error = e.getMessage();
			throw new IOException(error);
		}

		return allText;
	}

	/**
	 * Public entry point; failures are wrapped once more, again keeping only the message.
	 */
	public StringBuffer readText(String resourceID) throws IOException {
			try {
				return readAllText(resourceID);
			} catch (IOException e) {
				String error = e.getMessage();
				throw new IOException(error);
			}
	}	
}
