/*
 * Page item holding one optional string, read after its base data and version; copyContent hands
 * that string out and setText replaces it.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

public class TextPageItem extends PageItem  
   {
		protected String version = "1";
		String text;

		public Object copyContent () 
			throws IOException 
			{
				return (text);
			}

		public void readFrom (SerializeDataInputStream in) 
			throws IOException 
			{
				super. readFrom (in);
				version = in. readOptionalString ();
				text = in. readOptionalString ();
			}

		public void setText (String newText) 
			{
				// In this class itemId is changed only here, not by readFrom.
				itemId = 8;
				text = newText;
			}
	}; /* TextPageItem */
