/*
 * Fills a QTIItem from QTI-style XML by matching it against a template, in two passes.
 * parseTemplate walks the template and records each attribute value or text run written as a
 * $NAME$ placeholder. It stores the placeholder under a key built from the lowercased path of open
 * element names plus, for attributes, the attribute name; elements named flow*, and, or and not
 * are left out of that path. parseItem then walks a real item, forwards each start and end tag to
 * a new QTIItem, and for each attribute or text whose key was recorded calls the item's setter
 * named "set" plus the lowercased placeholder name through reflection. The two tables are the only
 * state carried between the passes, so parseTemplate must run before parseItem, either on this
 * instance or on one built over the same tables.
 */
package com.zenvinor.legacy.uae;

import com.zenvinor.legacy.uae.QTIParser.QTIItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;

/**
 * One instance keeps per-parse state in fields (Item, the mode flag, sKeepSafe), so each instance
 * runs one parse at a time.
 */
public class ParseItemTemplate extends XmlHandler {

	/**
	 * Created anew by each parseItem call and returned by it; it is null until the first parseItem
	 * and keeps pointing at the last item afterwards.
	 */
	private QTIItem Item;
	private String CurrentValue;
	private String CurrentAttribe;
	/**
	 * Set to true by parseTemplate and to false by parseItem. It decides whether callbacks record
	 * placeholders or fill the item, and it stays as the last parse left it.
	 */
	private boolean bParseTemlate;
	/**
	 * Maps lowercased attribute keys, such as "tag=item/ attr=ident" when item is the only open
	 * element, to the placeholder text found there in the template.
	 */
	private Hashtable HTAttrValue;
	/**
	 * Holds the original input of the current convertEncodedStr call, so that call can give it
	 * back unchanged.
	 */
	private String sKeepSafe;
	/**
	 * Maps lowercased text keys, built like the attribute keys but without the " attr=" part (e.g.
	 * "tag=duration/"), to the placeholder text found there.
	 */
	private Hashtable HTTagValue;
	
	/**
	 * A value counts as a placeholder only when it both starts and ends with this marker; the same
	 * field is used for both checks.
	 */
	private String StartTag = "$";
	private String EndTag = "$";
	
	//---------------------------------------------------------
	// Callbacks from XmlHandler
	//---------------------------------------------------------
	public void onDocumentEnd() {

	}
    /**
     * Popping first means later path keys no longer include this element. The close is forwarded
     * only in item mode, so template parsing never touches Item.
     */
    public void onEndElement(String element) {

		pop();
		
		if(!bParseTemlate)
			NotifyEndElementToItem(element);
    }

    /**
     * Item is assigned only by parseItem, so this method and NotifyStartElementToItem throw
     * NullPointerException if called before any parseItem.
     */
    public void NotifyEndElementToItem(String element)
    {
			Item.endElement(element);
    }

    public void NotifyStartElementToItem(String element)
    {
			Item.startElement(element);
    }


	private void Log(String szMsg)
	{
		System.out.println(szMsg);
	}
    
	/**
	 * szAnchor is the stored placeholder, e.g. "$ITEM_IDENT$". Dropping its first and last
	 * characters gives ITEM_IDENT, which becomes the method name setitem_ident. The value is
	 * trimmed, decoded as the settings below select, and then passed to that setter on the current
	 * Item.
	 */
	private void setValue(String szAnchor, String szValue)
	{
		String szName = szAnchor.substring(1, szAnchor.length() -1);
		// Trimming happens before decoding, so a space produced by a reference such as &#32; or
		// &nbsp; at either end is kept.
		szValue = szValue.trim();
		
		// Entity handling depends on two settings together. The full decoder runs only when the
		// listen port is 80002 and the poll interval is 20001. With port 80002 and any other
		// interval the value passes through undecoded. With any other port only &#47; and &quot;
		// are replaced.
		if (UaeConfig.getInstance().getListenPort() == 80002)
		{
            if (UaeConfig.getInstance().getPollInterval() == 20001)
                szValue = convertEncodedStr(szValue);
		} 
		else 
		{
		    //replace ( &#47; ) with '/', and (&quot;) with '"'
		    szValue = replaceForTestPrep(szValue);
		}

		QTIItem target = Item;
		Method method = null;
		String szMethodName = "";
		
		// Lowercasing with an explicit English locale gives the same name whatever the default
		// locale is. getMethod matches names exactly, so the setter must be spelled all in
		// lowercase.
		szMethodName = "set" + szName.toLowerCase((new Locale("en","")));
		
		//get the setter of the item
		try{
			// The parameter type is the runtime class of szValue, which is String, so only a
			// setter taking exactly one String is found. getMethod sees only public methods,
			// including inherited ones.
			Class  paramName[] = new Class[] {szValue.getClass()}; 
			method = target.getClass().getMethod(szMethodName, paramName);
		}catch(NoSuchMethodException e){
				// A placeholder with no matching setter is logged and skipped, and its value is
				// dropped without an error.
				Log.log(Log.LEVEL_DEBUG, "NoSuchMethodException (" + szMethodName + ")");
				return;
		}
		//set the value by calling the setter
		try{
			// An exception thrown inside the setter arrives as InvocationTargetException and is
			// only logged, so one bad value does not stop the parse.
			method.invoke(target , new Object[] { szValue });
		}catch(IllegalAccessException e){
				Log.log(Log.LEVEL_DEBUG, "IllegalAccessException(" + szMethodName + ")");
		}catch(InvocationTargetException e){
				Log.log(Log.LEVEL_DEBUG, "InvocationTargetException (" + szMethodName + ")");
		}
	}
	
	/**
	 * Builds the table afresh on every call and returns null for any name not in it, such as
	 * "apos". convertEncodedStr relies on that null to write the reference back unchanged.
	 */
	private String replace(String szKey)
	{
		Hashtable m_HTReference = new Hashtable();
		m_HTReference.put("lt", "<");
		m_HTReference.put("gt", ">");
		m_HTReference.put("amp", "&");
		m_HTReference.put("quot", "\"");
		m_HTReference.put("nbsp", " ");
		m_HTReference.put("reg", "\u00ae");
		m_HTReference.put("copy", "\u00a9");
		m_HTReference.put("ensp", "?");
		m_HTReference.put("emsp", "?");

		return (String) (m_HTReference.get(szKey));
	}

    /**
     * Only these two references are turned back; "&amp;" and the rest stay as written.
     */
    private String replaceForTestPrep(String sValue)
    {
       // Neither replacement contains '&', so the order of the two steps does not change the
       // result: "&quot;a&#47;b&quot;" becomes "\"a/b\"".
       String result = replaceWith(sValue, "&#47;", "/");
       result = replaceWith(result, "&quot;", "\"");
       return result;
    }

    /**
     * Replaces every occurrence, searching again from the start of the rebuilt string each time. A
     * replacement containing old would itself be replaced again. With the fixed pairs in
     * replaceForTestPrep the new text never contains "&", so the loop ends: "a&#47;b&#47;c"
     * becomes "a/b/c".
     */
    private String replaceWith(String s, String old, String newString)
    {
        String result = "";

        // When old is absent the loop breaks at once and s comes back unchanged.
        int start = s.indexOf(old);

        result = "";
        for(;;)
        {
           if(start != -1)
           {
               // Rebuilds s around the first match: for "a&#47;b", start is 1, giving "a" + "/" +
               // "b".
               result = s.substring(0, start);
               result += newString;
               result += s.substring(start + old.length());
               s = result;
               start = s.indexOf(old);
               continue;
           }
           break;
        }
        return s;
    }

    /**
     * Decodes "&#NN;" decimal references and the named entities listed in replace, copying all
     * other text as is: "a&#65;b&amp;c" becomes "aAb&c". Only decimal references are understood.
     * Text between "&#" and ";" that is not a decimal int makes Integer.parseInt throw
     * NumberFormatException, and a missing ";" there makes substring throw
     * StringIndexOutOfBoundsException; both propagate to the caller.
     */
    public String convertEncodedStr(String sValue)
	{
		int nPos = 0;
		int nTempPos = 0;
		// Saved before the loop starts consuming sValue, so the bail-out below can return the
		// untouched input.
		sKeepSafe = sValue;
		StringBuffer buffer = new StringBuffer();
		
		while(sValue != null)
		{
			// Each pass consumes sValue from the front. The text before the next '&' is copied,
			// the reference is decoded, and sValue becomes whatever follows its ';'.
			nPos = sValue.indexOf("&");

			if (nPos == -1)
			{
				// No '&' is left, so the rest is copied as is and nulling sValue ends the loop.
				buffer = buffer.append(sValue.substring(0));
				sValue = null;
				continue;
			}
				
			if(nPos != -1 )
			{
				// A '#' right after the '&' selects a numeric reference; anything else is read as
				// a named one.
				if (sValue.substring(nPos + 1).startsWith("#"))
				{
					//numeric character reference
					buffer = buffer.append(sValue.substring(0, nPos));
					// Skips the "&#", so sValue now starts at the digits.
					sValue = sValue.substring(nPos + 2);
					nPos = 0;
					nPos = sValue.indexOf(";");
					
					int nSep = 0;
					// Tracing "&#65;x": sValue becomes "65;x", nPos is 2, parseInt gives 65, 'A'
					// is appended, and sValue becomes "x".
					nSep = Integer.parseInt(sValue.substring(0, nPos));
					// The cast keeps only the low 16 bits of the number, so 65 gives 'A' and 65601
					// also gives 'A'.
					buffer = buffer.append((char)nSep);
					
					sValue = sValue.substring(nPos + 1);
				}else {
					//named entity
					buffer = buffer.append(sValue.substring(0, nPos));
					// Skips the '&'. The name runs up to the next ';' wherever it is, so "a & b;"
					// reads the name " b".
					sValue = sValue.substring(nPos + 1);
					nPos = 0;
	
					nPos = sValue.indexOf(";");
					
					if (nPos != -1)
					{
						//it is found
						String szValue = sValue.substring(0, nPos);

						// Known names are replaced and unknown ones are written back as "&name;".
						// For example "&foo;" stays "&foo;" while "&amp;" becomes "&".
						buffer = buffer.append(replace(szValue) != null ? replace(szValue) : "&" + szValue + ";");
						sValue = sValue.substring(nPos + 1);
						
					}else {
						// A named reference with no ';' after it throws away all decoding done so
						// far: "a&#65;b&c" returns "a&#65;b&c", not "aAb&c".
						return sKeepSafe;
					}
				}
			}
		}

		return buffer.toString();
	}
	
    /**
     * The name is pushed first, so the path key built below ends with this element. In item mode
     * the item hears of the start tag before any of this element's attribute setters run.
     */
    public void onStartElement(XmlElement node)
    {
		String szExpan = "";

		String szAttrib = new String();
		String szValue = new String();
		
		push(node.tagName);
		
		if (!bParseTemlate)
			NotifyStartElementToItem(node.tagName);

		// The path lists each open element name followed by "/", skipping names that, once
		// lowercased, start with "flow" or equal "and", "or" or "not". With only item and a nested
		// flow open, the path is "TAG=item/".
		szExpan = "TAG=";
		for( int i = 0; i < depth(); i++)
		{
			// Because of these skips, text inside an or element within conditionvar gets the same
			// key as text placed directly in conditionvar.
			if(elementNameAt(i).toLowerCase((new Locale("en",""))).startsWith("flow") ||
				elementNameAt(i).toLowerCase((new Locale("en",""))).equals("and") ||
				elementNameAt(i).toLowerCase((new Locale("en",""))).equals("or") ||
				elementNameAt(i).toLowerCase((new Locale("en",""))).equals("not"))
				continue;

			szExpan = szExpan + elementNameAt(i) + "/"; 
		}

		//
		// Process attribs
		//
		for(int i = 0; i < node.attributes.size(); i++ )
		{
			szAttrib = ((Attribute) node.attributes.elementAt(i)).name;
			szValue = ((Attribute) node.attributes.elementAt(i)).value;
			CurrentAttribe = szAttrib;
			CurrentValue = szValue;
			
			// Lowercasing the whole key makes matching ignore case in both element and attribute
			// names: "TAG=Item/ ATTR=Ident" and "tag=item/ attr=ident" are the same key.
			String szExpan1 = szExpan + " ATTR=" + szAttrib;
			szExpan1 = szExpan1.toLowerCase((new Locale("en","")));
			
			// Template mode records placeholders. Item mode looks up the same key and passes the
			// item's real value to setValue, ignoring attributes the template never marked.
			if (bParseTemlate)
			{
				// Literal attribute values in the template are not recorded. A later placeholder
				// at the same key replaces the earlier one, since Hashtable.put overwrites.
				if (szValue.startsWith(StartTag) && szValue.endsWith(StartTag))
				{
					HTAttrValue.put(new String(szExpan1), new String(szValue));
					String szLog = szExpan1 + " " + szValue;
				}else {
					// don't care					
				}
			}else {
				//parse a item, fill value
				if ( HTAttrValue.containsKey(szExpan1) == true )
				{
					String szValuePlaceHolder = (String)(HTAttrValue.get(szExpan1));
					setValue(szValuePlaceHolder, (String)szValue); 
				}
			}
		}
    }
	
    /**
     * Text is keyed by path alone, using the same skipping rules as attributes, so each path in
     * the template maps to at most one text placeholder.
     */
    public void onText(String szText)
    {  
		String szExpan = "TAG=";
		for( int i = 0; i < depth(); i++)
		{
			if(elementNameAt(i).toLowerCase((new Locale("en",""))).startsWith("flow") ||
				elementNameAt(i).toLowerCase((new Locale("en",""))).equals("and") ||
				elementNameAt(i).toLowerCase((new Locale("en",""))).equals("or") ||
				elementNameAt(i).toLowerCase((new Locale("en",""))).equals("not"))

 				continue;
 				
			szExpan = szExpan + elementNameAt(i) + "/"; 
		}
		String szExpan3  = szExpan.toLowerCase((new Locale("en","")));
	
		if(bParseTemlate)
		{
			// Whitespace-only runs in the template, such as the tabs after conditionvar, fail the
			// "$" test and are not recorded.
			if (szText.startsWith(StartTag) && szText.endsWith(StartTag))
			{
				HTTagValue.put(new String(szExpan3), new String(szText));
				String szLog = szExpan3 + " " + szText;
			}
		}else {
			// Empty text at a recorded key still calls the setter, with an empty string.
			if (HTTagValue.containsKey(szExpan3) == true)
			{
				String szValuePlaceHolder = (String)(HTTagValue.get(szExpan3));
				setValue(szValuePlaceHolder, (String)szText); 
			}
		}
    }

    private void parse(String szXML)
    {
		Object handler = null;
		XmlParser parser = new XmlParser();
		parser.setHandler(this);
		try {
	     	XmlParser.parseChunk(szXML);
		} catch (Exception e) {
	      	//ignore
		}
	
		parser.setHandler(null);
		handler = null;
    }
	
    /**
     * Returns null for "" or when parsing throws, and otherwise a new QTIItem; a null argument
     * throws NullPointerException from equals. The placeholder tables are only read here, so any
     * number of items can be parsed against one template.
     */
    public QTIItem parseItem(String szQuestionItem)
    {
		if(szQuestionItem.equals(""))
			return null;

		// A new item per call means later calls do not change items returned by earlier ones.
		Item = new QTIItem();
		bParseTemlate = false;

		Object handler = null;
		XmlParser parser = new XmlParser();
		parser.setHandler(this);
		try {
	      // This object is registered on a new XmlParser, and the text is then passed to the
	      // static XmlParser.parseChunk.
	      XmlParser.parseChunk(szQuestionItem);
		} catch (Exception e) {
			// On failure the partly filled item is not returned, though Item still refers to it,
			// and finish is not called.
			Log.log(Log.LEVEL_DEBUG,"Error: Exception in parseItem(String str) when parsing the question item -" + e);
	      	parser.setHandler(null);
	      	handler = null;
	      	return null;
		}
	
		parser.setHandler(null);
		parser.finish();
		handler = null;
	
		return Item;
	}
    
    /**
     * Adds keys to the two tables without clearing them, so several templates merge, with later
     * keys replacing earlier ones. A parse error returns silently and keeps whatever was recorded
     * before it.
     */
    public void parseTemplate(String szXML)
    {
    // Stays true until the next parseItem, so any callbacks that run before then still record
    // placeholders rather than fill an item.
    bParseTemlate = true;
		
		Object handler = null;
		XmlParser parser = new XmlParser();
		parser.setHandler(this);
		try {
	     	XmlParser.parseChunk(szXML);
		} catch (Exception e) {
	    parser.setHandler(null);
      	parser = null;
      	return;
		}
	
		parser.setHandler(null);
		parser.finish();
		handler = null;
	}

	/**
	 * Copies length chars from data starting at start and handles them as one text run; a length
	 * of 0 gives onText an empty string.
	 */
	public void characters(char[] data, int start, int length) {
		String str = new String();
		for(int i=0; i<length; i++){
			str += data[start + i];
		}

		this.onText(str);
	}

	/**
	 * Reports success without loading anything, so include directives add nothing to either pass.
	 */
	public boolean loadInclude(String str)
	{
		// ignore include
		return true;
	}
    
	/**
	 * Returns the live table, not a copy, so changes made through it affect later parseItem
	 * matching; the same holds for GetTagValueHT.
	 */
	public Hashtable GetAttrValueHT()
	{
		return HTAttrValue;
	}

	public Hashtable GetTagValueHT()
	{
		return HTTagValue;
	}

	/**
	 * Uses the caller's tables directly, so a template parsed by one instance can drive parseItem
	 * on another instance that shares them. Null tables make the first lookup or put throw
	 * NullPointerException.
	 */
	public ParseItemTemplate (Hashtable HTTag, Hashtable HTAttr)
	{
		HTTagValue = HTTag;
		HTAttrValue = HTAttr;
		CurrentAttribe = "";
		CurrentValue = "";
	}
    
	/**
	 * Starts with empty tables, so parseItem fills nothing until parseTemplate has run.
	 */
	public ParseItemTemplate ()
	{
		HTTagValue = new Hashtable();
		HTAttrValue = new Hashtable();
		CurrentAttribe = "";
		CurrentValue = "";
	}
		
    /**
     * Sample run that parses the template once and then the same item 101 times, discarding every
     * result.
     */
    public static void main(String[] args){
		// Each $NAME$ marks where a value sits in a real item. For example, $ITEM_IDENT$ on item's
		// ident attribute makes setValue look for setitem_ident.
		String szTemplate = "<questestinterop><item maxattempts=$ITEM_OPT_MAXATTEMPTS$ label=$ITEM_OPT_LABEL$ ident=$ITEM_IDENT$ title=$ITEM_OPT_TITLE$>" +
							"<qticomment>$ITEM_OPT_COMMENT$</qticomment><duration>$ITEM_OPT_DURATION$</duration><itemmetadata><qmd_levelofdifficulty>$ITEM_OPT_LEVEL_OF_DIFFICULTY$</qmd_levelofdifficulty></itemmetadata>"+
							"<presentation label=$PRESENTATION_LABEL$ x0=$PRESENTATION_OPT_X$ y0=$PRESENTATION_OPT_Y$ width=$PRESENTATION_OPT_WIDTH$ height=$PRESENTATION_OPT_HEIGHT$><material><mattext>$MATTEXT$</mattext></material>"+
							"<response_lid ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"+
							"<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>"+
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"+
							"<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>" +
							"<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>"+
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>" +
							"<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider>" +
							"</response_lid>"+
		
							"<response_str ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"+
							"<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>"+
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"+
							"<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>" +
							"<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>"+
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>" +
							"<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider>" +
							"</response_str>"+
		
							"<response_xy ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"+
							"<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>"+
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"+
							"<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>" +
							"<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>"+
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>" +
							"<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider>" +
							"</response_xy>"+
		
							"<response_num ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"+
							"<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>"+
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"+
							"<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>" +
							"<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>"+
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>" +
							"<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider>" +
							"</response_num>"+
		
							"<response_grp ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"+
							"<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>"+
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"+
							"<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>" +
							"<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>"+
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>" +
							"<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material>" +
							"<response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$>" +
							"<material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider>" +
							"</response_grp>"+
		
							"</presentation>"+

							"<resprocessing><outcomes><decvar varname=$OPT_DECVAR_VARNAME$ vartype=$OPT_DECVAR_VARTYPE$ defaultval=$OPT_DECVAR_DEFAULTVAL$/>"+
							"</outcomes><respcondition title=$RESPCONDITION_OPT_TITLE$ continue=$RESPCONDITION_OPT_CONTINUE$><conditionvar><varequal respident=$VAREQUAL_RESPIDENT$>$VAREQUAL_VALUE$</varequal>"+
							"<varsubset respident=$VAREQUAL_RESPIDENT$>$VAREQUAL_VALUE$</varequal><OR></OR><NOT></NOT><AND></AND></conditionvar>\t\t\t\t"+
							"<setvar action=$SETVAR_ACTION$ varname=$SETVAR_VARNAME$>$SETVAR_VALUE$</setvar><displayfeedback feedbacktype=$RESPCONDITION_FEEDBACK_TYPE$ linkrefid=$RESPCONDITION_FEEDBACK_LINKREFID$/></respcondition></resprocessing>"+
							"<itemfeedback ident=$ITEMFEEDBACK_IDENT$ view=$ITEMFEEDBACK_OPT_VIEW$ title=$ITEMFEEDBACK_OPT_TITLE$><material><mattext>$ITEMFEEDBACK_MATTEXT$</mattext></material></itemfeedback>" +
							"</item></questestinterop>";

		// A concrete item whose attributes and text sit at the paths the template marks, so
		// parsing it exercises both tables.
		String szQuestionItem = "<?xml version=\"1.0\" standalone=\"no\"?>" +
								"<!DOCTYPE questestinterop SYSTEM \"IMS_QTIv1p01.dtd\">" +
								"<questestinterop>" +
								"<item maxattempts=\"1\" label=\"Question Sample\" ident=\"DTF001\" title=\"Simple DTF Question\">" +
								"<qticomment>Simple XML Question using the new QTI Parser</qticomment>" +
								"<duration>60</duration>" +
								"<presentation label=\"Presentation section\">" +
								"<material>" +
								"<mattext>Text Part1</mattext>" +
								"</material>" +
								"<response_str ident = \"FIB1\" rcardinality = \"Single\" rtiming = \"No\">" +
								"<render_fib fibtype = \"String\" prompt = \"Asterisk\" maxchars = \"3\">" +
								"<material>" +
								"<mattext></mattext>" +
								"</material>" +
								"<response_label ident = \"A\"/>" +
								"</render_fib>" +
								"</response_str>" +
								"<material>" +
								"<mattext>Text Part2</mattext>" +
								"</material>" +
								"<response_str ident = \"FIB2\" rcardinality = \"Single\" rtiming = \"No\">\t\t\t\t\t" +
								"<render_fib fibtype = \"String\" prompt = \"Asterisk\" maxchars = \"3\">" +
								"<material>" +
								"<mattext></mattext>" +
								"</material>" +
								"<response_label ident = \"B\"/>" +
								"</render_fib>" +
								"</response_str>" +
								"<material>" +
								"<mattext>Text Part3</mattext>" +
								"</material>" +
								"<response_grp ident=\"ResponseID\" rcardinality=\"Single\" rtiming=\"No\">" +
								"<material>" +
									"<mattext>Here is the list of possible options</mattext>" +
								"</material>"+
								"<render_choice shuffle=\"No\" minnumber=\"1\" maxnumber=\"1\">" +
								"<material>"+
								"<mattext>List:</mattext>"+
								"</material>"+
								"<response_label ident=\"Option1\" rshuffle=\"No\" labelrefid=\"Option1\">"+
								"<material>"+
								"<mattext>Possible Option 1</mattext>"+
								"</material>"+
								"</response_label>"+
								"<response_label ident=\"Option2\" rshuffle=\"No\" labelrefid=\"Option2\">"+
								"<material>"+
								"<mattext>Possible Option 2</mattext>"+
								"</material>"+
								"</response_label>"+
								"</render_choice>"+
								"</response_grp>"+
								"</presentation>" +
								"<resprocessing>" +
								"<outcomes>" +
									"<decvar varname=\"DTFSCORE\" vartype=\"Integer\" defaultval=\"0\"/>"+
								"</outcomes>" +
								"<respcondition title=\"Respcondition Title\" continue=\"No\">" +
									"<conditionvar>"+
										"<varsubset respident=\"ResponseID\" setmatch=\"Exact\">Option1,FIB1</varsubset>"+
									"</conditionvar>\t\t\t\t" +
									"<setvar action=\"Add\" varname=\"DTFSCORE\">1</setvar>"+
									"<displayfeedback feedbacktype=\"Response\" linkrefid=\"Option1\"/>"+
								"</respcondition>" +
								"<respcondition title=\"Respcondition Title\" continue=\"No\">" +
									"<conditionvar>"+
										"<varsubset respident=\"ResponseID\" setmatch=\"Exact\">Option2,FIB2</varsubset>"+
									"</conditionvar>\t\t\t\t" +
									"<setvar action=\"Add\" varname=\"DTFSCORE\">1</setvar>"+
									"<displayfeedback feedbacktype=\"Response\" linkrefid=\"Option2\"/>"+
								"</respcondition>" +
								"<respcondition title=\"Respcondition Title\" continue=\"No\">" +
									"<conditionvar>"+
										"<varsubset respident=\"ResponseID\" setmatch=\"Exact\">Option1,FIB1</varsubset>"+
										"<varsubset respident=\"ResponseID\" setmatch=\"Exact\">Option2,FIB2</varsubset>\t\t\t\t\t"+
									"</conditionvar>\t\t\t\t" +
									"<displayfeedback feedbacktype=\"solution\" linkrefid=\"Explanation1\"/>"+
								"</respcondition>" +
								"<respcondition title=\"Respcondition Title\" continue=\"No\">" +
									"<conditionvar>"+
										"<varsubset respident=\"ResponseID\" setmatch=\"Exact\">Option1,FIB2</varsubset>\t\t\t\t"+
										"<varsubset respident=\"ResponseID\" setmatch=\"Exact\">Option2,FIB1</varsubset>"+
									"</conditionvar>\t\t\t\t" +
									"<displayfeedback feedbacktype=\"solution\" linkrefid=\"Explanation2\"/>"+
								"</respcondition>" +
								"</resprocessing>" +
								"<itemfeedback ident=\"Option1\" view=\"Candidate\" title=\"Option1 Feedback\">" +
								"<material>"+
								"<mattext>Option1 Feedback</mattext>"+
								"</material>"+
								"</itemfeedback>"+
								"<itemfeedback ident=\"Option2\" view=\"Candidate\" title=\"Option2 Feedback\">" +
								"<material>"+
								"<mattext>Option2 Feedback</mattext>"+
								"</material>"+
								"</itemfeedback>"+
								"<itemfeedback ident=\"Explanation1\" view=\"Candidate\" title=\"Explanation1\">" +
								"<material>"+
								"<mattext>Explanation1 text</mattext>"+
								"</material>"+
								"</itemfeedback>" +
								"<itemfeedback ident=\"Explanation2\" view=\"Candidate\" title=\"Explanation2\">" +
								"<material>"+
								"<mattext>Explanation2 text</mattext>"+
								"</material>"+
								"</itemfeedback>" +
								"</item>" +
								"</questestinterop>";


		ParseItemTemplate itemTemplate = new ParseItemTemplate();
		itemTemplate.parseTemplate(szTemplate);
		itemTemplate.parseItem(szQuestionItem);

		// i runs from 1 to 100, giving 100 more parses on top of the first one.
		for (int i = 1; i < 101; i++)
		{
			itemTemplate.parseItem(szQuestionItem);
		}

		String szResult = "1";
    }
}
