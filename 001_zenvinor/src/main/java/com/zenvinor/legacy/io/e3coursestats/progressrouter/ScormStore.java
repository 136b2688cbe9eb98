package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;
import com.zenvinor.shared.util.Logger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Every field is static, so all instances share one store, one error tracker and one validator.
 * Constructing an instance resets most of this shared state.
 */
public class ScormStore implements DataModelInterface
{
   /**
    * Replaced by each constructor call and set to null by release().
    */
   public static ErrorCodes errorTracker = new ErrorCodes();
   
   public static DataModelValidator dataModel = new DataModelValidator();

   //Essentially a Boolean flag
   private static boolean initialized = false;

   //Total time as loaded with the elements
   private static String totalTime = "";
   
   //Highest objective index set so far
   private static int maxObjectiveIndex = 0;

   //set by setInitialized
   private static boolean trackingEnabled = false;

   //Time accumulated over the committed sessions
   private static String committedTime = "00:00:00.0";

   //Set once the session time in values has been added to committedTime
   private static boolean sessionTimeCommitted = false;

   private static Hashtable pendingValues;
   
   //Supported element keys, expanded from the _children lists
   private static Hashtable childrenMap ;

   private static Hashtable cacheTable;
   
   //not used
   private static Hashtable backupTable;
   
   //Holds all the element values
   private static Hashtable values;

   //False when the AICC session version or the data model version starts with 1 or 2
   public boolean isInitialized() {
   	// Returns true unless the AICC session version or the data model version starts with '1' or
   	// '2'. An empty session version defers to the data model version, and a null or empty data
   	// model version gives false.
   	String version = getCurrentElement();
   	String sessionVersion = AiccSession.getSessionName();
   	boolean strict = true;
   	if (sessionVersion.length() != 0 && (sessionVersion.charAt(0) == '1' || sessionVersion.charAt(0) == '2')) {
   		strict = false;
   	}
   	else if (version == null || version.equals("") || version.charAt(0) == '1' || version.charAt(0) == '2') {
   		strict = false;
   	}
   	return strict;
   }
   
   /**
    * Renames "scores" to "score" and keeps only the first numeric index. For example,
    * "cmi.objectives.0.scores.1.raw" becomes "cmi.objectives.0.score.raw".
    */
   private String normalizeScoreKey(String elementString)	{
	   StringTokenizer st = new StringTokenizer(elementString, ".", false);
	   boolean firstDigit= false;
	   String tmpElement ="";
	   String key="";
	   
	   while (st.hasMoreTokens()) {
		   tmpElement = st.nextToken();  // remove first token
		   if (tmpElement.equalsIgnoreCase("scores")){
			   tmpElement="score";
		   }
		   
		   //only the first index is kept
		   char k = tmpElement.charAt(0);
		   // StringTokenizer drops empty tokens between consecutive dots, so charAt(0) always has
		   // a character.
		   if(k>='0' && k<='9') {
			   if (firstDigit==false) {
				   key += tmpElement+".";
				   firstDigit = true;
			   }
			   else continue;
		   }
		   else  key += tmpElement+".";
	   }
	   // Removes the trailing dot left by the loop.
	   key = key.substring(0, key.length()-1);
	   return key;
   }

   private int getMaxObjectiveIndex()	{
	   return maxObjectiveIndex;
   }	
   
   //This method expands out the _children lists in childrenMap into element keys
   private void expandChildrenKeys() {
   	Enumeration keys = childrenMap.keys();
   	Object key;
   	Hashtable newMap = new Hashtable();
   	while (keys.hasMoreElements()) {
   		key = keys.nextElement();
   		Object currentCount = null;
   		String keyString = key.toString();
   		int idx = keyString.indexOf("._children");
   		currentCount =  childrenMap.get(keyString).toString();
   		if( idx > -1) {
				// Now repeat these elements for every variation
   			{
   				// put the element_children key into the hashtable
   				newMap.put(key, currentCount);
					
   				// get the element_children string and pull out the elements
  				String kid_string = keyString.substring (0, idx);
   				if (currentCount.toString().equals("")) {
   					newMap.put(kid_string, "");
   				}
   				else {
   					StringTokenizer attList = new StringTokenizer(currentCount.toString(),
   							",", false);
   					while (attList.hasMoreTokens()) {
   						String expElementStr = "";
   						String attName = attList.nextToken ();
   						expElementStr = kid_string.concat(".").concat(attName);
   						newMap.put(expElementStr, "");
   					} 
   				}
   			}
   		}
   	}
   	// childrenMap holds a clone made in replaceElements, so clearing it leaves the caller's table
   	// intact.
   	childrenMap.clear();
   	childrenMap = newMap;
   }
   
   /*
    * adjustCommittedTime()
    * adjust the total session time based on most recent session time.
    * maintain the CommittedTime based on prior sessions and this session.
    */
   private void adjustCommittedTime() throws VocabularyException {
   	// Adds cmi.core.session_time to committedTime, field by field with carries. For example,
   	// "00:59:50.0" plus "00:00:15.5" gives 65.5 s, so 05 s carry 1; 60 min, so 00 min carry 1;
   	// result "01:00:05". A missing field parses as "" and ends in a VocabularyException.
   	try {
   		int ihr=0;
   		int imin=0;
   		int icarry=0;
   		float fsec = 0.0f;
   		String stime = "";
   		String shour = "";
   		String smin = "";
   		String ssec = "";
   		String session_shour = "";
   		String session_smin = "";
   		String session_ssec = "";
   		
   		StringTokenizer st = new StringTokenizer(committedTime, ":", false);
   		
   		if (st.hasMoreTokens() == true) {
   			shour = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			smin = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			ssec = st.nextToken();
   		}
   		
   		// get the last session time as reported by the current SCO
   		if(values.containsKey("cmi.core.session_time") && !sessionTimeCommitted) {
   			stime = values.get("cmi.core.session_time").toString();
   		}
   		else {
   			// With no session time reported since the last commit, committedTime stays unchanged.
   			return;
   		}
   		
   		// add the last session time with the prior accumulated so far
   		st = new StringTokenizer(stime, ":", false);
   		
   		if (st.hasMoreTokens() == true) {
   			session_shour = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			session_smin = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			session_ssec = st.nextToken();
   		}
   		
   		Float ftmp = new Float(Float.valueOf(session_ssec));
   		ftmp = ftmp + Float.valueOf(ssec);
   		icarry = (int)ftmp.floatValue() / 60;
   		fsec = ftmp.floatValue() % 60;
   		
   		// ihr briefly holds the total minutes before the carry into hours.
   		ihr = Integer.parseInt(session_smin) + icarry + Integer.parseInt(smin);
   		icarry = ihr / 60;
   		imin = ihr % 60;
   		
   		ihr = Integer.parseInt(session_shour) + icarry + Integer.parseInt(shour);
   		
   		//Cap the hours at 9999 in strict mode, else at 99
   		boolean strictMode = isInitialized();
   		// Outside strict mode, 100 hours or more becomes 99:59:59. In strict mode, 1000 hours or
   		// more becomes 9999:59:59, and 100 to 999 hours is kept.
   		if (ihr >= 100) {
   			if (strictMode) {
   				if (ihr >= 1000) {
   					ihr = 9999;
					imin = 59;
					fsec = 59.0f;	
   				}
   			}
   			else {
   				ihr = 99;
   				imin = 59;
   				fsec = 59.0f;
   			}
   		}
   		
   		if (fsec < 10.0f) {
   			ssec = "0" + Float.toString(fsec);
   		}
   		else {
   			ssec = Float.toString(fsec);
   		}
   		// insure that there are only 2 digits in the seconds
   		if (ssec.length() > 2) {
    			ssec = ssec.substring(0,2);
    		}
   		
   		if (imin < 10) {
   			smin = "0" + Integer.toString(imin);
   		}
   		else {
   			smin = Integer.toString(imin);
   		}
   		
   		if (ihr < 10) {
   			shour = "0" + Integer.toString(ihr);
   		}
   		else {
   			shour = Integer.toString(ihr);
   		}
   		
   		committedTime = shour + ":" + smin + ":" + ssec;
   		sessionTimeCommitted = true;
   		
   	} catch (Exception e) {
   		e.printStackTrace();
		   throw new VocabularyException("Error in adjustCommittedTime " );
   	}
   }
   
   /*
    * adjustSessionTime( String time )
    * calculate the session time based on time passed.  Account for the
    * prior total time accumulated so far.
    */
   private void adjustSessionTime(String time) throws VocabularyException {
   	// Stores time minus committedTime as the session time, borrowing across fields. For example,
   	// "01:00:05" minus "00:59:50.0" gives 15 s borrow 1, 00 min borrow 1, and 0 h, which is
   	// "00:00:15".
   	try {
   		float fsec = 0.0f;
   		float ftmp = 0.0f;
   		int ihr=0;
   		int imin=0;
   		int iborrow=0;
   		int ihr_p=0;
   		String stime = "";
   		String shour = "";
   		String smin = "";
   		String ssec = "";
   		String session_shour = "";
   		String session_smin = "";
   		String session_ssec = "";
   		String sessionTime = "";
   		
   		StringTokenizer st = new StringTokenizer(committedTime, ":", false);
   		
   		if (st.hasMoreTokens() == true) {
   			shour = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			smin = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			ssec = st.nextToken();
   		}
   		
   		stime = time;
   		st = new StringTokenizer(stime, ":", false);
   		if (st.hasMoreTokens() == true) {
   			session_shour = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			session_smin = st.nextToken();
   		}
   		if (st.hasMoreTokens() == true) {
   			session_ssec = st.nextToken();
   		}
   		
   		ftmp = Float.valueOf(session_ssec) - Float.valueOf(ssec);
   		if (ftmp < 0.0f) {
   			fsec = ftmp + 60.0f;
   			iborrow = 1;
   		}
   		else {
   			fsec = ftmp;
   		}
   		
   		ihr_p = iborrow + Integer.parseInt(smin);
   		iborrow = 0;
   		if (Integer.parseInt(session_smin) >= ihr_p) {
   			imin = Integer.parseInt(session_smin) - ihr_p;
   		}
   		else {
   			imin = 60 + Integer.parseInt(session_smin) - ihr_p;
   			iborrow = 1;
   		}
   		
   		ihr_p = iborrow + Integer.parseInt(shour);
   		if (Integer.parseInt(session_shour) >= ihr_p) {
   			ihr = Integer.parseInt(session_shour) - ihr_p;
   		}
   		else {
   			ihr = Integer.parseInt(session_shour) - ihr_p;
   		}
   		
   		boolean strictMode = isInitialized();
   		if (ihr >= 100) {
   			if (strictMode) {
   				if (ihr >= 1000) {
   					ihr = 9999;
					imin = 59;
					fsec = 59.0f;
   				}
   			}
   			else {
   				ihr = 99;
   				imin = 59;
   				fsec = 59.0f;
   			}
   		}
   		
   		if (fsec < 10.0f) {
   			ssec = "0" + Float.toString(fsec);
   		}
   		else {
   			ssec = Float.toString(fsec);
   		}
   		if (ssec.length() > 2) {
    			ssec = ssec.substring(0,2);
    		}
   		
   		if (imin < 10) {
   			smin = "0" + Integer.toString(imin);
   		}
   		else {
   			smin = Integer.toString(imin);
   		}
   		
   		if (ihr < 10) {
   			shour = "0" + Integer.toString(ihr);
   		}
   		else {
   			shour = Integer.toString(ihr);
   		}
   		
   		sessionTime = null;
   		// A negative hour means the given time is earlier than committedTime; the given time is
   		// then stored unchanged.
   		if (ihr < 0) {
   			// must have set an illegal value for the last session time
   			sessionTime = session_shour + ":" + session_smin + ":" + session_ssec;
   		} 
   		else {
   			// everything is good.  set what the SCO indicated.
   			sessionTime = shour + ":" + smin + ":" + ssec;
   		}
   		values.put("cmi.core.session_time", sessionTime);
   		sessionTimeCommitted = false;
   		
   	} catch (Exception e) {
   		e.printStackTrace();
		   throw new VocabularyException("Error in adjustSessionTime " );
   	}
   }
   
   private boolean isSupportedElement(String key) throws AttributeException {
   	try {	
   		// Indices are removed so that every numbered entry matches one entry in childrenMap.
   		String strippedKey = DataModelValidator.stripIndices(key) ;
   		if (childrenMap.get (strippedKey) != null) {
   			return true;
   		} 
   		else {
   			return false;
   		}
   	} catch (Exception e) {
   		e.printStackTrace();
		   throw new AttributeException("Error in IsSupportedElements " + key);
   	}
   }
   
   /** Store an element**/
   private boolean storeValue(String key, Object value) throws StoreException, DataModelException {
   	if(value == null) {
   		value = "";
   	}
   
   	// Validation failure reports 405. Any exception after validation becomes a StoreException.
   	if (dataModel.validateValue(key, value.toString())) {
   		try {
   			// count = the index of the last objective + 1 since objective index starts at 0
   			if (key.toLowerCase(Locale.ENGLISH).startsWith("cmi.objectives")) {
   				StringTokenizer st = new StringTokenizer ( key, ".", false);
   				String attName = "";
   				while (st.hasMoreTokens()) {
   					attName = st.nextToken();  // remove first token
   					char k = attName.charAt(0);
   					if(k>='0' && k<='9') {
   						if(Integer.parseInt(attName) >= maxObjectiveIndex) {
   							maxObjectiveIndex = Integer.parseInt(attName);
   							values.put ("cmi.objectives._count", Integer.toString(maxObjectiveIndex+1));
   						}
   						break;
   					}
   				} // end while	
   				
   				/*
   				 * Reject a value that starts with a zero, unless the value is a single
   				 * character or contains a decimal point.
   				 */
   				char f= '\0';
   				// f becomes the first character of the value. So "007" is rejected, while "0",
   				// "0.5" and "obj01" pass.
   				String str_val = value.toString();
   				//find the first character of the value
   				if(str_val.length() > 0) {
   					f = str_val.charAt(0);
   				}
   				if( (f == '0') && !(str_val.length()==1) && (str_val.indexOf(".")<=-1))	{
   					errorTracker.setLastError("201");
   					errorTracker.setErrorMessage("201", "The element "+key+" cannot be set with the invalid value "
   							+value.toString()+" (no leading zeros allowed)");
   					return false;
   				}
   				//only score.raw may be set to an empty string
   				else if(str_val.equals("")&& key.toLowerCase(Locale.ENGLISH).indexOf("score.raw")==-1) {
   					errorTracker.setLastError("201");
   					errorTracker.setErrorMessage("201", "The element "+key+" cannot be set with the invalid value '' (empty string)");
   					return false;
   				}
   			} 
   			
   			/*
   			 * 	If comments is an empty string do not try to tokenize and put()
   			 */
   			
   			if (key.toLowerCase(Locale.ENGLISH).startsWith("cmi.comments"))	{
   				// Each comment is stored as "<n>text<e.n>", joined to earlier ones by a newline.
   				// For example, "<1>hi<e.1>" followed by "bye" becomes "<1>hi<e.1>\n<2>bye<e.2>".
   				if ( !value.equals("") )	{
   					String currComments = "";
   					
   					StringBuffer sb = new StringBuffer("");
   					int index = 1;
   					
   					if (values.containsKey(key)) {
   						currComments = values.get(key).toString();
   						if( !currComments.equals("") ) {
   							//one new line is concatenated with every comment set
   							currComments = sb.append(currComments).append('\n').toString();
   						}
   						
   						int beginIndex, endIndex;
   						/* Get the last comment index from the "<e.index>" tag */
   						beginIndex = currComments.lastIndexOf("<e.");
   						// The digits between the last "<e." and the last ">" give the previous
   						// index. Without a tag, numbering starts at 1.
   						StringBuffer nbr = new StringBuffer("");
   						
   						if( beginIndex >= 0 ) {
   							beginIndex += 3;
   							/* get the ">" that closes the last tag..*/
   							endIndex = currComments.lastIndexOf(">");
   							//Add all the chars .. until you reach the index before ">"
   							while( beginIndex < endIndex ) {
   								nbr = nbr.append( currComments.charAt(beginIndex++) );
   							}
   						}
   							
   						//if nbr is not empty then index will be  one more than the comment index
   						if(nbr.length() > 0 ) {
   							index = Integer.parseInt(nbr.toString()) + 1;
   						}
   					}
   					
   					String currentIndex = new StringBuffer("").append(index).toString();
   					
   					StringBuffer sbComm = new StringBuffer(currComments);	
   					// The currentIndex is used in the opening and closing tag around the comment
   					sbComm = sbComm.append("<").append(currentIndex).append(">")
   					.append(value).append("<e.").append(currentIndex).append(">");
   					
   					currComments = sbComm.toString();
   					
   					//put back to the map the new add index 
   					values.put(key, currComments);

   				}//end -- check if the comment is an empty string
   			}
   			else if (key.equalsIgnoreCase("cmi.core.session_time")) {
   				// adjust the session time based to account for total time
   				adjustSessionTime(value.toString());
   			}
   			else{
   			values.put (key, value);
   			}
   			// An empty comment stores nothing, yet still reports success like the other branches.
   			return true;
   		} catch (Exception e) {
   			e.printStackTrace();
   			throw new StoreException("Error in Store::setValue " + key + " " + value.toString() );
   		}
   	} else {
   		errorTracker.setLastError("405");
   		errorTracker.setErrorMessage("405","The element "+key+" cannot be set with the invalid value "
   				+value.toString());
   		return false;
   	}
   }
   
   /** fetch a stored value */
   private Object getStoredValue(String key) {
   	// Keys containing _children are answered from childrenMap, and a missing one sets 202. All
   	// other keys come from values.
   	Object value = new Object();
   	if(key.indexOf("_children") > -1) {
   		//replace indices with . and check for valid _children 
   		key = DataModelValidator.stripIndices(key);
   		value = childrenMap.get(key) ;
   		if(value == null) {
   			errorTracker.setLastError("202");
   			return null;
   		}
   	} else {
   		value = values.get(key);
   	}	
   	return value;
   }	
   
   /** Check if LMS is initialized **/
   private boolean checkInitialized() {
   	// Callers set 301 again together with their own message.
   	if (!initialized) {
   		errorTracker.setLastError("301");
   	}
   	return initialized;
   }
   
   public void resetSessionTime() {
   	// This writes four colon-separated fields; the time parsers read only the first three.
   	values.put("cmi.core.session_time", "00:00:00:0");
   }
   
   public void setElements(Hashtable elements) {
   	dataModel.setElements(elements);
   }
   
   public void setLastValue(String val) {
   	dataModel.setVersion(val);
   }
   
   // this will return the version declared in dataModel, not from store
   public String getCurrentElement() {
   	return dataModel.getVersion();
   }
   
   /**
    * Sets only trackingEnabled. The initialized flag is set by loadElements and cleared by finish.
    */
   public void setInitialized(boolean trackStatus) {
   	trackingEnabled = trackStatus;
   }
   
   /** test to see if a given Scorm element exists in current data model and is mandatory **/
   public boolean hasElement(String key) {
   	if ( dataModel.getElements().containsKey(key) ) {
   		//parse the string to see if this element is optional or mandatory
   		String params = dataModel.getElements().get( key).toString(); 
   		// isMandatory reads the result of this parse, so the two calls must stay in this order.
   		this.dataModel.parseAttributeString(params);
   		if (dataModel.isMandatory()) { 
   			return true; 
   		} else { 
   			return false; 
   		}
   	} else {
   		return false;
   	}
   }
   
   /* Copies the token map, expands the token lists and keeps the result in childrenMap.
   */
   public void replaceElements(Hashtable newMap) {
	   // The clone is shallow, but it lets expandChildrenKeys clear and replace the map without
	   // touching newMap.
	   childrenMap = (Hashtable) newMap.clone();
	   expandChildrenKeys();
   }
   
   public boolean loadElements(Hashtable hash) {
   	// The caller's table itself becomes the store, so later puts and the clear in finish or
   	// initialize modify it.
   	values = hash;
   	
   	initialized = true;
   	
   	//initialize the total time from our hash map
   	if(values.containsKey("cmi.core.total_time")) {
   		totalTime = values.get("cmi.core.total_time").toString();
   	}
   	
   	return true;
   }
   
   /**
    * Returns all the elements that we have stored.
    */
   public Hashtable getElements() {
   	return values;
   }
   
   //This flag is set to be true if the Store has been initialized
   public boolean isStrictMode() {
   	// Reports the initialized flag, not the version check done by isInitialized().
   	return initialized;
   }
   
   /**
    * Every element is readable.
    *
    * @param key Element name to check
    *
    * @return always true
    */
   public boolean isElementReadable(String key) {
   	return true;
   }
   
   
   /**
    * Validates an element for setting.
    *
    * @param key Element name to check
    *
    * @return 0 if the element can be set, else an error code
    *
    * @throws CommandException Error validating the element.
    */
   public int validateElement(String key) throws CommandException { 
   	return dataModel.validateSetElement(key);
   }
   
   /**
    * Store an error message.
    *
    * @param code Error code
    * @param errorMsg Error message
    */
   public void setValue(String code, String errorMsg) {
   	errorTracker.setErrorMessage(code, errorMsg);
   }
   
   /**
    * Store an error.
    *
    * @param code Error Code
    */
   public void setCurrentElement(String code) {
   	errorTracker.setLastError(code);
   }
   
   /**
    * Every element is writable.
    *
    * @param key Element name to check
    *
    * @return always true
    */
   public boolean isElementWritable(String key) {
   	return true;
   }
   
   //Returns the error message associated with the error string
   public String getErrorMessage(String key) {
   	return errorTracker.getErrorMessage(key);
   }
   
   //Returns the error Title
   public String getErrorString(String key){
   	return errorTracker.getErrorTitle(key);
   }
   
   public String getErrorCode() {
   	// After release() sets the tracker to null, this is the only method that checks for it, and it
   	// reports 101.
   	if (errorTracker == null) {
   		return "101";
   	}
   	return errorTracker.getLastError();		
   }
   
   
   public String commit(String ibStr) throws ElementException {
   	try {
   		// Order of checks: a non-empty argument gives 101, then an uninitialized store gives 301.
   		errorTracker.resetLastError();
   		
   		if (ibStr == null) {
   			ibStr = "";
   		}
   		
   		if (!ibStr.equals ("")){
   			errorTracker.setLastError("101");
   			errorTracker.setErrorMessage("101", "LMSCommit parameter should be an empty string");
   			return "false"; // error
   		}
   		
   		if (!checkInitialized()) {
   			errorTracker.setLastError("301");
   			errorTracker.setErrorMessage("301", "Call made to 'LMSCommit()' before 'LMSInitialize()'.");
   			return "false";
   		}
   		
   		//adjust the committed time when the module map is not available
   		if (!com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.CourseDataAccess.isModuleMapAvailable()) {
   			// Any failure here, including a malformed time, surfaces as an ElementException.
   			adjustCommittedTime();
   		}
   	} catch (Exception e) {
   		e.printStackTrace();
   		throw new ElementException("Error in Store:LMSCommit");
   	}
   	
   	return Boolean.valueOf( true ).toString();
   	
   }
   
   /** Store a value into LMS memory */
   public String setElementValue(String key, String value) throws StoreException {
   	try {
   		Logger.log(4, "** In StoreManager::LMSSetValue(" + key + "," + value + ") **");
   		
   		if(getElements().containsKey("cmi.core.lesson_mode")) {
   			Object mode = getElements().get("cmi.core.lesson_mode");
   			if (mode == null) {
   				Logger.log(4, "mode is null");
   			} else {
   				mode.toString();
   			}
   		}
   		if (value == null) {
   			value = "";
   		}
   		
   		// "cmi.core.time" is written as session_time, and getValue reads it as total_time.
   		if( key.equals("cmi.core.time")) {
   			key = "cmi.core.session_time";
   		}
   		
   		errorTracker.resetLastError();
   		
   		// check initialized
   		if (!checkInitialized()) {
   			errorTracker.setLastError("301");
   			errorTracker.setErrorMessage("301", "Call made to 'LMSSetValue()' before 'LMSInitialize()'.");
   			Logger.log(8, "LMSSetValue: LMS Not Initialized");
   			return "false";
   		}
   		
   		// Validation, support checks and storage all use this lowercased key.
   		String loKey = key.toLowerCase(Locale.ENGLISH);
   
   		if(getElements().containsKey("cmi.core.credit")) {
   			Object credit = getElements().get("cmi.core.credit");
   			if (credit != null) {
   				credit.toString();
   			}
   		}
   
   		// Matches any key containing "status" after its first character. An empty value gives 405,
   		// and "not attempted" gives 201 except for objective keys.
   		if (loKey.indexOf("status") > 0) {
   			if (value.equals(""))
   			{
   				errorTracker.setLastError("405");
   				errorTracker.setErrorMessage("405", "Lesson status of an empty string or null cannot be set by the LO");
   				Logger.log(4, "Lesson status of an empty string or null cannot be set by the LO");
   				return "false";
   			}
   			if (value.equals("not attempted")
   			&&!loKey.startsWith("cmi.objective")) {
   				errorTracker.setLastError("201");
   
   				String err= "Lesson status of not attempted should never be set by the LO. ";
   				err = err.concat("This should be initialized by the LMS when the student first attempts the LO");
   				errorTracker.setErrorMessage("201", err);
   				Logger.log(4, "Lesson status of not attempted should never be set by the LO");
   				Logger.log(4, "This should be initialized by the LMS when the student first attempts the LO");
   				return "false";
   			}
   		} 
   
   			// Score keys are normalized before validation, so all score indices after the
   			// objective index share one entry.
   			if (loKey.startsWith("cmi.objectives.")
   				&&(loKey.indexOf("scores")>0)) {
   				loKey = normalizeScoreKey(loKey);
   			}
   
   			// 0 means the key may be set. Any other result becomes the error code.
   			int validElement = dataModel.validateSetElement (loKey);
   
   			if ( validElement == 0) {
   				if ( isSupportedElement(loKey) ) {
   					if(storeValue(loKey, value)){
   						return Boolean.valueOf( true ).toString();
   					}
   					else{
   						return "false"; 
   					}
   				} else {
   					// value is not supported by the LMS.
   					errorTracker.setLastError("401");
   					Logger.log(4, "LMSSetValue: the element '" + loKey + "' is not supported by the LMS");
   					return "false"; // error
   				}
   			} else {
   				//error invalid element ... return the validation code to be set as the error code for this session
   				Logger.log(4, "LMSSetValue: the element '" + loKey + "' is not a valid element to set.");
   				errorTracker.setLastError(Integer.toString(validElement));
   				return "false";// error
   			}
   	} catch (Exception e) {
   		e.printStackTrace();
   		throw new StoreException("Error in Store::LMSSetValue");
   	}   	
   }
   
   public String getValue ( String key ) throws LmsException {
   	Object value = null;	
   	
   	try {
   		errorTracker.resetLastError();
   
   		// Compared before lowercasing, so any capitalization is aliased.
   		if(key.equalsIgnoreCase("cmi.core.time")) {
   			key = "cmi.core.total_time";
   		}
   
   		if (!checkInitialized()) {
   			errorTracker.setLastError("301");
   			errorTracker.setErrorMessage("301", "Call made to 'LMSGetValue()' before 'LMSInitialize()'.");
   			return "";
   		}
   
   		key = key.toLowerCase(Locale.ENGLISH); 
   
   		if (key.startsWith("cmi.objectives.")) {
   			// _count is answered before validation and reads "0" until an objective has been
   			// stored.
   			if (key.equals("cmi.objectives._count")) {
   				if (values.containsKey(key)) {
   					value = values.get(key);
   					return value.toString();
   				} 
   				else { 
   					 return "0" ; 
   				}
   			}
   
   			if (key.indexOf("scores")>0) {
   				key = normalizeScoreKey(key);
   			}
   
   		}
   
   		int validLevel = dataModel.validateGetElement(key);
   
   		if (validLevel != 0) {
   			errorTracker.setLastError(Integer.toString(validLevel));
   			return "";
   		}
   
   		if (!isSupportedElement(key)) {
   			//element is not supported by the LMS 
   			errorTracker.setLastError("401");
   			return "";
   		} 
   
   		value = getStoredValue(key);
   
   		if (value == null) {
   			value = "";
   		}
   
   		//For the comments element keep only the text between the <index> and <e.index> tags
   
   		if(key.equalsIgnoreCase("cmi.comments")) {
   			// Each entry, up to the newline before the next "<index>" tag, keeps the text between
   			// its first ">" and last "<", line breaks included. Entries are joined with no
   			// separator, so "<1>hi<e.1>\n<2>bye<e.2>" reads "hibye".
   			boolean found_e = ( value.toString().indexOf("<e.") >= 0 ) ;
   			if( found_e && value.toString().length() > 0){
   				String[] st = value.toString().split("\n(?=<\\d+>)");
   				String toRet = "";
   				String tok="";
   				
   				for(int i = 0; i < st.length; i++) {
   					tok = st[i];
   					toRet = toRet.concat(tok.substring(tok.indexOf(">")+1, tok.lastIndexOf("<")));
   				}
   				value = toRet;
   			} 
   		}
   
   		if (value == null) {
   			value = "";
   		}
   		
   	} catch (Exception e) {
   		e.printStackTrace();
   		throw new LmsException("Error in Store::LMSGetValue " );
   	}
   
   	Logger.log(4, "Store::LMSGetValue(" + key + ") returns " + value.toString());
   	return value.toString();
   }
   
   public String finish ( String ibStr )throws FinishException  {
   	try {
   
   		errorTracker.resetLastError();
   		
   		if (ibStr == null){
   			ibStr = "";
   		}
   		
   		if (!ibStr.equals("")){
   			// return false
   			errorTracker.setLastError("101");
   			errorTracker.setErrorMessage("101", "LMSFinish parameter should be an empty string"); 
   			return Boolean.valueOf(false).toString();
   		}
   		
   		if (!checkInitialized ()) // error: LMS not yet initialized
   		{
   			// return false
   			errorTracker.setLastError("301");
   			errorTracker.setErrorMessage("301", "Call made to 'LMSFinish()' before 'LMSInitialize()'.");
   			
   			return Boolean.valueOf(false).toString();
   
   		}
   
   		// initialized, committedTime, maxObjectiveIndex and values are reset; totalTime keeps its
   		// value.
   		initialized = false;
   		committedTime = "00:00:00.0";
   		maxObjectiveIndex = 0;
   		
   		values.clear();
   		return Boolean.valueOf ( true ).toString(); // "true"
   	} catch (Exception e) {
   		e.printStackTrace();
   		throw new FinishException("Error in Store::LMSFinish " );
   	}
   }
   
   public String initialize ( String ibStr ) throws InitializeException {
   	String toret = Boolean.valueOf(false).toString();
   	
   	try {
   		errorTracker.resetLastError();
   
   		if (ibStr == null) {
   			ibStr = "";
   		}
   		
   		if (!ibStr.equals (""))
   		{
   			// return false
   			errorTracker.setLastError("101");
   			errorTracker.setErrorMessage("101", "LMSInitialize parameter should be an empty string");  
   			return toret;
   		}
   		
   		// A repeated call gives 101 and "false". Otherwise values is cleared, but initialized is
   		// not set here; loadElements sets it.
   		if (initialized) // error
   		{
   			// return false
   			errorTracker.setLastError("101");
   			errorTracker.setErrorMessage("101", "LMS is already initialized. Must call LMSFinish before a subsequent call to LMSInitialize");
   		} else { 
   			toret = "true";
   			values.clear();
   		}
   		return toret;
   	} catch (Exception e) {
   		e.printStackTrace();
   		throw new InitializeException("Error in Store::LMSInitialize" );
   	}
   }
   
   
   /**
    * Resets the shared tables and flags. committedTime, totalTime and trackingEnabled keep their
    * values.
    */
   public ScormStore() {
   	errorTracker = new ErrorCodes();
   	dataModel = new DataModelValidator();
   	
   	values = new Hashtable();
   	childrenMap = new Hashtable();
   	backupTable = new Hashtable();
   	cacheTable = new Hashtable();
   	pendingValues = new Hashtable();
   	
   	initialized = false;
   	
   	//We always start with a count 0
   	maxObjectiveIndex = 0;
   }
   
   /** Release this module */
   public static void release(){
   	// Every instance shares these fields, so this affects all of them.
   	errorTracker = null;
   	dataModel = null;
   }
   
}
