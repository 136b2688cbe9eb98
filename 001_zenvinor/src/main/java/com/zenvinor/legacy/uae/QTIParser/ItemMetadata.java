/*
 * Holds descriptive metadata of an item as strings: title, identifier, name, description, source,
 * format, version, author, value and encoding. The constructor sets every string field to ""
 * except encoding, which starts at ENCODING_ASCII_US, so getters give "" rather than null until a
 * setter stores something else. It also tags the object with CODE_11100. Some setters write fields
 * with other names, so trace a value by its setter and getter pair.
 */
package com.zenvinor.legacy.uae.QTIParser;

////////////////////////////////////////////////////////////////////
//  Item Metadata Object
////////////////////////////////////////////////////////////////////

public class ItemMetadata extends NamedValue
{
  private String description;
  private String author;
  private String version;
  private String format;
  private String source;
  private String label;
  private String identifier;
  private String encoding = QtiConstants.ENCODING_ASCII_US;
  private String comment;
  private String title;

  public void setTitle(String value) 
  {
     title=value;
  }
  public String getTitle() 
  {
    return title;
  }


  public void setIdentifier(String value) 
  {
     identifier=value;
  }
  public String getIdentifier() 
  {
    return identifier;
  }

  public void setName(String value) 
  {
     // Stored in the comment field, which getName reads back.
     comment=value;
  }
  public String getName() 
  {
    return comment;
  }

  public void setDescription(String value) 
  {
     // Stored in the label field, which getDescription reads back.
     label=value;
  }
  public String getDescription() 
  {
    return label;
  }

  public void setSource(String value) 
  {
     source=value;
  }
  public String getSource() 
  {
    return source;
  }

  public void setFormat(String value) 
  {
     format=value;
  }
  public String getFormat() 
  {
    return format;
  }

  public void setVersion(String value) 
  {
     version=value;
  }
  public String getVersion() 
  {
    return version;
  }

  public void setAuthor(String value) 
  {
     author=value;
  }
  public String getAuthor() 
  {
    return author;
  }

  public void setValue(String value) 
  {
     // Stored in the description field, which getValue returns; getDescription does not read this
     // field.
     description=value;
  }
  public String getValue() 
  {
    return description;
  }

  public void setEncoding(String value)
  {
     encoding=value;
  }
  public String getEncoding()
  {
     return encoding;
  }
                                   
  public ItemMetadata() 
  {
    description="";
    author="";
    version="";
    format="";
    source="";
    label="";
    identifier="";
    comment="";
    title="";
    setTypeCode(QtiConstants.CODE_11100);
  }
}
