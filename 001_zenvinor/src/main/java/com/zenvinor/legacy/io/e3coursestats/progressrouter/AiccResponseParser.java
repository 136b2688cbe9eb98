package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;
import com.zenvinor.shared.util.Logger;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Converts between HACP aicc_data text and a Hashtable of cmi keys. parseResponse fills params
 * from a response, and getAiccDataString builds the encoded text for a put.
 */
public class AiccResponseParser {

	public Hashtable params;
	private int errorCode = 0;
	private String errorText;
	private String version;
	private static Hashtable keyBySection;
	private static Hashtable sectionByKey;
	private static Hashtable jFieldMap;
	private static final String sectionTemplate = "[Core]\r\n[Core_Vendor]\r\n[Core_Lesson]\r\n[Comments]\r\n[Objectives_Status]\r\n[Student_Data]\r\n[Student_Preferences]\r\n";
	private String aiccData;
	private String currentSection;
	private String objectivePath;
	private int objectiveCount;
	public String command;
	private BaseComm2 lmsConnection;

	/*****************************************************************************************
	 *   function:    computeScorePercent              called by buildPutString              *
	 *****************************************************************************************/

	private static String computeScorePercent(String raw, String sMax, String sMin) {

		int iReturnScore;

		/**
		 * percentage score data is not passed in: send back empty key
		 */
		if (raw == null || raw.equals(""))
			return "";

		/**
		 * set default max and min values,
		 * kept when the passed values are missing or not numeric
		 */
		double max = 100;
		double min = 0;

		try {
			// Throwing here reuses the catch, so an empty bound keeps its default just like an
			// unparsable one.
			if (sMin == null || sMin.equals(""))
				throw new NumberFormatException();
			min = Double.parseDouble(sMin);
		} catch (NumberFormatException e) {
		};

		try {
			if (sMax == null || sMax.equals(""))
				throw new NumberFormatException();
			max = Double.parseDouble(sMax);
		} catch (NumberFormatException e) {
		};

		try {
			// The raw score is scaled to a percentage of the min to max range: raw 45, min 0, max
			// 50 gives 90.0. When max equals min and raw differs, the division yields infinity and
			// the range check returns "".
			double realScore = (((Double.parseDouble(raw)) - min) * 100) / (max - min);

			// apply cmi score data type constraint
			if (realScore < Short.MIN_VALUE) {
				Logger.log(4, "Invalid Score: can not be less than " + Short.MIN_VALUE);
				throw new NumberFormatException();
			}
			if (realScore > Short.MAX_VALUE) {
				Logger.log(4, "Invalid Score: can not be greater than +" + Short.MAX_VALUE);
				throw new NumberFormatException();
			}
			// Adding .5 before truncation rounds positive scores half up: 89.5 becomes 90.
			iReturnScore = (int) (realScore + .5);
			return Integer.toString(iReturnScore);

		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * Sets currentSection and objectivePath from a cmi key; callers read the results from these
	 * fields.
	 */
	private boolean resolveKeyPath(String key) {

		boolean useInference = false;
		StringBuffer objIdx = new StringBuffer("");

		StringTokenizer tokens = new StringTokenizer(key, ".", false);
		tokens.nextToken();

		/**
		 * returns "cmi" 
		 * OK to ignore...
		 */

		String curToken = "";
		String keyResolved = "";
		String keyPath = "";

		if (tokens.hasMoreTokens()) {

			/**
			 * get first token --> section reference 
			 */
			curToken = tokens.nextToken();
			// A section token missing from sectionByKey throws here. The key must also hold at
			// least one token, or the first nextToken throws.
			keyResolved = sectionByKey.get(curToken).toString();
			this.currentSection = keyResolved;

			/**
			 * now we have section
			 */
			if (keyResolved.equals("[Objectives_Status]")) {

				/**
				 * objectives are only written once the
				 * session flag is set
				 */
				if (false == AiccSession.sessionFlagStatic) {
					// The caller ignores the return value. Clearing currentSection is what makes
					// buildPutString skip objective entries while the session flag is off.
					this.currentSection = "";
					return false;
				}

				/**
				 * when section is objective,  
				 * there is another parameter
				 * (objective number)
				 */

				/**
				 * append score, n 
				 * where n is the index of the objective + 1
				 */
				useInference = false;

				while (tokens.hasMoreTokens()) {

					String nextToken = tokens.nextToken();
					char c = nextToken.charAt(0);

					if (c >= '0' && c <= '9') {
						/**
						 * Strip off "n". 
						 */
						int preIncrement = Integer.parseInt(nextToken);
						// cmi objective indices start at 0 and J_ indices at 1. Example:
						// "cmi.objectives.0.score.raw" resolves to "J_Score.1.raw", which
						// buildPutString cuts to "J_Score.1".
						++preIncrement;
						objIdx = new StringBuffer(Integer.toString(preIncrement));
						useInference = true;

					} else {

						/**
						 * if keyPath is empty, 
						 * map the current token to its J_ name
						 */

						if (keyPath.equals("")) {

							keyPath = nextToken.toLowerCase(Locale.ENGLISH);

							if (keyPath.startsWith("score"))
								keyPath = "score";

							// Only status, id and names starting with "score" are mapped. Any
							// other objective field makes get return null and toString throw,
							// which buildPutString turns into an ElementException.
							keyPath = jFieldMap.get(keyPath).toString();
						}

						/**
						 * append the objective number if one was read,
						 * else append the token
						 */
						if (useInference == true) {

							keyPath = keyPath.concat(".").concat(objIdx.toString());
							useInference = false;
							objIdx = new StringBuffer("");
						} else {
							keyPath = new StringBuffer().append(keyPath).append(".").append(nextToken).toString();
						}
					}
				}
				this.objectivePath = keyPath;
				return true;

			} else {

				/**
				 * I know the section, 
				 * enumerate the remaining tokens
				 */

				useInference = false;

				/**
				 * dataStructure format: fully-qualified key = [] . []
				 */
				while (tokens.hasMoreTokens()) {

					String nextToken = tokens.nextToken();
					char c = nextToken.charAt(0);

					if (c >= '0' && c <= '9') {

						/**
						 * a numeric token is an element index
						 */
						objIdx = new StringBuffer(nextToken);
						useInference = true;

					} else {
						/**
						 * if keyPath is empty, 
						 * our value is currentToken... 
						 */
						if (keyPath.equals("")) {
							// Example: "cmi.core.lesson_status" gives section "[Core]" and path
							// "Lesson_Status". "cmi.suspend_data" gives "[Core_Lesson]" with an
							// empty path, so the value is written bare.
							keyPath = keyPath.concat(toCamelCase(nextToken));
						} else {
							/**
							 * append the index if one was read,
							 * else append the token
							 */

							if (useInference == true) {

								keyPath = keyPath.concat(".").concat(objIdx.toString());
								useInference = false;
								objIdx = new StringBuffer("");
							} else {
								keyPath = keyPath.concat(".").concat(toCamelCase(nextToken));
							}
						}
					}
				}

				this.objectivePath = keyPath;
				return true;
			}

		} else {
			/**
			 * nothing after cmi
			 */
			return true;
		}
	}

	private boolean isSupportedKey(String key) {
		if (this.lmsConnection.getStore().hasElement(key))
			return true;
		return false;
	}

	/**
	 * Inserts "field=value" lines under the template headers, then drops empty sections and
	 * trailing breaks and URL-encodes the text. Any exception becomes an ElementException.
	 */
	private StringBuffer buildPutString(Hashtable data) throws ElementException {

		try {
			/**
			 * use the SectionTemplate
			 * as the container for the rebuilt HACP string.
			 */

			StringBuffer PutStringBuf = new StringBuffer(this.getSectionTemplate());
			String PutString = PutStringBuf.toString();
			/**
			 * Load the elements into the proper place...
			 * 
			 * Place the exit status and lesson status into
			 * the HACP data with the correct syntax.
			 */

			if (data.containsKey("cmi.core.exit") && data.containsKey("cmi.core.lesson_status")) {
				String exit = data.get("cmi.core.exit").toString();
				String status = data.get("cmi.core.lesson_status").toString();
				// The exit value travels as a second value on the status line, e.g.
				// "incomplete,suspend". This step and the score steps below change the caller's
				// Hashtable in place.
				data.put("cmi.core.lesson_status", new StringBuffer(status).append(",").append(exit).toString());
				data.remove("cmi.core.exit");
			}

			/**
			 * Compute the score for the HACP data syntax.
			 */
			if (this.lmsConnection.getStore().isInitialized() == false) {

				String sRaw = "";
				String sMin = "";
				String sMax = "";

				if (data.containsKey("cmi.core.score.raw")) {
					sRaw = data.get("cmi.core.score.raw").toString();
				}

				if (data.containsKey("cmi.core.score.max")) {
					sMax = data.remove("cmi.core.score.max").toString();
				}

				if (data.containsKey("cmi.core.score.min")) {
					sMin = data.remove("cmi.core.score.min").toString();
				}

				/**
				 * score max and score min are removed from the table
				 * and only used to compute the percentage score
				 */
				String score = computeScorePercent(sRaw, sMax, sMin);
				// score.raw is always put back, even as "", so the empty-value rule below decides
				// whether it is written.
				data.put("cmi.core.score.raw", score);
			} else {
				/**
				 * BEGIN SECTION for standard AICC
				 */
				String score = "";

				if (data.containsKey("cmi.core.score.raw")) {
					score = new StringBuffer(score).append(data.get("cmi.core.score.raw").toString()).append(",").toString();
				} else {
					score = new StringBuffer(score).append(",").toString();
				}

				if (data.containsKey("cmi.core.score.max")) {
					score = new StringBuffer(score).append(data.get("cmi.core.score.max").toString()).append(",").toString();
				} else {
					score = new StringBuffer(score).append(",").toString();
				}

				if (data.containsKey("cmi.core.score.min")) {
					score = new StringBuffer(score).append(data.get("cmi.core.score.min").toString()).toString();
				}
				/**
				 * if score max and score min are unused, 
				 * simply drop them
				 */
				if (!data.containsKey("cmi.core.score.max") && !data.containsKey("cmi.core.score.min")) {
					// With neither max nor min only the raw part stays: "8,," becomes "8". With no
					// raw either, the score becomes "".
					score = score.substring(0, score.indexOf(","));
				}

				/**
				 * save the score and remove the max/min entries
				 */

				data.put("cmi.core.score.raw", score);
				if (data.containsKey("cmi.core.score.max"))
					data.remove("cmi.core.score.max");

				if (data.containsKey("cmi.core.score.min"))
					data.remove("cmi.core.score.min");
				/**
				 * END SECTION for standard AICC
				 */
			}

			String key = null;
			String elementValue = "";
			String curSection = "";
			String objectiveStr = "";

			/**
			 * Enumerate the keys of the hashTable.
			 */
			Enumeration keyEnum = data.keys();

			while (keyEnum.hasMoreElements()) {

				key = null;
				Object obj = keyEnum.nextElement();
				key = obj.toString();

				/**
				 * Check if key is Editable 
				 */
				if (lmsConnection.getStore().validateElement(key) == 0) {

					elementValue = data.get(key).toString();

					/**
					 * skip empty values, except where the key 
					 * is a supported element.
					 */

					if (!elementValue.equals("")
						|| (elementValue.equals("") && isSupportedKey(key) == true)
						) {
						resolveKeyPath(key);

						curSection = this.currentSection;
						objectiveStr = objectivePath;

						// Drops ".raw" and everything after it, so "Score.Raw" is written as
						// "Score=...".
						int rawIdx = objectiveStr.toLowerCase(Locale.ENGLISH).indexOf(".raw");
						if (rawIdx >= 0) {
							StringBuffer objStrBuf = new StringBuffer(objectiveStr);
							objStrBuf.setLength(rawIdx);
							objectiveStr = objStrBuf.toString();
						}

						String clause = "";

						if (curSection.length() > 0) {

							// Each entry goes right after the header's "\r\n", so it lands above
							// entries already placed in that section. Line order within a section
							// is the Hashtable enumeration order, reversed.
							int insertionPt = PutString.indexOf(curSection) + (curSection.length() + 2);

							int fieldLength = objectiveStr.length();
							if (fieldLength > 0) {
								// correct the time key
								if (objectiveStr.toLowerCase(Locale.ENGLISH).equals("session_time"))
									objectiveStr = "Time";

								clause = new StringBuffer(objectiveStr).append("=").append(elementValue).append("\r\n").toString();
							} else {
								clause = new StringBuffer(elementValue).append("\r\n").toString();
							}

							PutStringBuf = PutStringBuf.insert(insertionPt, clause);
							PutString = PutStringBuf.toString();
						}
					}
				}
			}

			/**
			 * eliminate empty sections: a section header
			 * directly followed by another one
			 */
			int itemPtr = PutString.indexOf("]\r\n[");
			int emptySectionStartPtr;
			String seg1;
			String seg2;

			while (itemPtr >= 0) {

				/**
				 * cut out the empty section
				 */
				emptySectionStartPtr = PutString.lastIndexOf("[", itemPtr);

				// The empty section runs from its '[' back to the '\n' before it. Cutting one char
				// before the '[' and resuming two past the ']' leaves exactly one "\r\n" between
				// neighbours. Example: "A=1\r\n[Core_Vendor]\r\n[Core_Lesson]" becomes
				// "A=1\r\n[Core_Lesson]".
				seg1 = PutString.substring(0, emptySectionStartPtr - 1);
				seg2 = PutString.substring(itemPtr + 2, PutString.length());

				PutString = new StringBuffer(seg1).append(seg2).toString();
				/**
				 * more? then DO
				 */
				itemPtr = PutString.indexOf("]\r\n[");

			}
			/**
			 * eliminate trailing line breaks (\r\n)
			 */
			while (PutString.endsWith("\r\n")) {
				PutString = PutString.substring(0, (PutString.length() - 2));
			}

			// A string too short for the checks below makes charAt throw; that is logged and the
			// string is sent as it stands.
			try {
				while (PutString.endsWith("\r\n"))
					PutString = PutString.substring(0, PutString.length() - 2);

				if (PutString.charAt(PutString.length() - 1) == ']') {
					int seperatorIdx = PutString.lastIndexOf("\r\n");

					if (PutString.charAt(seperatorIdx + 2) == '[')
						/**
						 * then we are dealing with a hanging section...
						 * it must have no body.  Cut it off...
						 */
						PutString = PutString.substring(0, seperatorIdx);
				}

			} catch (StringIndexOutOfBoundsException siobEx) {
				Logger.log(12, "!!! ERROR - DataParser::makePutString() StringIndexOutOfBoundsException :");
			}

			Logger.log(8, "***** Start of HACP request.  *****");
			Logger.log(12, "\n" + PutString + "\n");
			Logger.log(8, "*****   End of HACP request.  *****");

			// The one-argument encode uses the platform default charset and form encoding, so
			// spaces become '+'.
			String encodedToS = URLEncoder.encode(PutString);
			return new StringBuffer(encodedToS);

		} catch (Exception e) {
			throw new ElementException("Error generating HACP aicc_data string ");
		}
	}

	/**
	 * needed by buildPutString
	 */
	private String getSectionTemplate() {
		return sectionTemplate;
	}

	private boolean isSectionHeader(String token) {
		if (token.startsWith("[") && token.endsWith("]")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * turns an attribute name string into a Mixed-case string
	 */
	private String toCamelCase(String in) {
		// "lesson_status" gives "Lesson_Status": lowercase, then the first letter and a letter
		// after an underscore are uppercased. The input must be non-empty, or substring throws.
		String tokenCased = in.toLowerCase(Locale.ENGLISH);
		StringBuffer stringBuf = new StringBuffer("");
		String stringBufC = "";
		String firstLetterToUp = tokenCased.substring(0, 1);
		String restStr = tokenCased.substring(1);
		String firstUpper = (firstLetterToUp.toUpperCase(Locale.ENGLISH));

		int location = -1;
		char[] charArray = null;

		location = restStr.indexOf("_");

		if (location > 0) {
			charArray = restStr.toCharArray();
			while (location > 0) {
				charArray[location + 1] = Character.toUpperCase(charArray[location + 1]);
				location = restStr.indexOf("_", location + 1);
			}
			/**
			 * replace string positioned to return
			 */
			restStr = stringBuf.append(charArray).toString();
		}

		return firstUpper.concat(restStr);
	}

	private boolean initMappings() {
		this.sectionByKey.put("core", "[Core]");
		this.sectionByKey.put("suspend_data", "[Core_Lesson]");
		this.sectionByKey.put("launch_data", "[Core_Vendor]");
		this.sectionByKey.put("comments", "[Comments]");
		this.sectionByKey.put("evaluation", "[Evaluation]");
		this.sectionByKey.put("objectives", "[Objectives_Status]");
		this.sectionByKey.put("student_data", "[Student_Data]");
		this.sectionByKey.put("student_demographics", "[Student_Demographics]");
		this.sectionByKey.put("student_preference", "[Student_Preferences]");

		this.keyBySection.put("[Core]", "core");
		this.keyBySection.put("[Core_Lesson]", "suspend_data");
		this.keyBySection.put("[Core_Vendor]", "launch_data");
		this.keyBySection.put("[Comments]", "comments");
		this.keyBySection.put("[Evaluation]", "evaluation");
		this.keyBySection.put("[Objectives_Status]", "objectives");
		this.keyBySection.put("[Student_Data]", "student_data");
		this.keyBySection.put("[Student_Demographics]", "student_demographics");
		this.keyBySection.put("[Student_Preferences]", "student_preference");

		/**
		 * mappings in both directions
		 */
		this.jFieldMap.put("status", "J_Status");
		this.jFieldMap.put("id", "J_ID");
		this.jFieldMap.put("score", "J_Score");

		this.jFieldMap.put("J_Status", "status");
		this.jFieldMap.put("J_ID", "id");
		this.jFieldMap.put("J_Score", "score");

		return true;

	}

	/**
	 * Given the aicc_data of a HACP response, extract the key-value pairs and 
	 * store them in the params Hashtable.
	 */

	private void parseAiccDataString(String HackyString) throws ProgressException, IOException {
		params.clear();

		/**
		 * always store the version
		 */
		params.put("cmi._version", version);

		if (HackyString.trim().length() == 0) {
			return;
		}

		String sectionToStr = "";
		String field = "";
		String value = "";
		StringBuffer fullKey;
		boolean pushData = false;
		String nextToken;
		String incompleteLine = null;

		/**
		 * set objective count to zero 
		 */
		this.objectiveCount = 0;

		/**
		 * Use a StringTokenizer to scan the data lines 
		 * and extract distinct tokens.
		 */
		try {
			fullKey = new StringBuffer("cmi.");

			// Delimiters are returned, so each "\n" arrives as its own token. readAiccData joins
			// lines with '\n' only, so lines carry no "\r".
			StringTokenizer stringTokens = new StringTokenizer(HackyString, "\n", true);

			boolean trimFirst = true;
			while (stringTokens.hasMoreTokens()) {
				try {

					nextToken = stringTokens.nextToken();

					if (nextToken.startsWith(";") && trimFirst == true) {
						/**
						 * a comment line: skip it and its line break.
						 * Inside accumulated section text ';' lines are kept
						 * (trimFirst is false there).
						 */
						nextToken = stringTokens.nextToken();
						continue;
					}

					if (isSectionHeader(nextToken)) {
						if (null != incompleteLine) {
							/**
							 * store the text accumulated for the
							 * previous section
							 */
							String previousKey = fullKey.toString();
							if (incompleteLine.lastIndexOf("\r\n") > -1) {
								incompleteLine = incompleteLine.substring(0, incompleteLine.length() - 2);
							} else if (incompleteLine.lastIndexOf("\n") > -1) {
								incompleteLine = incompleteLine.substring(0, incompleteLine.length() - 1);
							}
							/**
							 *  peek at next char
							 */

							int cI = incompleteLine.lastIndexOf("\n", incompleteLine.length() -2);
							
							while (cI > -1 &&
								incompleteLine.charAt(cI + 1) == ';') {
								/**
								 * strip off trailing comment lines
								 */
								incompleteLine = incompleteLine.substring(0, cI + 1);
								cI = incompleteLine.lastIndexOf("\n", incompleteLine.length() -2);
							}

							params.put(previousKey.toString().toLowerCase(Locale.ENGLISH), incompleteLine);
							incompleteLine = null;

						}

						trimFirst = true;

						// Truncates back to "cmi." so each section starts a fresh key prefix.
						fullKey.setLength(4);

						/**
						 * gather all the characters inside brackets
						 */
						sectionToStr = nextToken.substring(1, nextToken.indexOf(']')).trim();

						/**
						 * look the section up and check whether
						 * its data is parsed as key/value pairs
						 */
						if (!keyBySection.isEmpty()) {
							// Section names are normalized before lookup: "core_lesson" and
							// "CORE_LESSON" both match "[Core_Lesson]", giving the key
							// "cmi.suspend_data". An unknown name leaves the prefix as "cmi.".
							String context = new StringBuffer("[").append(toCamelCase(sectionToStr)).append("]").toString();

							if (this.keyBySection.containsKey(context)) {
								fullKey = fullKey.append(keyBySection.get(context).toString());
								// Only sections the connection supports are parsed as key=value
								// lines. The rest take the accumulation branch below and are
								// stored as one raw value.
								if (lmsConnection.hasChildren(fullKey.toString()) == true) {
									pushData = true;
								} else {
									pushData = false;
								}
							} else {
								pushData = false;
								Logger.log(12, "!!! ERROR '" + context + "' is not a valid HACP section name.");
							}

						} else {
							Logger.log(12, "sectionToStrT is empty");
						}

						// Consumes the "\n" token after the header line.
						nextToken = stringTokens.nextToken();
						continue;
					}

					if (pushData == false) {
						/** 
						 * accumulate the raw lines of this section
						 * into one value
						 */
						if (null != incompleteLine) {

							/**
							 * keep going with Append mode
							 */
							incompleteLine = incompleteLine.concat(nextToken);
						} else {
							// The "\n" tokens are appended too, so the stored value keeps its
							// inner line breaks. Only the last break is removed when the value is
							// stored.
							incompleteLine = new String(nextToken);
							trimFirst = false;

						}
						continue;
					}

					/**
					 * key/value lines contain an equal sign.
					 */

					if (nextToken.indexOf("=") > 0) {

						// '=' is returned as a token, so a value containing '=' is rejoined
						// unchanged below. Only the first '=' separates key from value.
						StringTokenizer keyTokens = new StringTokenizer(nextToken, "=", true);

						field = keyTokens.nextToken().trim();

						/**
						 * J_ fields are objective entries:
						 * J_Field.n becomes (n-1).field
						 */

						if (field.indexOf("j_") == 0 || field.indexOf("J_") == 0) {

							field = field.substring(2);

							StringTokenizer fieldTokens = new StringTokenizer(field, ".", false);

							String currentToken = "";
							String objFld = "";
							int objNum = 0;
							String idx = "0";

							if (fieldTokens.hasMoreTokens()) {
								currentToken = fieldTokens.nextToken();

								objFld = fieldTokens.nextToken();
								objNum = Integer.parseInt(objFld);

								if (objNum > objectiveCount) {
									// _count is the highest J_ number seen, not the number of
									// distinct entries.
									objectiveCount = objNum;
									/** 
									 * push in the new count
									 */
									params.put("cmi.objectives._count", Integer.toString(objectiveCount));
								}

								--objNum;

								idx = Integer.toString(objNum);

								field = new StringBuffer("").append(idx).append(".").append(currentToken.toLowerCase(Locale.ENGLISH)).toString();
							}
						}

						/**
						 * build the full key of the element
						 */
						String elementKey = new StringBuffer(fullKey.toString()).append(".").append(field).toString();

						/**
						 * skip the '=' delimiter
						 */
						if (keyTokens.hasMoreTokens()) {
							keyTokens.nextToken();
						}

						/**
						 * the rest of the line is the value
						 */
						value = "";
						while (keyTokens.hasMoreTokens()) {
							value = value.concat(keyTokens.nextToken());
						}

						value = value.trim();

						if (elementKey.toLowerCase(Locale.ENGLISH).endsWith(".score")) {

							String scoreMax = new StringBuffer("").append(elementKey).append(".max").toString();
							String scoreMin = new StringBuffer("").append(elementKey).append(".min").toString();

							elementKey = elementKey.concat(".raw");

							/**
							 * the value may be "raw,max,min":
							 * split at the first and last comma
							 */
							int midToken = value.indexOf(",");
							// Example: "Score=80,100,0" in [Core] gives score.raw "80", score.max
							// "100" and score.min "0". "80,100" leaves min "", and a plain "80"
							// sets both max and min to "".
							int finToken = value.lastIndexOf(",");

							if (midToken > -1 && value.length() > (midToken + 1)) {
								String middle;
								String finish = "";
								if (finToken > midToken) {
									middle = value.substring(midToken + 1, finToken).trim();
									finish = value.substring(finToken + 1).trim();
								} else {
									middle = value.substring(midToken + 1).trim();
								}

								/**
								 * store the respective variables
								 */
								params.put(scoreMax.toLowerCase(Locale.ENGLISH), middle);
								params.put(scoreMin.toLowerCase(Locale.ENGLISH), finish);

								/**
								 * keep only the raw score as value
								 */
								value = value.substring(0, midToken);
							} else {
								params.put(scoreMax.toLowerCase(Locale.ENGLISH), "");
								params.put(scoreMin.toLowerCase(Locale.ENGLISH), "");
							}
						} else if (elementKey.toLowerCase(Locale.ENGLISH).endsWith(".time")) {
							// Removes ".time" (5 chars): "cmi.core.time" becomes
							// "cmi.core.total_time".
							elementKey = elementKey.substring(0, elementKey.length() - 5).concat(".total_time");
						} else if (elementKey.toLowerCase(Locale.ENGLISH).endsWith(".lesson_status")) {
							/**
							 * the part after the comma is the entry mode
							 */
							String entry = new StringBuffer("").append(fullKey.toString()).append(".entry").toString();
							// After the comma, "a..." sets entry to "ab-initio" and "r..." to
							// "resume"; any other letter leaves entry unset. Example: "i,r" stores
							// status "incomplete" and entry "resume".
							int jumpPoint = value.indexOf(",");
							if (jumpPoint > -1) {
								String entryMode = value.substring(jumpPoint + 1).trim();
								if (entryMode.toLowerCase(Locale.ENGLISH).startsWith("a")) {
									params.put(entry.toLowerCase(Locale.ENGLISH), "ab-initio");
								}
								else if (entryMode.toLowerCase(Locale.ENGLISH).startsWith("r")) {
									params.put(entry.toLowerCase(Locale.ENGLISH), "resume");
								}
							} else {
								params.put(entry.toLowerCase(Locale.ENGLISH), "");
							}


							/**
							 * map the status by its first letter
							 */
							char index = 'n';
							// An empty status defaults to 'n', and unknown first letters also map
							// to "not attempted".
							if (value.length() > 0) {
								index = value.toLowerCase(Locale.ENGLISH).charAt(0);
							}

							switch (index) {
								case 'c' :
									/**
									 * complete
									 */
									value = "completed";
									break;
								case 'i' :
									/**
									 * incomplete
									 */
									value = "incomplete";
									break;
								case 'n' :
									/**
									 * not attempted
									 */
									value = "not attempted";
									break;

								case 'b' :
									/**
									 * browsed
									 */
									value = "browsed";
									break;
								case 'p' :
									/**
									 * passed
									 */
									value = "passed";
									break;
								case 'f' :
									/**
									 * failed
									 */
									value = "failed";
									break;
								default :
									value = "not attempted";
									break;
							}
						} else if (elementKey.toLowerCase(Locale.ENGLISH).endsWith(".credit")) {
							/**
							 * cmi.credit, could be:
							 * 
							 * "credit" or
							 * "no credit"
							 */
							if (value.toLowerCase(Locale.ENGLISH).startsWith("n")) {
								value = "no credit";
							} else {
								value = "credit";
							}
						} else if (elementKey.toLowerCase(Locale.ENGLISH).endsWith(".lesson_mode")) {
							/**
							 * cmi.lesson_mode, could be:
							 * 
							 * "browse" or
							 * "normal" or
							 * "review"
							 */
							if (value.toLowerCase(Locale.ENGLISH).startsWith("b")) {
								value = "browse";
							} else if (value.toLowerCase(Locale.ENGLISH).startsWith("r")) {
								value = "review";
							} else {
								value = "normal";
							}
						}

						params.put(elementKey.toLowerCase(Locale.ENGLISH), value);

					}

				} catch (Exception ex) {
					ex.printStackTrace();
					throw new ProgressException("Error parsing the aicc_data section of the HACP response");
				}

			}

			if (null != incompleteLine) {
				/**
				 * store the text accumulated for the
				 * last section
				 */

				String previousKey = fullKey.toString();

				/**
				 * Remove the trailing line break
				 */
				if (incompleteLine.lastIndexOf("\r\n") > -1) {
					incompleteLine = incompleteLine.substring(0, incompleteLine.length() - 2);
				} else if (incompleteLine.lastIndexOf("\n") > -1) {
					incompleteLine = incompleteLine.substring(0, incompleteLine.length() - 1);
				}

				/**
				 * peek at the char at length -1
				 */
				int cI = incompleteLine.lastIndexOf("\n", incompleteLine.length() -2);
				
				while (cI > -1 &&
					incompleteLine.charAt(cI + 1) == ';') {
					/**
					 * strip off trailing comment lines
					 */
					incompleteLine = incompleteLine.substring(0, cI + 1);
					cI = incompleteLine.lastIndexOf("\n", incompleteLine.length() - 2);
				}

				params.put(previousKey.toString().toLowerCase(Locale.ENGLISH), incompleteLine);
				incompleteLine = null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.log(12, "!!! ERROR - DataParser::ReadAICCDataString Exception ");
			throw new ProgressException("Error parsing the aicc_data section of the HACP response");
		}
	}

	/**
	 *
	 *  function:    readAICCData                             called by parseresponse
	 *
	 */
	private final void readAiccData(BufferedReader br) throws IOException {

		String sBufTemp = br.readLine();
		StringBuffer sBuffer;

		try {
			if (sBufTemp != null) {
				Logger.log(8, sBufTemp);
				if (sBufTemp.toLowerCase(Locale.ENGLISH).indexOf("aicc_data") != -1) {


					sBuffer = null;
					sBuffer = new StringBuffer();

					// The first value line shares the line with "aicc_data="; everything after its
					// first '=' is kept. All later lines up to end of stream are appended, each
					// followed by '\n'.
					String value = sBufTemp.substring(sBufTemp.indexOf('=') + 1);
					value = value.trim();

					sBuffer.append(value).append('\n');

					while (null != (sBufTemp = br.readLine())) {
						Logger.log(8, sBufTemp);
						sBuffer.append(sBufTemp).append('\n');
					}

					aiccData = sBuffer.toString();
					this.params.clear();

					if (aiccData.length() > 0) {
						parseAiccDataString(aiccData);
					} else {
						Logger.log(12, "Comm - RetrieveDataFromLMS - the aicc_data string has no length.");
						// Every malformed-reply case sets error code "101" on the connection and
						// leaves params empty.
						this.lmsConnection.setError("101");
						this.params.clear();
					}
				} else {
					Logger.log(12, "Incorrect HACP reply - '" + sBufTemp + "' data section should begin with aicc_data= for a getParam request");
					
					this.lmsConnection.setError("101");
						this.params.clear();
				}
			} else {
				Logger.log(12, "Incorrect HACP reply - no aicc_data= returned to a getParam request");
				
				this.lmsConnection.setError("101");
						this.params.clear();
			}
		} 
		catch(IOException e) {
		Logger.log(12, "!!! ERROR - DataParser::readAICCData, problem reading 'aicc_data'");
		this.lmsConnection.setError("101");
		this.params.clear();
		throw e;
		}
		catch(Exception e) {
		Logger.log(12, "!!! ERROR - DataParser::readAICCData, problem reading 'aicc_data'");
		this.lmsConnection.setError("101");
		this.params.clear();
		}

	}

	/**
	 * function:    readVersion                             called by parseResponse
	 */
	private final void readVersion(BufferedReader br) throws IOException {

		// The mark lets a non-version line be pushed back for the next reader. A line over 100
		// characters can make reset fail with IOException.
		br.mark(100);
		String sBufTemp = br.readLine();

		if (sBufTemp != null) {
			if (sBufTemp.toLowerCase(Locale.ENGLISH).indexOf("version") != -1) {

				Logger.log(8, sBufTemp);
				try {
					/**
					 * a version set on the session overrides
					 * the version in the response
					 */
					String AICC = AiccSession.getSessionName();
					if (AICC.length() == 0) {
						this.version = sBufTemp.substring(sBufTemp.indexOf('=') + 1, sBufTemp.length()).trim();
					} else {
						this.version = AICC;
					}
					this.lmsConnection.getStore().setLastValue(version);
				} catch (Exception ex) {
					Logger.log(12, "!!! ERROR - Did not find any version in '" + sBufTemp + "'");
					Logger.logException(12, ex);
				}
			} else {
				br.reset();
			}
		}
	}

	/**
	 *  function:    readErrorText                           call by parseresponse
	 */
	private final void readErrorText(BufferedReader br) throws IOException {

		br.mark(100);
		String sBufTemp = br.readLine();

		if (sBufTemp != null) {
			if (sBufTemp.toLowerCase(Locale.ENGLISH).indexOf("error_text") != -1) {

				Logger.log(8, sBufTemp);
				try {
					this.errorText = sBufTemp.substring(sBufTemp.indexOf('=') + 1, sBufTemp.length()).trim();

				} catch (Exception ex) {
					Logger.log(12, "!!! ERROR - Did not find any error text in '" + sBufTemp + "'");
					Logger.logException(12, ex);
				}
			} else {
				br.reset();
			}
		}
	}

	/**
	 * function:    readErrorCode                           called by parseResponse
	 */
	private final void readErrorCode(BufferedReader br) throws IOException {

		// This line is read without a mark, so the error line must come first. If it lacks
		// "error", the code becomes -999 and the rest of the response is drained to the log, so
		// nothing else is parsed.
		String input = br.readLine();

		if (input != null) {
			String sBufTemp = input.toLowerCase(Locale.ENGLISH);
			Logger.log(8, input);
			if (sBufTemp.indexOf("error") != -1) {
				try {
					this.errorCode = Integer.parseInt(input.substring(input.indexOf('=') + 1, input.length()).trim());
				} catch (Exception e) {
					Logger.log(12, "!!! ERROR - Did not find an error number in '" + input + "'");
					Logger.logException(12, e);
				}
			} else {
				errorCode = -999;

				while ((input = br.readLine()) != null) {
					Logger.log(8, input);
				}
			}
		} else {
			Logger.log(12, "!!! ERROR - Did not receive any error value before end of HACP response.");
		}
	}

	/**
	 * Accept a hashTable of key/value pairs to translate into a HACP put aicc_data string.
	 * Returns an empty buffer on failure.
	 */
	public StringBuffer getAiccDataString(Hashtable data) {

		StringBuffer sBuffer = new StringBuffer("");
		try {
			sBuffer = buildPutString(data);
		} catch (ElementException ce) {
			Logger.log(12, "!!! ERROR - DataParser::getAICCDataString - CommitException");
		}
		return sBuffer;

	}

	public void setCommand(String com) {
		this.command = com;
	}

	public Hashtable getParams() {
		return params;
	}

	/**
	 * Take in a BufferedReader wrapped around the HACP response.
	 * Extract each part of the response and store it in an instance variable.
	 */
	public void parseResponse(BufferedReader br) throws IOException {

		int nTest = 0;

		br.mark(1);

		/**
		 * skip leading whitespace and control characters
		 */
		while ((nTest = br.read()) < 33) {
			if (nTest == -1) {
				throw new IOException("Reached the end of the AICC Response before we got any valid data.");
			}
			br.mark(1);
		}
		br.reset();

		Logger.log(8, "***** Start of HACP response.  *****");

		/**
		 * re-initialize error code and error text
		 */
		this.errorCode = 0;
		this.errorText = "";

		// Parse properties in/from front of the HACP response.

		readErrorCode(br);
		readErrorText(br);
		readVersion(br);
		// Parse the aicc_data section

		/**
		 * if we have a success status AND it was a retrieval,  then extract data
		 */
		if (this.errorCode == 0 && command.equalsIgnoreCase("getparam")) {
			readAiccData(br);
		}
		Logger.log(8, "*****   End of HACP response.  *****" + '\n');
		if (this.errorCode == -999) {
			Logger.log(12, "!!! ERROR - Did not retrieve any error value in HACP response.");
		}
		//If there is a problem, display it.

		if (this.errorCode != 0 && this.errorCode != -999) {
			Logger.log(12, "!!!ERROR: " + errorCode + ", " + this.errorText);
		}
	}

	public AiccResponseParser(BaseComm2 commManager) {
		this.version = "";
		this.errorText = "";
		this.aiccData = "";
		this.objectiveCount = 0;
		this.currentSection = "";
		this.objectivePath = "";
		this.command = "";
		this.lmsConnection = commManager;


		// These maps are static, so each construction replaces them for every instance with
		// freshly filled ones.
		this.sectionByKey = new Hashtable();
		this.keyBySection = new Hashtable();
		this.jFieldMap = new Hashtable();

		this.params = new Hashtable();

		this.initMappings();
	}

	public AiccResponseParser() {
		this.version = "";
		this.errorText = "";
		this.aiccData = "";
		this.objectiveCount = 0;
		this.currentSection = "";
		this.objectivePath = "";
		this.command = "";
	}

}
