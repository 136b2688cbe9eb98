/*
 * An XML parser that reads input one character at a time as a state machine over static fields, so
 * only one document can be parsed at a time. parseStream feeds each line plus a newline to
 * parseChunk, which switches on parseState for every character. Elements are built into a tree
 * through currentElement and the parent stack elementStack, and start, text, end and document-end
 * events go to the static handler. The XML declaration, doctype and internal subset are stored in
 * the singleton. Before a new document, call reinitialize and set a handler, because release
 * clears the buffers and the handler.
 */
package com.zenvinor.legacy.uae;

import java.io.BufferedReader;
import java.util.Stack;

/**
 * XML parser that performs the real work of parsing the Xml into parsed objects.
 * This is a Singleton class.
 */
public class XmlParser {

   /**
    * Instance data for this singleton
    */
   static XmlParser instance = new XmlParser();
   /**
    * Must be set with setHandler before parsing, since parseChunk and parseStream call it with no
    * null check.
    */
   static XmlHandler handler;
   private XmlElement rootElement;
   private String internalSubset;
   private String doctypeDeclaration;
   private String xmlDeclaration;

   // Parser states
   static int parseState = 0;
   /**
    * Holds the raw text of the construct being scanned, whether tag, text run, comment,
    * declaration or doctype, and keeps growing across chunk boundaries.
    */
   static StringBuffer textBuffer = new StringBuffer();
   /**
    * The previous character of a text run, used to collapse runs of whitespace into one space.
    */
   static char pendingChar = 0;
   /**
    * The number of open elements; the declaration state uses it to decide whether a "<?...?>" is
    * top-level.
    */
   static int depth = 0;
   static Stack elementStack = new Stack();
   static XmlElement currentElement = null;
   /**
    * An offset into the chunk being parsed, not into the whole document.
    */
   static int subsetStart = -1;
   /**
    * Counts '[' characters from the CDATA opener; content is collected only once two have been
    * seen.
    */
   static int braceCount = 0;
   static StringBuffer cdata = new StringBuffer("");

   // Defined for readability
   private static final int LOWERCASE_L = 108;
   /**
    * Apart from the characters compared against input, these values also serve as parseState
    * numbers in parseChunk, where for example NUL is the prolog state and VERTICAL_TAB the state
    * for reading a tag.
    */
   private static final int LOWERCASE_K = 107;
   private static final int LOWERCASE_J = 106;
   private static final int LOWERCASE_I = 105;
   private static final int LOWERCASE_H = 104;
   private static final int LOWERCASE_G = 103;
   private static final int LOWERCASE_F = 102;
   private static final int LOWERCASE_E = 101;
   private static final int GREATER_THAN = 62;
   private static final int EQUALS_SIGN = 61;
   private static final int LESS_THAN = 60;
   private static final int DIGIT_THREE = 51;
   private static final int DIGIT_TWO = 50;
   private static final int OPEN_PAREN = 40;
   private static final int DOUBLE_QUOTE = 34;
   private static final int EXCLAMATION = 33;
   private static final int SPACE = 32;
   private static final int CONTROL_1F = 31;
   private static final int CONTROL_1E = 30;
   private static final int NAK = 21;
   private static final int DC4 = 20;
   private static final int VERTICAL_TAB = 11;
   private static final int LINE_FEED = 10;
   private static final int STX = 2;
   private static final int SOH = 1;
   private static final int NUL = 0;


   /**
    * Releases the singleton, the handler and all static parser state.
    */
   public static void release( ) {
      // Clears textBuffer and elementStack, so parsing again requires reinitialize; reinitialize
      // does not restore the handler, so setHandler must be called again.
      instance = null;
      parseState = 0;
      textBuffer = null;
      pendingChar = 0;
      depth = 0;
      elementStack = null;
      currentElement = null;
      subsetStart = -1;
      handler = null;
   }

   /**
    * Retrieve/create a reference to the enclosing singleton
    * @return  The one-and-only singleton
    */
   private static XmlParser getInstance( ) {
      // After release, this builds a new instance, whose constructor also recreates any buffers
      // that were cleared.
      return instance == null? (instance = new XmlParser( )): instance;
   }

   /**
    * Parses the text of a single tag, including its attributes, into an XmlElement object.
    * @param tag The raw tag text, starting with '&lt;'
    * @return The element built from the tag, or null if no tag name was found
    */
   private static XmlElement parseTag(String tag) {

      // Starts at 1 to skip the leading '<'.
      int count = 1;
      int subState = 0;
      char startChar = 0;
      StringBuffer token = new StringBuffer();
      XmlElement xml = null;
      String att_name = null;

      while (count < tag.length()) {
         char c = tag.charAt(count++);
         // Tabs and line breaks count as spaces, so attributes may be split across lines.
         if (c == '\t' || c == '\n' || c == '\r') c = ' ';
         switch (subState) {
            // After subState becomes -1 no case matches, so the rest of the tag text is ignored.
            // Trace for "<a href=\"x\" checked/>": name "a", then href="x", then "checked" ended
            // by '/' becomes a boolean attribute, giving element a with two attributes.
            case 0: // Leading edge of tag
               if (c != ' ') {
                  token.append(c);
                  subState = 1;
               }
               break;

            case 1: // Tag name
               if (c == ' ') {
                  // The element is created as soon as the name ends, so xml is non-null in every
                  // later sub-state that adds attributes.
                  xml = new XmlElement(null, token.toString( ));
                  token.setLength(0);
                  subState = 2;
               } else if (c == '/' || c == '>') {
                  xml = new XmlElement(null, token.toString( ));
                  // For "<>", the '>' is taken into the name in state 0 and the loop ends first,
                  // so null is returned.
                  subState = -1;
               } else {
                  token.append(c);
               }
               break;

            case 2: // Whitespace between tag name and attributes
               if (c != ' ' && c != '>' && c != '/') {
                  token.append(c);
                  subState = 3;
               }
               break;

            case 3: // Name portion of an attribute= construct
               if (c == ' ' || c == '=' || c == '/' || c == '>') {
                  att_name = token.toString( );
                  token.setLength(0);
                  if (c == ' ') {
                     subState = 4;
                  } else if (c == '=') {
                     subState = 5;
                  } else { // '/' or '>', treat as bool attribute and stop
                     xml.setAttribute(new Attribute(att_name));
                     subState = -1;
                  }
               } else {
                  token.append(c);
               }
               break;

            // For "<input disabled name=\"n\">", the space after "disabled" leads here; 'n' is not
            // '=', so "disabled" is stored with no value and 'n' starts the next attribute name.
            case 4: // Whitespace before/after '='; possibly binary (no '=') or about to set
               if (c == '=') {
                  subState = 5;
               } else if (c != ' ') {  // binary attribute
                  xml.setAttribute(new Attribute(att_name));
                  if (c != '>' && c != '/') {
                     token.setLength(0);
                     token.append(c);
                     subState = 3;  // Expect another attribute
                  }
               }
               break;

            case 5: // Whitespace after '=' between name and value of attribute, or value started
               if (c != ' ') {
                  // Single or double quotes are both accepted; the value runs to the same quote
                  // character and may contain spaces and the other quote.
                  if (c == '"' || c == '\'') {
                     startChar = c;
                     subState = 7;
                  } else {
                     token.append(c);
                     subState = 6;
                  }
               }
               break;

            case 6: // Unquoted attribute value
               if (c == ' ' || c == '/' || c == '>') {
                  xml.setAttribute(new Attribute(att_name, token.toString( )));
                  token.setLength(0);
                  if (c == ' ') {
                     subState = 2;
                  } else { //  '/' or '>' terminates present tag
                     subState = -1;
                  }
               } else {
                  token.append(c);
               }
               break;

            // No escape or entity handling takes place, so text such as "&amp;" stays literal; a
            // '>' inside quotes never reaches here, because parseChunk ends the tag text at the
            // first '>'.
            case 7: // Quoted attribute value
               if (c == startChar) {
                  xml.setAttribute(new Attribute(att_name, token.toString( )));
                  token.setLength(0);
                  subState = 2;
               } else {
                  token.append(c);
               }
               break;
         }
      }

      return xml;
   }

   public void setRootElement(XmlElement root) {
      // Also clears the stored declaration, doctype and internal subset.
      setContent(null, null, null, root);
   }

   public void setDoctype(String xmlDeclaration, String doctypeDeclaration, XmlElement root) {
      // The internal subset is set to null.
      setContent(xmlDeclaration, doctypeDeclaration, null, root);
   }

   public void setContent(String grafs, String dtd, String intdtd, XmlElement root) {
      xmlDeclaration = grafs;
      doctypeDeclaration = dtd;
      internalSubset = intdtd;
      rootElement = root;
   }

   public XmlElement getRootElement( ) {
      return rootElement;
   }

   public String getInternalSubset( ) {
      return internalSubset;
   }

   public String getDoctype( ) {
      return doctypeDeclaration;
   }

   public String getXmlDeclaration( ) {
      return xmlDeclaration;
   }

   public String toString( ) {
      return toIndentedString("    ");
   }

   public String toIndentedString(String indent) {
      return render(indent, false);
   }

   /**
    * Writes the declaration and doctype on their own lines, then the formatted root. The internal
    * subset is not written separately; the stored doctype already includes its bracketed part,
    * because textBuffer keeps every character up to the closing '>'.
    */
   public String render(String indent, boolean strict) {
      StringBuffer toserver = new StringBuffer( );
      if (xmlDeclaration != null) {
         toserver.append(xmlDeclaration).append("\n");
      }
      if (doctypeDeclaration != null) {
         toserver.append(doctypeDeclaration).append("\n");
      }
      if (rootElement != null) {
         toserver.append(rootElement.toXmlFormatted(0, indent, strict));
      }
      return toserver.toString( );
   }

   /**
    * The state persists between calls, so a tag, text run or comment may span chunks. The CDATA
    * opener and the "]]>" end test only look ahead within the current chunk.
    */
   public static void parseChunk(String chunk) throws Exception {

      for (int i = 0; i < chunk.length( ); i++) {
         char ch = chunk.charAt(i);
         switch (parseState) {
            case NUL: // Prolog; only '<' or whitespace is allowed
               if (ch == LESS_THAN) {
                  textBuffer.setLength(0);
                  textBuffer.append(ch);
                  parseState = LINE_FEED;
               } else if (ch != SPACE && ch != 0x09 && ch != 0x0D && ch != 0x0A) {
                  throw new Exception("Offset " + i + ": Expected '<' to begin an element rather than '" + ch + "'");
               }
               break;

            case SOH: // After a tag or comment; either a new tag or text begins
               if (ch == LESS_THAN) {
                  textBuffer.setLength(0);
                  textBuffer.append(ch);
                  parseState = LINE_FEED;
               } else if (ch != SPACE && ch != 0x09 && ch != 0x0D && ch != 0x0A) {
                  // Clearing pendingChar lets the first space of a new text run be kept.
                  textBuffer.setLength(0);
                  textBuffer.append(ch);
                  parseState = STX;
                  pendingChar = 0;
               }
               break;

            case STX: // Text content appended to the textBuffer
               if (ch != LESS_THAN) {
                  if (ch == 0x09 || ch == 0x0D || ch == 0x0A) {
                     ch = ' ';
                  }
                  // A space is dropped when the previous character was also whitespace, so "a \t
                  // b" is stored as "a b".
                  if (ch != ' ' || pendingChar != ' ') {
                     textBuffer.append(ch);
                  }
                  pendingChar = ch;
               } else {
                  // Text is flushed only when '<' arrives, so trailing text after the last tag is
                  // never reported. The trimmed text goes to the handler and becomes a text child
                  // of the current element, or the current element itself if none exists yet.
                  String dross = textBuffer.toString( ).trim( );
                  handler.onText(dross);
                  XmlElement lastText = new XmlElement(null, dross, true);
                  if (currentElement == null) {
                     currentElement = lastText;
                  } else {
                     currentElement.addChild(lastText);
                  }
                  textBuffer.setLength(0);
                  textBuffer.append(ch);
                  parseState = LINE_FEED;
               }
               break;

            case LINE_FEED: // After '<'; decides the kind of markup
               textBuffer.append(ch);
               if (ch == EXCLAMATION) {
                  // The seven characters after '!' must be in this chunk to be read as a CDATA
                  // opener.
                  if (chunk.startsWith("[CDATA[", i + 1)) {
                     parseState = LESS_THAN;
                     cdata = new StringBuffer("");
                     braceCount = 0;
                  } else {
                     parseState = CONTROL_1E;
                  }
               } else if (ch == '?') {
                  parseState = DC4;
               } else {
                  parseState = VERTICAL_TAB;
               }
               break;

            case VERTICAL_TAB: // Processes tag itself
               textBuffer.append(ch);
               if (ch == GREATER_THAN) {
                  String xmlLiteral = textBuffer.toString( );
                  // Closing tag: the parent saved when the element opened becomes current again.
                  // An unmatched close pops an empty Stack and throws EmptyStackException, and the
                  // name is not compared with the opening tag.
                  if (xmlLiteral.startsWith("</")) {
                     depth--;
                     currentElement = (XmlElement) elementStack.pop( );

                     int nameStart = 2;
                     int tagIndex = 2;
                     char tagChar;
                     int nameEnd;
                     String tagName;
                     while (tagIndex < xmlLiteral.length( ) && (tagChar = xmlLiteral.charAt(tagIndex++)) == ' ') {
                        nameStart++;
                     }
                     for (nameEnd = 2; nameEnd < xmlLiteral.length( ) && (tagChar = xmlLiteral.charAt(nameEnd)) != ' ' && tagChar != GREATER_THAN; nameEnd++)
                        ;
                     // Spaces after "</" are skipped and the name stops at a space or '>'; "</a>"
                     // gives "a".
                     tagName = xmlLiteral.substring(nameStart, nameEnd);
                     handler.onEndElement(tagName);
                  } else {
                     XmlElement cur = null;
                     cur = parseTag(xmlLiteral);

                     handler.onStartElement(cur);

                     // The first element parsed becomes the tree's root.
                     if (currentElement == null) {
                        currentElement = cur;
                     } else {
                        currentElement.addChild(cur);
                     }
                     // A self-closing tag gets its end event right away and depth is unchanged.
                     // The name also stops at '/', so "<br/>" gives "br" and "<a />" gives "a".
                     if (xmlLiteral.endsWith("/>")) {  // Isolated tag
                                                             int savedIndex = 1;
                                                             char tagChar;
                                                             int savedIndex2 = 2;
                                                             String tagName;
                                                             while (savedIndex2 < xmlLiteral.length( ) && (tagChar = xmlLiteral.charAt(savedIndex2++)) == ' ') {
                                                                savedIndex++;
                                                             }
                                                             for (savedIndex2 = 2; savedIndex2 < xmlLiteral.length( ) && (tagChar = xmlLiteral.charAt(savedIndex2)) != ' ' && tagChar != GREATER_THAN && tagChar != '/'; savedIndex2++)
                                                                ;
                                                             tagName = xmlLiteral.substring(savedIndex, savedIndex2);

                                                             handler.onEndElement(tagName);
                     } else { // Opening tag; descend into it
                                                            // The parent is saved before descending, so the
                                                            // matching closing tag can restore it.
                                                            depth++;
                                                            elementStack.push(currentElement);
                                                            currentElement = cur;
                     }
                  }
                  parseState = SOH;
               }
               break;

            case DC4: // Xml declaration
               textBuffer.append(ch);
               if (ch == '?') {
                  parseState = NAK;
               }
               break;

            case NAK: // Transitory
               textBuffer.append(ch);
               if (ch == GREATER_THAN) {
                  // A declaration ends at "?>". Repeated '?' stay in NAK. Outside any element,
                  // returning to NUL allows only '<' or whitespace afterwards.
                  if (depth == 0) getInstance( ).xmlDeclaration = textBuffer.toString( );
                  // Only a top-level "<?...?>" is stored; inside elements the text is dropped and
                  // parsing returns to SOH.
                  parseState = depth > 0 ? SOH : NUL;
               } else if (ch != '?') {
                  parseState = DC4;
               }
               break;

            case CONTROL_1E: // Transitory
               textBuffer.append(ch);
               if (ch == '-') {
                  // "<!-" followed by a second '-' opens a comment; anything else, such as
                  // "<!DOCTYPE", goes to the declaration states.
                  parseState = CONTROL_1F;
               } else {
                  parseState = OPEN_PAREN;
               }
               break;

            case CONTROL_1F: // Transitory
               textBuffer.append(ch);
               if (ch == '-') {
                  parseState = SPACE;
               } else {
                  parseState = OPEN_PAREN;
               }
               break;

            // Comment text is collected in textBuffer but never reported to the handler.
            case SPACE: // Inside a comment
               textBuffer.append(ch);
               if (ch == '-') {
                  parseState = EXCLAMATION;
               }
               break;

            case EXCLAMATION: // Transitory
               textBuffer.append(ch);
               if (ch == '-') {
                  parseState = DOUBLE_QUOTE;
               } else {
                  parseState = SPACE;
               }
               break;

            case DOUBLE_QUOTE: // Transitory
               textBuffer.append(ch);
               // Only "-->" ends the comment; in "a--b" the character after "--" is not '>', so
               // parsing returns to the comment body.
               if (ch == GREATER_THAN) {
                  parseState = SOH;
               } else {
                  parseState = SPACE;
               }
               break;

            case OPEN_PAREN: // Transitory
               textBuffer.append(ch);
               // '[' opens an internal subset, whose text starts just after this character.
               if (ch == '[') {
                  parseState = DIGIT_TWO;
                  subsetStart = i + 1;
               } else if (ch == GREATER_THAN) {
                  getInstance( ).doctypeDeclaration = textBuffer.toString( );
                  // Ends the doctype and returns to the prolog state, which then allows only '<'
                  // or whitespace.
                  parseState = NUL;
               }
               break;

            case DIGIT_TWO: // Transitory
               textBuffer.append(ch);
               // Quoted strings are skipped as a unit, so a ']' inside quotes does not end the
               // subset.
               if (ch == '"') {
                  parseState = DIGIT_THREE;
               } else if (ch == ']') {
                  if (subsetStart >= 0)
                     getInstance( ).internalSubset = chunk.substring(subsetStart, i).trim( );
                  parseState = OPEN_PAREN;
               }
               break;

            case DIGIT_THREE: // Transitory
               textBuffer.append(ch);
               if (ch == '"') {
                  parseState = DIGIT_TWO;
               }
               break;

            case LESS_THAN: // cdata
               textBuffer.append(ch);
               // The test runs before the '[' count is updated, so the opener's second '[' is not
               // collected and everything after it is.
               if (braceCount >= 2) {
                  cdata.append(ch);
               }
               if (ch == '[') {
                  braceCount++;
               }
               if (chunk.length( ) > i + 2 && ch == ']' && chunk.charAt(i + 1) == ']' && chunk.charAt(i + 2) == '>') {
                  // The first ']' of "]]>" was already collected, so it is removed here. For
                  // "<![CDATA[a<b]]>", cdata holds "a<b]" and becomes "a<b"; an empty section ends
                  // up as "".
                  cdata = new StringBuffer(cdata.toString( ).substring(0, cdata.length( ) - 1));
                  braceCount = 0;
                  parseState = EQUALS_SIGN;
               }
               break;

            // Skips up to the second ']' of the terminator.
            case EQUALS_SIGN: // Transitory
               textBuffer.append(ch);
               if (ch == ']') {
                  parseState = GREATER_THAN;
               }
               break;

            case GREATER_THAN:
               // CDATA content reaches only the handler, as a text event; nothing is added to the
               // element tree.
               if (ch == GREATER_THAN) {
                                                     String xmlLiteral = textBuffer.toString( );
                                                     XmlElement cur = new XmlElement(null, "CDATA");

                                                     handler.onText(cdata.toString( ));
                                                     textBuffer.setLength(0);
                                                     textBuffer.append(ch);
                                                     parseState = SOH;
               } else if (ch != ']') {
                  // Repeated ']' characters stay in this state; any other character resumes the
                  // CDATA body.
                  parseState = LESS_THAN;
               }
               break;
             }
      }
      // Set after every chunk, so mid-document this is the innermost open element; it is the real
      // root only after all elements have closed.
      getInstance( ).rootElement = currentElement;
   }

   /**
    * Parsing state is not reset here, so reinitialize must run first for a new document. The
    * appended "\n" makes line breaks count as whitespace and gives the "]]>" lookahead room at
    * line ends. The handler's onDocumentEnd is called after the last line.
    */
   public static XmlParser parseStream(BufferedReader reader) throws Exception {

      String line = null;
      StringBuffer toserver = null;

      // Read each line and parse it
      while ((line = reader.readLine( )) != null) {
         String chunk;
         toserver = new StringBuffer(line);
         toserver.append("\n");
         chunk = toserver.toString( );
         parseChunk(chunk);
      }
      handler.onDocumentEnd( );
      return getInstance( );
   }

   void setHandler(XmlHandler h) {
      // An instance method that sets the static handler, so the setting applies to every parse.
      handler = h;
   }

   public static void reinitialize( ) {
      // A fresh instance clears the stored declaration, doctype, subset and root. The handler,
      // cdata and braceCount are kept; cdata and braceCount are reset whenever a CDATA opener is
      // seen.
      instance = new XmlParser( );
      parseState = 0;
      textBuffer = new StringBuffer( );
      pendingChar = 0;
      depth = 0;
      elementStack = new Stack( );
      currentElement = null;
      subsetStart = -1;
   }

   XmlParser( ) {
      // Recreates the buffers that release set to null.
      if (textBuffer == null) textBuffer = new StringBuffer( );
      if (elementStack == null) elementStack = new Stack( );
   }


  /**
   * Clears the children of the singleton's root element.
   */
  public void finish() {
    // Acts on the tree that parseChunk last stored in the singleton.
    getInstance().rootElement.clearChildren();
  }
}
