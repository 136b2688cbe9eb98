package com.zenvinor.legacy.uae;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides the interface through which the parser communicates its achievements.
 */
public abstract class XmlHandler {

   /**
    * Names of xml elements stored in an array 
    */
   private ElementVector names;

   /**
    * Creates an element vector which is used as a parsing stack
    */
   public XmlHandler( ) {

      names = new ElementVector(10, 10);
   }

   /**
    * Parsed an opening or self-closing tag
    */
   public abstract void onStartElement(XmlElement xml);

   /**
    * Parsed all text between the tags
    */
   public abstract void onText(String text);

   /**
    * Parsed a closing tag
    */
   public abstract void onEndElement(String name);

   /**
    * End of the XML document reached
    */
   public abstract void onDocumentEnd( );

   /**
    * Loads the local file corresponding to uri
    * @return true if the loading took place and was recognized as correct
    */
   public abstract boolean loadInclude(String uri) throws IOException, FileNotFoundException;

   /**
    * Returns the name of the node at the specified position
    * Positive numbers count from first child
    * Negative numbers to count back from last child
    */
   public String elementNameAt(int pos) {

      // Positions 0 to size-1 count from the first name, and -1 to -size count back from the last.
      // With [a, b, c], -1 gives "c", and 3 or -4 give "".
      if (pos >= 0 && pos < names.size( )) {
         return (String) names.elementAt(pos);
      } else if ((-pos) >= 1 && (-pos) <= names.size( )) {
         return (String) names.elementAt(names.size( ) + pos);
      } else {
         return "";
      }
   }

   /**
    * Returns the cumulative depth in the parsing tree
    */
   public int depth( ) {
      // Counts names pushed through push, independently of the parser's own depth counter.
      return names.size( );
   }

   /**
    * Removes the last name from the parsing stack
    */
   public void pop( ) {

      // Popping an empty stack does nothing.
      if (!names.isEmpty( )) {
         names.removeElementAt(names.size( ) - 1);
      }
   }

   /**
    * Adds a name to the parsing stack
    */
   public void push(String elemName) {

      names.addElement(elemName);
   }

}
