/*
 * Validates reads, writes and values of CMI data model elements against a table that the
 * constructor fills. The table maps each element name to an attribute string of the form
 * "access,validatorClass,M|O". validateGetElement and validateSetElement strip numeric indices
 * from a name, look up and parse its attribute string into the accessMode, validatorClass and
 * accessType fields, and return 0 or an error code. validateValue then reuses the validatorClass
 * left by the last parse, loads that class from this package by reflection, and calls its
 * validate. Because these fields are shared state, the value check uses the validator of whichever
 * element was parsed last.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;
import com.zenvinor.shared.util.Logger;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;


public class DataModelValidator implements Serializable {

	/**
	 * Raw attribute string of the element last found by validateGetElement or validateSetElement;
	 * each of those methods resets it to empty first.
	 */
	private String lastValue 	= "";
	/**
	 * accessMode, validatorClass and accessType are filled together by parseAttributeString; an
	 * empty validatorClass means nothing has been parsed yet.
	 */
	private String accessMode 	= "";
	private String validatorClass ="";
	private String accessType 	= "";
	/**
	 * Full name, indices included, of the element last passed to a validate method.
	 */
	private String currentElement = "";
	private boolean strictMode = false;
	/**
	 * Default version string, replaced in the constructor when AiccSession reports a nonempty
	 * session name.
	 */
	private String version = "3.0.1";
	
	/**
	 * Prefixes used only to build the table keys in the constructor.
	 */
	private String corePrefix = "cmi.core.";
	private String objectivesPrefix = "cmi.objectives.";
	private String studentDataPrefix = "cmi.student_data.";
	private String studentPreferencePrefix = "cmi.student_preference.";
		
	/**
	 * Keys are lower-case element names without indices, and values are attribute strings;
	 * setElements can swap in another table.
	 */
	private Hashtable elements = new Hashtable();


	
	
	/**
	 * Returns whether value passes the validator named by the last parsed attribute string. It
	 * looks up element itself only when no validator class is known yet; otherwise element is
	 * ignored. Reflection failures and exceptions inside validate are printed to standard error
	 * and give false. Only a lookup error, such as an element missing from the table, becomes a
	 * DataModelException.
	 */
	public boolean validateValue(String element, String value) throws DataModelException
	{
		boolean rv = false;
		// Validator names in attribute strings are simple class names resolved in this package,
		// for example CMIDecimal.
		String vPackage = "com.zenvinor.legacy.io.e3coursestats.progressrouter.";
		try	{

			if (validatorClass.length() < 1) {
				String result = "";
					String strippedElement = stripIndices(element);
					this.currentElement = element;
					// Unlike the get and set checks, this lookup does not lower-case the name, so
					// the key must match exactly. If the string has the wrong shape,
					// validatorClass stays empty, Class.forName then fails, and the method returns
					// false.
					result = elements.get(strippedElement).toString();
					parseAttributeString(result);
			}
			
			String functionName = this.validatorClass;
			try{
				// the validator is the class of this package named in the attribute string
				CMIVocabularyInterface validator = (CMIVocabularyInterface) (Class.forName(
						vPackage + functionName)).newInstance();
				try {
				rv = validator.validate(value);
				} catch (Exception e) {
					System.err.println("Failed to invoke: " + e.toString() );
				}
			} catch (ClassNotFoundException e) {
				System.err.println("Failed to get method: " + e.toString() );
			} catch (Exception e) {
				System.err.println("Failed to get method: " + e.toString() );
			}
		}		
		catch (Exception e)	{
			e.printStackTrace ();
            throw new DataModelException("DMValidator::Error in IsValidValue ");
      	}
		return rv;
	}	


	// Returns 0 if the element may be set, otherwise an error code
	public int validateSetElement(String element) throws CommandException
	{
		// Codes are 402 when the name contains _count, _children or _version anywhere, 401 when
		// the stripped name is not in the table, 403 when the access mode is neither set nor
		// get/set, and 0 otherwise. For example, cmi.core.exit gives 0, cmi.core.student_id gives
		// 403 and cmi.objectives._count gives 402. On 401 or 402 the parsed fields keep the
		// previous element's values. Any exception becomes a CommandException.
		try{
			lastValue = "";
			String strippedElement = stripIndices(element);
			this.currentElement = element;

			if (		
				element.indexOf("_count") <= -1 &&
				element.indexOf("_children") <= -1 &&
				element.indexOf("_version") <= -1)
				{
			
				if (containsElement(strippedElement) == true) 
				{
					// The name is lower-cased with the English locale to match containsElement, so
					// a mixed-case name such as CMI.Core.Exit still finds its entry.
					lastValue = elements.get(strippedElement.toLowerCase(Locale.ENGLISH)).toString(); 

					// A string without exactly three parts leaves the fields unchanged, and the
					// access check below then uses the earlier values.
					parseAttributeString(lastValue);
					if (accessMode.toLowerCase(Locale.ENGLISH).trim().equals("set") ||
							accessMode.toLowerCase(Locale.ENGLISH).trim().equals("get/set")) 
					{
						return 0;
					}
					else
					{
						return 403;
					}
				}	
				else
				{	
					return 401;
				}
			}	
			else
			{
				return 402;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CommandException("Error in IsValidCMISetElement ");
		}	
	}

	// Returns 0 if the element may be read, otherwise an error code
	public int validateGetElement(String element) throws ConnectionException
	{
		
		// Codes are 401 when the stripped name is not in the table, 404 when the access mode is
		// neither get nor get/set, and 0 otherwise; cmi.core.session_time, for example, gives 404.
		// Names are not refused up front, so _count and _children entries can be read. Errors,
		// such as an empty name making stripIndices throw, become a ConnectionException.
		try{
			this.lastValue = "";
			String strippedElement = stripIndices(element);
			this.currentElement = element;

			if (containsElement(strippedElement) == true)  { 
				this.lastValue = elements.get(strippedElement.toLowerCase(Locale.ENGLISH)).toString();
				parseAttributeString(this.lastValue);

				String temp = this.accessMode;
				
				if (
					temp.trim().equalsIgnoreCase("get") ||
					temp.trim().toLowerCase(Locale.ENGLISH).equalsIgnoreCase("get/set") )
					{
					return 0;	
				}
				else	{
					return 404;
				}
			}
			else
			{	
				return 401;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ConnectionException("Error in isValidGetElement ");
		}	
	}


	/**
	 * Lower-cases the name before the lookup, so callers must pass names already stripped of
	 * indices.
	 */
	public boolean containsElement(String element) {
		if (elements.containsKey(element.toLowerCase(Locale.ENGLISH))) return true;
		else return false;		
	}

	
	
	public void setVersion(String theVersion) {
		version = theVersion;	
	}


	public String getVersion() {
		return version;
	}

/**
 * Returns the live table, not a copy, so a caller's changes affect later lookups.
 */
public Hashtable getElements() {
	return elements;
}


	 /**
	  * True when the third part of the last parsed attribute string is M in either case; it
	  * reflects whichever element was looked up last.
	  */
	 public boolean isMandatory() {
	 	if ( accessType.equalsIgnoreCase("m")) { 
	 		return true;
	 	}
	 	else {
	 		return false;	
	 	}
	 }


	// Attribute strings have the form "access,validatorClass,M|O"
	public boolean parseAttributeString (String theString) {
		// Splits the string on commas and needs exactly three parts: "get/set,CMIDecimal,O" sets
		// accessMode to get/set, validatorClass to CMIDecimal and accessType to O. Any other count
		// logs at level 4, returns false and leaves all three fields unchanged. Parts are not
		// trimmed, and StringTokenizer drops empty parts, so "get,,M" counts as two.
		StringTokenizer tokenizer = new StringTokenizer(theString, ",", false);
		if (tokenizer.countTokens() != 3) {
			Logger.log(
				4,
				"DataModelValidator::The string " + theString + " is not a valid attribute string.");					
			return false;
		}
		else{
			String temp = "";
			accessMode 		= tokenizer.nextToken();
			validatorClass = tokenizer.nextToken();
			accessType = tokenizer.nextToken();
			return true;

		}

	}


	private String getLastValue() {
		return lastValue;
	}

	// Drops the numeric index parts of an element name, e.g. cmi.objectives.0.id -> cmi.objectives.id
	public static String stripIndices(String element) {
		// Keeps the first part whatever it holds and drops each later part that starts with a
		// digit. So cmi.objectives.3.score.raw becomes cmi.objectives.score.raw, and a part such
		// as 2x is dropped too. A name with no dots comes back unchanged, and an empty name throws
		// NoSuchElementException.
		StringTokenizer strings = new StringTokenizer(element,".",false);
		String temp = "";
		String rv = strings.nextToken();
		while (strings.hasMoreTokens()) {
			temp = strings.nextToken();
			char theCharacter = temp.charAt(0);
			if (!(theCharacter >= '0' && theCharacter <= '9')) {
				rv = rv.concat("." + temp);
			}
		}
		return rv;
		
	}

	public void setStrictMode(boolean value) {
		strictMode = value;	
	}


	public void setElements(Hashtable dest) {	
		// Clearing the old table first means any other holder of it, such as an earlier
		// getElements caller, sees it emptied. The new table is used as given, and its keys must
		// be lower-case, index-free names for lookups to match.
		this.elements.clear();
		this.elements = dest;
	}

public DataModelValidator() {
	// Each attribute string's third part marks the element as mandatory (M) or optional (O).
	// Indexed elements such as objectives are stored under index-free names, matching
	// stripIndices.
	elements.put("cmi._version",									"get," 	+ "CMIString255"		+ "," + "M");
	elements.put(corePrefix + "_children", 							"get," + "CMIString255"		+ "," + "M");
	elements.put(corePrefix + "student_id", 						"get," + "CMIIdentifier"		+ "," + "M");
	elements.put(corePrefix + "student_name", 						"get," + "CMIString255"		+ "," + "M");
	elements.put(corePrefix + "lesson_location", 					"get/set,"+ "CMIString255"		+ "," + "M");
	elements.put(corePrefix + "credit", 								"get," + "CMICreditVocabulary"+"," + "M");
	elements.put(corePrefix + "lesson_status", 						"get/set,"+ "CMIStatusVocabulary"+"," + "M");
	elements.put(corePrefix + "entry", 								"get," + "CMIEntryVocabulary"	+"," + "M");
	elements.put(corePrefix + "score._children", 					"get," + "CMIString255"		+ "," + "M");
	elements.put(corePrefix + "score.raw", 							"get/set,"+ "CMIDecimal"		+"," + "M");
	elements.put(corePrefix + "score.max", 							"get/set,"+ "CMIDecimal"		+"," + "O");
	elements.put(corePrefix + "score.min", 							"get/set,"+ "CMIDecimal"		+"," + "O");
	elements.put(corePrefix + "total_time", 							"get," + "CMITimespan"		+ "," + "M");
	elements.put(corePrefix + "lesson_mode", 						"get,"	+ "CMIModeVocabulary"	+"," + "O");
	// These two are set-only, so validateGetElement returns 404 for them.
	elements.put(corePrefix + "exit",								"set,"	+ "CMIExitVocabulary"	+"," + "M");
	elements.put(corePrefix + "session_time",						"set," 	+ "CMITimespan"		+ "," + "M");
	elements.put("cmi.suspend_data", 								"get/set,"+ "CMIString4096"	+ "," + "M");
	elements.put("cmi.launch_data", 								"get," 	+ "CMIString4096"		+ "," + "M");
	elements.put("cmi.comments", 									"get/set,"+ "CMIString4096"	+ "," + "O");
	elements.put("cmi.comments_from_lms", 							"get,"	+ "CMIString4096"		+ "," + "O");
	// Entries with _count or _children are get-only, and validateSetElement refuses them with 402
	// before it consults the table.
	elements.put(objectivesPrefix + "_count", 						"get,"	+ "CMIInteger"		+ "," + "O");
	elements.put(objectivesPrefix + "_children", 					"get,"	+ "CMIString255"		+ "," + "O");
	elements.put(objectivesPrefix + "id", 							"get/set,"+ "CMIIdentifier"	+ "," + "O");
	elements.put(objectivesPrefix + "score._children", 				"get,"	+ "CMIString255"		+ "," + "O");
	elements.put(objectivesPrefix + "score._count", 				"get," + "CMIString255"			+ "," + "O");
	elements.put(objectivesPrefix + "score.raw", 					"get/set,"+ "CMIDecimal"		+ "," + "O");
	elements.put(objectivesPrefix + "score.max", 					"get/set," + "CMIDecimal"		+ "," + "O");
	elements.put(objectivesPrefix + "score.min", 					"get/set,"+ "CMIDecimal"		+ "," + "O");
	elements.put(objectivesPrefix + "status", 						"get/set,"+ "CMIStatusVocabulary"+ "," + "O");
	elements.put(studentDataPrefix + "_children", 					"get," + "CMIString255"		+ "," + "O");
	elements.put(studentDataPrefix + "mastery_score", 				"get,"	+ "CMIDecimal"		+ "," + "O");
	elements.put(studentDataPrefix + "max_time_allowed",				"get,"	+ "CMITimespan"		+ "," + "O");
	elements.put(studentDataPrefix + "time_limit_action", 			"get," + "CMITimeLimitActionVocabulary"+"," + "O");
	elements.put(studentPreferencePrefix + "_children", 			"get,"	+ "CMIString255"		+ "," + "O");

	elements.put(studentPreferencePrefix + "audio", 				"get/set,"+ "CMIInteger"		+ "," + "O");
	elements.put(studentPreferencePrefix + "language", 				"get/set," + "CMIString255"	+ "," + "O");
	elements.put(studentPreferencePrefix + "speed", 				"get/set,"+ "CMIInteger"		+ "," + "O");
	elements.put(studentPreferencePrefix + "text", 					"get/set," + "CMIInteger"		+ "," + "O");

	// A nonempty session name from AiccSession overrides the default version string.
	String temp = AiccSession.getSessionName();
	if (temp.length() != 0) {
		this.version = temp;
	}
}

}
