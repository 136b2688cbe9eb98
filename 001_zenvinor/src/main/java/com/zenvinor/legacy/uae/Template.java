package com.zenvinor.legacy.uae;

import com.zenvinor.shared.util.ConnectionFactory;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Locale;

/**
 * Expands a template by copying plain text and replacing delimited tags. Text collects in
 * outputString unless UseOutputDestination is set, in which case it is written to i_out instead.
 */
public class Template {
    private UAEApi myInternalUAE;
    private UaePlayerApi myUAE;

    public String getOutputString() {
	return outputString;
    }
    /**
     * Handles a tag found in the template. Tags starting with the i18n prefix are replaced by
     * their localized string; any other tag is dispatched by reflection to a method named
     * "on" followed by the lower-case tag name.
     * @param TagName the tag name (with its parameters)
     * @param arguments the section up to the matching END tag, or <code>null</code>
     */
    public void onTag(String TagName, String arguments) throws IOException, UaeParseException {
	// Lower-casing with a fixed English locale keeps both the prefix test and the "on" + name
	// method lookup independent of the default locale. Under a Turkish locale, for example, "I"
	// would otherwise not become "i".
	String I18NTag = TagName.toLowerCase(new Locale("en", ""));

	//Handle internationalization tags
	if (I18NTag.startsWith(I18N))
        {
            UAEI18N i18n = new UAEI18N();
            String language = null;
            String tag = null;
            if (myUAE != null)
                language = myUAE.getItem().getXmlLang();
            else if (myInternalUAE != null)
                language = myInternalUAE.getItem().getXmlLang();
            // The player API is asked before the internal one. If neither is set or no language is
            // found, the tag produces no output.
            if (language == null) {
                Log.log(Log.LEVEL_ERROR, "Warning: Couldn't get the Question language");
                return;
            }
            // For example, the tag "i18n_next" looks up the key "next".
            tag = I18NTag.substring(I18N.length());
            String str = i18n.getLocalizedString(language, tag);
            if (str == null) {
                Log.log(Log.LEVEL_INFO, "Error: There is no localized string for " + tag);
                return;
            }
            // UAEI18N returns "" when a key is missing even from English, so this is handled like
            // null.
            if (str.equals("")) {
                Log.log(Log.LEVEL_INFO, "Error: There is no localized string for " + tag);
                return;
            }
            output(str);

            return;
        }
	Method m = null;
	// get correct method based on tag.
	String TagWithOn = "on" + I18NTag;                      // prefix "on" at beginning of tag name
	// The cached handler is reused whenever its name and argument count match, which skips the
	// reflective lookup for repeated tags.
	if(lastMethod != null && lastMethod.getName().equals(TagWithOn) && lastMethod.getParameterTypes().length == (arguments == null ? 0 : 1) ) {
	    m = lastMethod;
	} else {
	    try {

                // A null class array asks for a no-argument handler, and a section asks for one
                // taking a String. getMethod finds only public methods, so handlers must be
                // public.
                Class[] args = null;
                if (arguments != null) {
                    args = new Class[1];
		    args[0] = arguments.getClass();
                }
		m = getClass().getMethod(TagWithOn, args);
	    } catch(NoSuchMethodException e) {
		// An unknown tag is written back as its bare text, without delimiters.
		output(TagName);
		Log.log(Log.LEVEL_ERROR, "Warning: The " + TagName + " tag doesn't exist (" + TemplateName  + ")");
		return;
	    }
	}
	try {
	    if (arguments != null) {
		m.invoke(this, new Object[] { arguments });
		lastMethod = m;
	    } else {
		m.invoke(this, null);
		lastMethod = m;
	    }
	} catch(IllegalAccessException e) {
	    throw new UaeParseException(TagName);
	} catch(InvocationTargetException e) {
	    // Exceptions thrown inside a handler are dropped, and lastMethod keeps its previous value.
	    return;
	}
    }

        /**
         * Handler from the most recent successful invoke.
         */
        Method lastMethod = null;


    /**
     * Splits buf into text and tags. A tag starting with "if" or "for" takes everything up to
     * start delimiter + "END" + the same tag text + end delimiter. For example, "$if x$body$ENDif
     * x$" calls onTag("if x", "body").
     */
    protected void parseTemplateBuffer(String buf) throws IOException, UaeException, UaeParseException, MessageHolder {
	int bufLen = buf.length();
	int i = 0;
	int eTag, Tag;
	String closeTag;


	while (bufLen > i) {
	    // An escaped delimiter is skipped once, and its backslash is still copied with the
	    // preceding text.
	    Tag = buf.indexOf(i_sStartTag,i);
    	    // a delimiter preceded by a backslash is escaped
    	    if ((Tag > 0)&&(buf.charAt(Tag-1) == '\\')) Tag = buf.indexOf(i_sStartTag,Tag+1);
	    if(Tag == -1) {
	    	output( buf.substring( i, bufLen) );
		break;
	    } else {
	    	output(  buf.substring(i, Tag) );	// output text section before the found tag

	    }
	    // The search starts after the opening delimiter, so an identical end delimiter such as the
	    // default "$" is not matched to itself.
	    eTag = buf.indexOf(i_sEndTag, Tag+1);
	    if ((eTag != -1)&&(buf.charAt(eTag-1) == '\\')) eTag = buf.indexOf(i_sEndTag,eTag+1);
	    if(eTag == -1) {
		throw new UaeException("Unclosed tag");
	    } else {
		// The offsets here step by one character, so delimiters are expected to be one character
		// long.
		String tagAndParameters = buf.substring(Tag + 1, eTag);	// get tag name

		i = eTag + 1;
		// Any tag whose text begins with these letters, in any case, is treated as a block.
		if ( tagAndParameters.toLowerCase(new Locale("en","")).startsWith("if") || tagAndParameters.toLowerCase(new Locale("en","")).startsWith("for") ) {	// looking for an end tag
		    // look for the matching END tag
		    closeTag = i_sStartTag + "END" + tagAndParameters + i_sEndTag;
		    Tag = buf.indexOf(closeTag, i);
		    if(Tag == -1) {
			throw new MessageHolder(tagAndParameters);
		    }else  {
			// get parameter section till the END tag
			String word = buf.substring(i, Tag);
			// Parsing resumes after the closing tag. The section is passed on raw and not parsed
			// here.
			i = Tag + closeTag.length();
			onTag( tagAndParameters, word);
		    }
		} else {										// no end tag

                    // "parse:" is six characters long, so "parse:foo" calls onTag("parse", "foo").
                    if ( tagAndParameters.toLowerCase(new Locale("en","")).startsWith("parse:")) //Parse: tag
                        onTag("parse", tagAndParameters.substring(6));
                    else
			onTag(tagAndParameters, null);
		}
	    }
	}
    }

    /**
     * Parses the URL with the UAE API <code>pInternalUAE</code>.
     * @param filelocation the actual URL of the HTML file to be parsed
     * @param pInternalUAE UAE API
     * @throws UnsupportedEncodingException if the Text Encoding is incorrect
     * @throws IOException if an I/O-Error occured
     * @throws FileNotFoundException if the specified source file was not found
     */
    public void parseTemplateWithUAEInternal(String filelocation, UAEApi pInternalUAE) throws UnsupportedEncodingException, IOException, FileNotFoundException, UaeParseException
    {
        // Output is reset so that each call starts empty. A UaeException is only logged, which
        // leaves any partial output in place.
        myInternalUAE = pInternalUAE;
        myUAE = null;
        outputString = "";
        String theTemplate = new String();
	TemplateName = filelocation;
	theTemplate = (ResourceLoader.getInstance().loadResource(filelocation)).toString();
        try {
	    parseTemplateBuffer(theTemplate);
        } catch(UaeException ex) {
	    Log.log(Log.LEVEL_ERROR, "Application error: "+ex+" "+ex.getDetail());
        }
    }

     /**
     * Parses the URL with the UAE API <code>pExternalUAE</code>.
     * @param filelocation the actual URL of the HTML file to be parsed
     * @param pExternalUAE UAE API
     * @throws UnsupportedEncodingException if the Text Encoding is incorrect
     * @throws IOException if an I/O-Error occured
     * @throws FileNotFoundException if the specified source file was not found
     */
    public void parseTemplate(String filelocation, UaePlayerApi pExternalUAE) throws UnsupportedEncodingException, IOException, FileNotFoundException, UaeParseException
    {
        myUAE = pExternalUAE;
        outputString = "";
        String theTemplate = new String();
	TemplateName = filelocation;
	theTemplate = (ResourceLoader.getInstance().loadResource(filelocation)).toString();
        try {
	    parseTemplateBuffer(theTemplate);
        } catch(UaeException ex) {
	    Log.log(Log.LEVEL_ERROR, "Application error: "+ex+" "+ex.getDetail());
        }
    }

    /**
     * Write output. This function is called while parsing and can be used in the onTag
     * functions to output text.
     * @param str the string to be written
     * @throws IOException if an I/O-Error occured
     */
    public void output(String str) throws IOException
    {
        // In stream mode with no stream set, text is discarded. getBytes() uses the platform
        // default charset.
        if (UseOutputDestination) {
            if (i_out != null) {
                try {
                    i_out.write(str.getBytes());
                }
                catch(Exception e) {
                    throw new IOException();
                }
            }
        }
        else
            outputString+=str;
    }

    public void setOutputDestination(java.io.OutputStream theDestination) {
        i_out = theDestination;
    }

    /**
     * After closing, output goes back to the string buffer.
     */
    public void closeOutputDestination() throws java.io.IOException {
        if (i_out != null) i_out.close();
        i_out = null;
        UseOutputDestination = false;
    }

    /**
     * This only switches to stream mode. i_out must still be set through the OutputStream
     * overload.
     */
    public void setOutputDestination(String theDestination) {
            try {
                URL dest = new URL(theDestination);
                ConnectionFactory.getInstance().openConnection(dest);
                UseOutputDestination = true;
            }
            catch (Exception e) {
                System.out.println("Output error file not found");
                e.printStackTrace();
            }
    }

     /**
     * This method allows you to set your own delimiters.
     * @param startTag the start tag delimiter
     * @param endTag the end tag delimiter
     * @return the end tag delimiter that was passed in
     */
    public String setDelimiters(String startTag, String endTag) {
	// Empty delimiters are ignored and the previous one is kept. The endTag argument is returned
	// even when it was ignored.
	if (startTag.length() > 0) i_sStartTag = startTag;
	if (endTag.length() > 0 ) i_sEndTag = endTag;
	return endTag;
    }


    private String TemplateName = "";
    /**
     * Lower case, because it is compared with the lower-cased tag name.
     */
    private String I18N = "i18n_";
    public Template()
    {
	myUAE = null;
	myInternalUAE = null;
        i_out = null;
        i_sStartTag = "$";	// valid Start Tag
	i_sEndTag = "$";	// valid End Tag
	outputString = new String();
        UseOutputDestination = false;
    }



    private OutputStream i_out;
    private String outputString;
    private boolean UseOutputDestination;
    private String        	i_sEndTag;
    private String		i_sStartTag;

}
