/*
 * Looks up localized strings in a properties bundle that is fetched by URL, built first from the
 * config's base URL and then from a fallback derived from the config URL. The bundle sits in a
 * static field shared by all instances and is loaded only while it is null, so whichever language
 * loads first stays in use until clearBundle resets it. getLocalizedString normalizes the
 * language, loads the bundle if needed, reads the lower-cased key, re-decodes the value as UTF-8,
 * and on a missing key or absent bundle retries with English.
 */
package com.zenvinor.legacy.uae;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 *	Looks up localized UAE strings from the UAEI18N_&lt;language&gt;.properties bundle.
 */
public class UAEI18N {
    /**
     * Shared across instances; once set it is reused for every language until clearBundle sets it
     * back to null.
     */
    private static ResourceBundle bundle = null;
    private String     language = "";
    private Locale     locale;

    public static void clearBundle() {
        bundle = null;
    }

    /**
     * Returns null if neither URL yields a stream. The folder is normally the locale itself, e.g.
     * "fr" gives base + "fr/UAEI18N_fr.properties", while "ja" maps to "jp/" and "es" to "eses/".
     */
    private ResourceBundle loadBundle(String inFilename, String locale) {
        PropertyResourceBundle theBundle = null;
        
        InputStream properties = null;
        boolean propertiesLoaded = false;
        String urlString = null;
        String overRideUrlString = null;

        String lmsUrl = UaeConfig.getInstance().getBaseUrl().toString();
        
        if (locale.equalsIgnoreCase("ja"))
            urlString = lmsUrl + "jp/" + inFilename + "_" + locale + ".properties" ;
        else if (locale.equalsIgnoreCase("es"))
            urlString = lmsUrl + "eses/" + inFilename + "_" + locale + ".properties" ;
        else
            urlString = lmsUrl + locale + "/" + inFilename + "_" + locale + ".properties" ;
        
        try {
            properties = UaeConfig.getInstance().openUrlStream(urlString);
            if ( properties != null)
            {
                theBundle = new PropertyResourceBundle(properties);
                properties.close();
                propertiesLoaded = true;
            }
        }
        catch (Exception lE) {
            System.out.println("UAE Exception: " + lE + " loading properties URL string: " + urlString);
        }
        finally {
            if (properties != null) {
                try { properties.close(); } catch (Exception ignored) { }
            }
        }

        // Fallback lookup, tried only when the first URL gave no bundle.
        if(!propertiesLoaded)
        {
            
            String configUrl = UaeConfig.getInstance().getUrl();
                    
            // Cuts at the last "uae", matched case-insensitively, e.g. "a/b/uae/c" gives "a/b/".
            // If "uae" is absent, lastIndexOf returns -1 and substring throws outside this try;
            // getLocalizedString's general catch logs it.
            String overRideUrl = configUrl.substring(0, configUrl.toLowerCase().lastIndexOf("uae"));
            overRideUrlString = overRideUrl + inFilename + "_" + locale + ".properties";
            
            try 
            {
                properties = UaeConfig.getInstance().openUrlStream(overRideUrlString);           
                if ( properties != null)
                {
                    theBundle = new PropertyResourceBundle(properties);   
                    properties.close();                 
                }  
            }            
            
            catch (Exception lE) 
            {
                System.out.println("UAE Exception: " + lE + " loading properties URL string: " + overRideUrlString);
            }
            finally
            {
                if (properties != null) {
                    try { properties.close(); } catch (Exception ignored) { }
                }
            }
     
        }

        return( theBundle );
    }


    /**
     * Return the localized string based on the Supplied string key
     * @param lang String ISO 639 2 character string for the language of the resource we're interested in
     * @param key the key to used in retrieving the string
     */
    public String getLocalizedString(String lang, String key)  {
	String aString = null;
        // Keys are lower-cased, so they match only lower-case keys in the properties file.
        key = key.toLowerCase(new Locale("en", "")); 
        if (lang == null)
  	    lang = "en";
	if (lang.equals(""))
	    lang = "en";
	lang = lang.toLowerCase(new Locale("en", "")); 
 
        // Runs only on a language change, and even then loads nothing while a bundle is already
        // set, so the new language reads the existing bundle.
        if (!language.equals(lang)) {
            language = lang;
            locale = new Locale(language, "");
    	    try {
		if(bundle == null) {
                    bundle = loadBundle("UAEI18N",language);                   
	        }
	    } catch(NullPointerException e) {
            	Log.log (Log.LEVEL_DEBUG, "Error: UAEI18N_" + language + ".properties file can not be found." + "NullPointerException");
	    } catch(MissingResourceException l) {
		Log.log (Log.LEVEL_DEBUG, "Error: UAEI18N_" + language + ".properties file can not be found." + "MissingResourceException");
	    } catch (Exception e) {
		Log.log (Log.LEVEL_DEBUG, "Error: UAEI18N_" + language + ".properties file can not be found." + "Exception");
	    }

	}
	try{
	    aString = bundle.getString(key);
	    // PropertyResourceBundle decodes the stream as ISO-8859-1; taking those bytes back and
	    // decoding them as UTF-8 restores text saved in UTF-8.
	    byte[] str1Bytes = aString.getBytes("ISO-8859-1");
            try {
                aString = new String(str1Bytes,"UTF8");
            }
            catch (UnsupportedEncodingException e) {
                Log.log (Log.LEVEL_DEBUG, "Error: UAEI18N - Unsupported encoding for UTF8 text" );
            }
	} catch(MissingResourceException m) {
	    // English misses yield "". Other languages recurse with "en", which reads the same shared
	    // bundle unless it is null.
	    if (lang.equals("en"))
            {
                Log.log (Log.LEVEL_INFO, "Error: The following Resource is missing in the english Internationalization file: " + key);
        	aString = "";
	    } else {
                Log.log (Log.LEVEL_ERROR, "Error: The following Resource is missing in the Internationalization file: " + key + ". Defaults to english.");
        	aString = getLocalizedString("en", key);
	    }
   	} catch ( NullPointerException n) {
	    if (lang.equals("en"))
            {
                Log.log (Log.LEVEL_INFO, "Error: The following Resource is missing in the english Internationalization file: " + key);
                aString = "";
            } else {
                Log.log (Log.LEVEL_ERROR, "Error: The following Resource is missing in the Internationalization file: " + key + ". Defaults to english.");
                aString = getLocalizedString("en", key);
            }

	} catch (Exception e) {
       	    // Any other failure leaves aString null, so callers can receive null.
       	    Log.log (Log.LEVEL_INFO, "Error: The following Resource is missing in the Internationalization file: " + key);
	}
	return aString;
    }

	public static void main(String[] args) {
	}
}
