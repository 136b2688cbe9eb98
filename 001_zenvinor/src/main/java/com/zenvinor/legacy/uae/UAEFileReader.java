/*
 * Opens URLs as streams and reads whole text files into a buffer, both through SecurityManager;
 * I/O failures are printed or swallowed rather than thrown.
 */
package com.zenvinor.legacy.uae;

import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.ConnectionFactory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This lets any UAE class open a stream for reading a file or URL
 */
public class UAEFileReader {
	public InputStream openUrlStream(String url) {
		DataInputStream  dstream = null;

		try {
			URL anUrl = new URL(url);
			dstream = SecurityManager.openStream(ConnectionFactory.getInstance().openConnection(anUrl));
		} catch (Exception e) {
			System.out.println("Output error file not found");
			e.printStackTrace();
		}
		
		return dstream;   	
	}	
	
	public StringBuffer readFileText(String uri) {
	  System.out.println("UAEFileReader " + uri);	
	  int readBytes    = 0;
	  int totalBytes   = 0; 
	  char charBuff[] = new char[4096];
	  StringBuffer fileText= new StringBuffer();
	  
	  BufferedReader stream = null;
	  // Text is read in 4096-char chunks until read returns -1; an IOException mid-read returns
	  // the text gathered so far, and a failed open returns an empty buffer.
	  try {
		stream = new BufferedReader(SecurityManager.openReader(uri));

		if (stream != null) {
		  while (readBytes != -1) {
	        readBytes = stream.read(charBuff, 0, 4096);
				if (readBytes != -1) {
			  		fileText.append(new String(charBuff, 0, readBytes));
			  	}
		  }  

		  stream.close();
		}
	  } catch (IOException e) {
	  } finally {
		if (stream != null) {
		  try {
			stream.close();
		  } catch (IOException e) {
		  }
		}
	  }
	  return fileText;		  
	}	
}
