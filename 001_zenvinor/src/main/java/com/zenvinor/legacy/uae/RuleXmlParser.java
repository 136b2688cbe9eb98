/*
 * Reads rule settings from an XML string by plain string searches. The two-argument constructor
 * stores the XML and rule tag; parseRules cuts out the text between the rule tag's opening and
 * closing tags, fills tagChildren with each known tag's children or "simple", and walks the
 * top-level tags through collectTags. collectTags recurses through compound tags, keeping the
 * parent path in a shared StringBuffer, and passes each simple tag's text and path to applyTag,
 * which stores it in the RuleSettings.
 */
package com.zenvinor.legacy.uae;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

public class RuleXmlParser {
	private Hashtable tagChildren;

	private String xmlSource;

	private RuleSettings ruleSettings;

	private String cachedSection;

	/**
	 * Starts at 0 and becomes 8 when parseOverallAsk rejects a value; only the constructors reset
	 * it.
	 */
	private int errorCode = 0;

	/**
	 * Written by parseOverallAsk and read by applyTag right after that call, so the two must stay
	 * in that order.
	 */
	private boolean overallAskIsPercent = false;

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * "50%" gives 50 with the percent flag set, "12" gives 12 with it cleared; a non-numeric or
	 * negative number is logged, sets errorCode to 8 and yields 0, and in the percent form the
	 * flag stays set.
	 */
	private int parseOverallAsk(String overallAskString) {
		int temp = 0;
		String tempString;
		int percentLocation = overallAskString.indexOf("%");
		int overallAskInt;
		if (percentLocation != -1) {
			overallAskIsPercent = true;
			tempString = overallAskString.substring(0, percentLocation);
			try {
				overallAskInt = Integer.parseInt(tempString);
			} catch (NumberFormatException numberFormatExc) {
				Log
						.log(12, "Warning: " + tempString
								+ " is an Invalid value for </overall_ask> set in one of the rule.xml files.");
				errorCode = 8;
				overallAskInt = 0;
			}
			if (overallAskInt < 0) {
				Log
						.log(12, "Warning: " + tempString
								+ " is an Invalid value for </overall_ask> set in one of the rule.xml files.");
				errorCode = 8;
				overallAskInt = 0;
			}
		} else {
			try {
				overallAskInt = Integer.parseInt(overallAskString);
			} catch (NumberFormatException numberFormatExc) {
				Log
						.log(12, "Warning: " + overallAskString
								+ " is an Invalid value for </overall_ask> set in one of the rule.xml files.");
				errorCode = 8;
				overallAskInt = 0;
			}
			if (overallAskInt < 0) {
				Log
						.log(12, "Warning: " + overallAskString
								+ " is an Invalid value for </overall_ask> set in one of the rule.xml files.");
				errorCode = 8;
				overallAskInt = 0;
			}
			overallAskIsPercent = false;
		}
		return overallAskInt;
	}

	/**
	 * An empty strBuf means title is top-level and is matched case-insensitively to a setter;
	 * titles with no branch, such as display_feedback, are dropped. A non-empty strBuf holds the
	 * parent path.
	 */
	private void applyTag(String title, String content, StringBuffer strBuf) {
		String tempStringToken;
		String tempTagToken;
		if (strBuf.length() == 0) {
			tempStringToken = title.toLowerCase(new Locale("en", ""));
			if (tempStringToken.compareTo("randomize") == 0) {
				ruleSettings.setRandomize(content);
			} else if (tempStringToken.compareTo("display_answers") == 0) {
				ruleSettings.setDisplayAnswers(content);
			} else if (tempStringToken.compareTo("time_limit") == 0) {
				ruleSettings.setTimeLimit(content);
			} else if (tempStringToken.compareTo("report") == 0) {
				ruleSettings.setReport(content);
			} else if (tempStringToken.compareTo("pass_score") == 0) {
				ruleSettings.setPassScore(content);
			} else if (tempStringToken.compareTo("navigate") == 0) {
				ruleSettings.setNavigate(content);
			}
		} else {
			int tempValue;
			String tempString = strBuf.toString();
			UaeConfig uc = UaeConfig.getInstance();
			String separator = uc.getFieldSeparator();
			// Splits on whitespace, not the separator, so "num_questions|" stays one token; it
			// matches only when the separator is "|", and "num_questions|difficulty|" matches
			// nothing.
			StringTokenizer st = new StringTokenizer(tempString);
			while (st.hasMoreTokens()) {
				tempTagToken = st.nextToken();
				tempStringToken = tempTagToken.toLowerCase(new Locale("en", ""));
				if (tempStringToken.compareTo("num_questions|") == 0) {
					if (!st.hasMoreTokens()) { // means the next one isn't
						// num_questions too
						if (title.compareTo("overall_total") == 0) {
							// it doesn't equal the content if it's all ??
							if (content.indexOf("<") == -1) {
								ruleSettings.setOverallTotal(content);
							} else {
								ruleSettings.setOverallTotal("-1");

							}
						}
						if (title.compareTo("overall_ask") == 0) {
							tempValue = parseOverallAsk(content);
							if (overallAskIsPercent) {
								ruleSettings.setOverallAskFlag(true);
							} else {
								ruleSettings.setOverallAskFlag(false);
							}
							ruleSettings.setOverallAsk(tempValue);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the text between the first ">" after title and the next "</". For example,
	 * "<report>yes</report>" gives "yes". If title is absent, it returns null.
	 */
	private String extractTagContent(String title, String section) {
		int tempInt;
		tempInt = section.indexOf(title);
		if (tempInt == -1) {
			return null;
		}
		return section.substring(section.indexOf(">", tempInt) + 1, section.indexOf("</", tempInt));
	}

	private void collectTags(String title, String tagSection, StringBuffer strBuf) {
		String whatsinTag;
		String tempTag;

		// title must be a key of tagChildren, filled by parseRules first; otherwise whatsinTag is
		// null and the next line throws NullPointerException.
		whatsinTag = (String) tagChildren.get(title);
		if (!whatsinTag.equalsIgnoreCase("simple")) {
			String separator = UaeConfig.getInstance().getFieldSeparator();
			StringTokenizer st = new StringTokenizer(whatsinTag, separator);
			while (st.hasMoreTokens()) {
				tempTag = (String) st.nextToken();
				if ((String) tagChildren.get(tempTag) != null) {
					// The parent is added before every child because the simple branch clears
					// strBuf; with separator "|", overall_total and overall_ask each see
					// "num_questions|", while order sees "num_questions|difficulty|".
					strBuf.append(title + UaeConfig.getInstance().getFieldSeparator());
					collectTags(tempTag, tagSection, strBuf);
				}
			}
		} else {
			String content = extractTagContent(title, tagSection);
			if (content != null) {
				applyTag(title, content, strBuf);
			}
			int length;
			length = strBuf.length();
			strBuf.setLength(0);
		}
	}

	/**
	 * Finds the value of an attribute on the nth occurrence of an element
	 * inside the section of the given tag. Returns an empty string when the
	 * attribute can't be found.
	 */
	public String findAttribute(String tag, String element, String attribute, int nth) {
		String stringToReturnForAttribute;
		String eq = attribute + "=";
		int offset;
		offset = 0;
		int pos;
		int tempValue;
		int valueEnd;
		int quotePos;
		String elementLower = element.toLowerCase(new Locale("en", ""));
		String eqLower = eq.toLowerCase(new Locale("en", ""));
		String xml = xmlSource;
		xml = xml.toLowerCase(new Locale("en", ""));
		// get the string representing the tag section of XML
		String tagSection = getXmlSection(tag, true);
		String section = tagSection.toLowerCase(new Locale("en", ""));
		tempValue = 0;
		//the nth occurence of tag part happends here !
		for (int i = 0; i < nth; i++) {
			pos = tempValue;
			tempValue = section.indexOf("<" + elementLower);
			if (tempValue != -1) {
				if (i <= nth) {
					// offset ends one past the "<" of the nth match, in tagSection positions;
					// fewer than nth matches return "" early.
					offset = offset + tempValue + 1;
					section = tagSection.toLowerCase(new Locale("en", ""));
					section = section.substring(offset);
				}
			} else {
				return "";
			}
		}
		pos = offset;
		// The first ">" after the element start bounds its tag, so an attribute found on a later
		// element fails the range check below.
		quotePos = section.indexOf(">");
		if (quotePos == -1) {
			valueEnd = section.length() + offset;
		} else {
			valueEnd = quotePos + offset;
		}
		tempValue = section.indexOf(eqLower);
		if (tempValue != -1) {
			tempValue = tempValue + eqLower.length() + offset;
		}
		if ((tempValue >= pos) && (tempValue < valueEnd)) {
			String tempValueString;
			String tempSubstring;
			tempSubstring = tagSection.toLowerCase(new Locale("en", ""));
			// For tagSection <a><b x="Q"/></a>, element b, attribute x and nth 1: offset 4,
			// valueEnd 12, tempValue 8, so "Q" is cut from 9 to 10. The value must be
			// double-quoted.
			tempValueString = tempSubstring.substring(tempValue, valueEnd);
			int quoteStart = tempValueString.indexOf("\"");
			int valueBegin = tempValue + quoteStart + 1;
			int valueLength = tempValueString.substring(quoteStart + 1).indexOf("\"");
			stringToReturnForAttribute = tagSection.substring(valueBegin, valueBegin + valueLength);
		} else {
			// The attribute can't be found in the tag.
			Log.log(Log.LEVEL_ERROR, "Warning: The Attribute \"" + eq + "\" couldn't be found in the " + element
					+ "tag." );
			return "";
		}
		return stringToReturnForAttribute;
	}

	// finds the attribute on the first occurrence of the element within the tag's section
	public String getAttribute(String element, String tag, String attribute) {
		// Passes its first argument as the section tag and its second as the element looked for
		// inside it.
		return findAttribute(element, tag, attribute, 1);
	}

	public String getAttributeOf(String element, String attribute) {
		return findAttribute(element, element, attribute, 1);
	}

	//Gets the content following the opening of the given tag within the rule section
	public String getTagContent(String tag) {
		String section;
		String sectionLowerCase;
		section = getXmlSection(tag, false);
		if (section.equals("")) {
			return "";
		}
		sectionLowerCase = section.toLowerCase(new Locale("en", ""));
		int endPoint;
		endPoint = sectionLowerCase.indexOf(">");
		int nextTokenStart;
		nextTokenStart = endPoint;

		String tempToken;
		tempToken = sectionLowerCase.substring(endPoint);
		// Returns everything after the section's first ">"; the section already stops before the
		// closing tag, so "<report>yes" gives "yes".
		return section.substring((endPoint + 1));
	}

	//Gets the section of the xml specified by tag.
	// Returns an empty string if the section is not found.
	public String getXmlSection(String tag, boolean isListenXMLFile) {
		String xml;
		String tagToFind;
		int sectionBegin;
		sectionBegin = 0;
		// true searches the whole XML; false searches the rule section, computed once and cached.
		if (isListenXMLFile) {
			xml = xmlSource;
		} else {
			if (cachedSection == null) {
				cachedSection = getRuleSection();
			}
			xml = cachedSection;
		}
		tagToFind = tag.toLowerCase(new Locale("en", ""));
		String xmlLower = xml.toLowerCase(new Locale("en", ""));

//if the tag is in this form <tag/>, then it is not found.  So check to make sure it's not this form.
		int tempValue;
		// Any "<tag/>" in the text makes the tag count as absent, even if a full element also
		// appears.
		tempValue = xmlLower.indexOf("<" + tagToFind + "/>");
		if (tempValue == -1) {
			sectionBegin = xmlLower.indexOf("<" + tagToFind);
		} else {
			sectionBegin = -1;
		}
		if (sectionBegin == -1) {
			Log.log(Log.LEVEL_ERROR, "Warning:The " + tag + " tag couldn't be found in the XML");
			return "";
		}
		int end = 0;
		// The section runs up to the first closing tag and excludes it: in
		// <r><report>yes</report></r>, tag report gives "<report>yes".
		end = xmlLower.indexOf("</" + tagToFind);
		if (end == -1) {
			// A self-closing element has no closing tag, so the section ends with the element.
			end = xmlLower.indexOf(">", sectionBegin) + 1;
		}
		String tempString;
		tempString = xml.substring(sectionBegin, end);
		return tempString;
	}

	private String getRuleSection() {
		int sectionBegin;
		int sectionEnd;
		// The rule tag must appear exactly, case included and with no attributes; the result keeps
		// the opening tag and drops the closing one.
		sectionBegin = xmlSource.indexOf("<" + ruleSettings.getRuleTag() + ">");
		sectionEnd = xmlSource.indexOf("</" + ruleSettings.getRuleTag() + ">");
		if ((sectionBegin < 0) || (sectionEnd <= 0)) {
			return "";
		} else {
			return xmlSource.substring(sectionBegin, sectionEnd);
		}
	}

	RuleSettings parseRules() {
		StringBuffer strBuf;
		// Recomputed on every call; needs the two-argument constructor, since the no-argument one
		// leaves the XML and settings null.
		cachedSection = getRuleSection();
		tagChildren = new Hashtable();
		tagChildren.put("num_questions", "overall_total|overall_ask|difficulty");
		tagChildren.put("overall_total", "simple");
		tagChildren.put("overall_ask", "simple");
		tagChildren.put("difficulty", "order");
		tagChildren.put("order", "simple");
		tagChildren.put("randomize", "simple");
		tagChildren.put("display_answers", "simple");
		tagChildren.put("display_feedback", "simple");
		tagChildren.put("report", "simple");
		tagChildren.put("pass_score", "simple");
		tagChildren.put("navigate", "simple");
		tagChildren.put("sortByQuestionType", "simple");
		strBuf = new StringBuffer();
		// num_questions goes first and fills the overall total and ask; each top-level call leaves
		// strBuf empty for the next.
		collectTags("num_questions", cachedSection, strBuf);
		collectTags("randomize", cachedSection, strBuf);
		collectTags("display_answers", cachedSection, strBuf);
		collectTags("display_feedback", cachedSection, strBuf);
		collectTags("report", cachedSection, strBuf);
		collectTags("pass_score", cachedSection, strBuf);
		collectTags("navigate", cachedSection, strBuf);
		collectTags("sortByQuestionType", cachedSection, strBuf);
		return ruleSettings;
	}

	void setXmlSource(String xmlSource) {
		this.xmlSource = xmlSource;
	}

	//Constructor
	public RuleXmlParser(String xml, String ruleTag) {
		errorCode = 0;
		ruleSettings = new RuleSettings();
		ruleSettings.setRuleTag(ruleTag);
		setXmlSource(xml);
	}

	public RuleXmlParser() {
		errorCode = 0;
	}
}
