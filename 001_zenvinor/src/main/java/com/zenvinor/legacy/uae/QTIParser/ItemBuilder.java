/*
 * Builds one item as an ordered chain of typed parts: responses, choice renders, media, text
 * fragments, text blocks and attributes. It also keeps plain text fields such as title, summary
 * and footer. All parts share one ListManager, so the typed response lookups and the element
 * walkers getFirstElement, getNextElement and getLastElement run over the same list.
 * getFirstResponse and getCurrentResponse create on demand: when their lookup finds no response,
 * they append a fresh ResponseDeclaration and repeat the lookup.
 */
package com.zenvinor.legacy.uae.QTIParser;

////////////////////////////////////////////////////////////////////
//  Item Builder Object  (Action, Response, and Media)
////////////////////////////////////////////////////////////////////

public class ItemBuilder
{
  private ListManager chain;
  private String title;
  private String summary;
  private String keyword;
  private String reference;
  private String note;
  private String caption;
  private String footer;
  // presentation attributes label, x0, y0, width and height
  private String label;
  private String x;
  private String y;
  private String width;
  private String height;

 public ItemBuilder() 
 {
    // Every part goes into this one list in insertion order; the add methods only append.
    chain = new ListManager(); 
      
 }

 /**
  * The cast requires every item typed CODE_11102 to be a TextBlock, as added by addMattext.
  */
 public TextBlock getIntroduction()
 {
    return (TextBlock)chain.firstOfType(QtiConstants.CODE_11102); 
 }

 public ResponseDeclaration getCurrentResponse() 
 {
    // On a null result a new response is appended so that the second lookup has one to find,
    // sparing callers a null check before filling it in.
    ResponseDeclaration response = (ResponseDeclaration)chain.getAfterLastOfType(QtiConstants.RESPONSE_CODE);
    if (response == null)
    {
         addResponse();
         response = (ResponseDeclaration)chain.getAfterLastOfType(QtiConstants.RESPONSE_CODE);
    }
    return response;
 }

 public ResponseDeclaration getNextResponse() 
 {
    // Continues the RESPONSE_CODE walk over the shared list and, unlike getFirstResponse and
    // getCurrentResponse, creates nothing when no further response is found.
    return (ResponseDeclaration)chain.nextOfType(QtiConstants.RESPONSE_CODE);
 }

 /**
  * Same find-or-create pattern as getCurrentResponse, but starting from the first response.
  */
 public ResponseDeclaration getFirstResponse() 
 {
   ResponseDeclaration response = (ResponseDeclaration)chain.firstOfType(QtiConstants.RESPONSE_CODE);
   if (response == null)
   {
        addResponse();
        response = (ResponseDeclaration)chain.firstOfType(QtiConstants.RESPONSE_CODE);
   }
   return response;
 }

 public void addResponse() 
 {
      ResponseDeclaration item = new ResponseDeclaration();
      chain.addItem(item);
 }

  public void setTitle(String value) {
    title=value;
  }
  public String getTitle() {
    return title;
  }


  public String getSummary() {
    return summary;
  }
  

  public void setKeyword(String value) {
    keyword=value;
  }
  public String getKeyword() {
    return keyword;
  }
  
  public void setReference(String value) {
    reference=value;
  }
  public String getReference() {
    return reference;
  }


  public void setNote(String value) {
    note=value;
  }
  public String getNote() {
    return note;
  }

  public void setCaption(String value) {
    caption=value;
  }
  public String getCaption() {
    return caption;
  }

  public void setFooter(String value) {
    footer=value;
  }
  public String getFooter() {
    return footer;
  }

  public void addChoiceRender() 
  {   
      // A ChoiceRender is added straight to the item chain here, not inside a
      // ResponseDeclaration's own render list.
      ChoiceRender child = new ChoiceRender();  
      chain.addItem(child);
  }

  public void addSequence()
  {
      // Appends an AudioMedia, which the element walk later returns in insertion order among the
      // other parts.
      AudioMedia item = new AudioMedia();
      chain.addItem(item);
  }
   
 public void addDefaultValue()
 {
      // Appends an ImageMedia part, the same kind ResponseDeclaration.addDefault adds to a
      // response.
      ImageMedia item = new ImageMedia();  
      chain.addItem(item);
 } 
  
 public void addTextNode(String text)
 {
      TextFragment item = new TextFragment(text); 
      chain.addItem(item);
 }
  
 public void addMattext(String text)
 {
      TextBlock item = new TextBlock(text);
      chain.addItem(item);
 }
  
 public void addNullValue()
 {
      Attribute item = new Attribute();
      chain.addItem(item);
 }     

  public TypedObject getLastElement() {
    return chain.getLast();
  }
  public TypedObject getNextElement() {
    // Walk the parts by calling getFirstElement first and then this method repeatedly, since both
    // run over the one shared chain.
    return chain.nextItem();
  }
  public TypedObject getFirstElement() {
    return chain.getFirst();
  }
 

  public void setSummary(String value) {
    summary=value;
  }

  public void setLabel(String value) {
    label=value;
  }
  public void setX(String value) {
    x=value;
  }
  public void setY(String value) {
    y=value;
  }
  public void setWidth(String value) {
    width=value;
  }
  public void setHeight(String value) {
    height=value;
  }
}
