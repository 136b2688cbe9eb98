/*
 * Holds three optional strings filled by readFrom; caption and footer can be read or replaced
 * afterwards, while header is only set while reading.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;

public class PageLabels extends SerializedObject  
{

   private String header;

   private String caption;

   private String footer;


	@Override
	public byte getClassCode ()
	{
		return 45;
	}

   public void readFrom (SerializeDataInputStream in) 
      throws IOException 
   {
      // The stream order is header, footer, caption, which differs from the field order; the
      // writer must emit them in this sequence or the values land in the wrong fields.
      header = in.readOptionalString ();
      footer = in.readOptionalString ();
      caption = in.readOptionalString ();
   } /* readFrom */ 

   public String getFooter () 
      {
				return (footer);
      }
					
   public String getCaption () 
      {
				return (caption);
      }
					
   public void setCaption (String caption) 
      {
				this. caption = caption;
      }
					
   public void setFooter (String footer) 
      {
				this. footer = footer;
      }
} /* PageLabels */
