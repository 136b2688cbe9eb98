/*
 * Fills a rule object from rule XML by matching it against a template in two passes over the same
 * handler. parseTemplate runs with collectingTemplate set and records each text or attribute value
 * wrapped in '$' under a lowercased key built from its element path. parseRule2 then clears the
 * flag, starts a fresh RuleXML, and parses the real rule. Each start and end tag is reported to
 * the rule as a section. Any text or attribute whose key was recorded is handed, with its
 * placeholder name, to a reflective set_ method. The placeholder tables are the state shared
 * between the two passes, so parseTemplate must run first or nothing is applied.
 */
package com.zenvinor.legacy.uae;

import com.zenvinor.legacy.uae.RuleParser.RuleXML;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;

public class ParseRuleTemplate extends
		XmlHandler {

	/**
	 * Template XML scanned by parseTemplate; both constructors set it to the same fixed string.
	 */
	private String template;

	/**
	 * Maps a lowercased text path such as "tag=.../" to the placeholder text found there, e.g.
	 * "$PASS_SCORE$"; a later duplicate key overwrites the earlier one.
	 */
	private Hashtable textPlaceholders;

	/**
	 * Same as textPlaceholders, but the key ends with " attr=" and the attribute name.
	 */
	private Hashtable attrPlaceholders;

	/**
	 * Target of the reflective setters; parseRule2 replaces it on each call, so values never carry
	 * over between rules.
	 */
	private RuleXML rule;

	private String currentAttribute;

	private String currentValue;

	private String placeholderDelimiter = "$";

	private String delimiter = "$";

	/**
	 * True while reading the template (record placeholders), false while reading a rule (apply
	 * values and report sections).
	 */
	private boolean collectingTemplate;

	public void onDocumentEnd() {
	}

	public void onEndElement(String tagname) {
		// The element is popped before exitSection, and exitSection is skipped while collecting,
		// so template tags never reach the rule.
		pop();

		if (!this.collectingTemplate) {
			exitSection(tagname);

		}
	}

	private void printMessage(String message) {
		System.out.println(message);
	}

	/**
	 * The placeholder's first and last characters are cut off, the name is lowercased and given
	 * the prefix "set_". For example "$PASS_SCORE$" becomes "set_pass_score". The lookup uses the
	 * value's class, String, so the setter must take exactly one String. The value is trimmed
	 * before entity decoding.
	 */
	private void applyAttribute(String attrName, String attrValue) {

		attrName = attrName.substring(1, attrName.length() - 1);
		attrValue = this.decodeEntities(attrValue.trim());
		Method setInvoker = (Method) null;
		RuleXML invokingObj = this.rule;
		// A fixed English locale keeps lowercasing independent of the default locale's case rules.
		String methodName = "set_"
				+ attrName.toLowerCase(new Locale("en", ""));

		Method methodToInvoke = null;
		try {
			methodToInvoke = invokingObj.getClass().getMethod(methodName,
					new Class[] { attrValue.getClass() });
		} catch (NoSuchMethodException e) {
			Log.log(Log.LEVEL_DEBUG,
					"NoSuchMethodException (" + methodName + ")");
		}
		try {
			methodToInvoke.invoke(invokingObj, new Object[] { attrValue });

		} catch (IllegalAccessException e) {
			Log.log(Log.LEVEL_DEBUG,
					"IllegalAccessException(" + methodName + ")");
		} catch (InvocationTargetException e) {
			Log.log(Log.LEVEL_DEBUG, "InvocationTargetException (" + methodName
					+ ")");
		}

	}

	/**
	 * The table is rebuilt on every call. An unknown name returns null, which StringBuffer.append
	 * writes as the text "null".
	 */
	private String lookupEntity(String entityName) {
		Hashtable entityTable = new Hashtable();
		entityTable.put("lt", "<");
		entityTable.put("gt", ">");
		entityTable.put("amp", "&");
		entityTable.put("quot", "\"");
		entityTable.put("nbsp", " ");
		entityTable.put("reg", "®");
		entityTable.put("copy", "©");
		entityTable.put("ensp", "?");
		entityTable.put("emsp", "?");
		return (String) entityTable.get(entityName);
	}

	/**
	 * Each pass handles the leftmost '&' and copies the text before it unchanged. "a&lt;b&#65;"
	 * gives "a<bA". Every '&' needs a closing ';' and numeric forms must be decimal, or substring
	 * or parseInt throws. Null input gives "".
	 */
	public String decodeEntities(String attrValue) {
		int entity_start = 0;
		int entity_end = 0;
		int end_of_prior_entity = 0;
		StringBuffer decoded = new StringBuffer();
		String prefix_of_last_value = null;
		String subEntity = null;
		int semicolon;

		while (attrValue != null) {
			entity_start = attrValue.indexOf("&");

			if (entity_start == -1) {
				decoded = decoded.append(attrValue.substring(0));
				attrValue = null;

			} else {
				if (entity_start != -1) {

					if (attrValue.substring(entity_start + 1).startsWith("#")) {
						prefix_of_last_value = attrValue.substring(0,
								entity_start);
						decoded = decoded.append(prefix_of_last_value);
						subEntity = attrValue.substring(entity_start + 2);
						semicolon = subEntity.indexOf(";");
						decoded = decoded
								.append((char) Integer.parseInt(subEntity
										.substring(0, semicolon)));
						// The rest after ';' becomes the new input, so the next pass finds the
						// next '&' from there; the reset of entity_start is overwritten by indexOf
						// at the top of the loop.
						attrValue = subEntity.substring(semicolon + 1);
						entity_start = 0;
						continue;
					} else {
						prefix_of_last_value = attrValue.substring(0,
								entity_start);
						decoded = decoded.append(prefix_of_last_value);
						subEntity = attrValue.substring(entity_start + 1);
						semicolon = subEntity.indexOf(";");
						decoded = decoded
								.append(lookupEntity(subEntity.substring(0,
										semicolon)));
						attrValue = subEntity.substring(semicolon + 1);
						entity_start = 0;
					}
				}
			}
		}

		return decoded.toString();
	}

	/**
	 * The element is pushed before the path is built, so the path includes the element itself.
	 */
	public void onStartElement(XmlElement element) {

		String tagname = element.tagName;

		push(tagname);

		if (!this.collectingTemplate) {
			enterSection(tagname);

		}

		// Elements named flow*, and, or and not are skipped, so a value keeps the same key however
		// deeply it is nested in those groups. With only RULES on the stack, name="$NAME$" is
		// keyed "tag=rules/ attr=name".
		String tagPath = "TAG=";
		for (int ii = 0; ii < depth(); ii++) {
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).startsWith("flow"))
				continue;
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).equals("and"))
				continue;
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).equals("or"))
				continue;
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).equals("not"))
				continue;
			tagPath = tagPath + this.elementNameAt(ii) + "/";
		}

		for (int ii = 0; ii < element.attributes.size(); ii++) {
			String aName = ((Attribute) element.attributes.elementAt(ii)).name;
			String aValue = ((Attribute) element.attributes.elementAt(ii)).value;
			this.currentAttribute = aName;
			this.currentValue = aValue;
			String tagPlus = "";
			tagPlus = tagPath + " ATTR=" + aName;
			// Both modes lowercase the key, so tag and attribute case does not affect matching
			// between template and rule.
			tagPlus = tagPlus.toLowerCase(new Locale("en", ""));
			if (collectingTemplate) {

				// Only values that both start and end with the delimiter count as placeholders; a
				// single "$" also passes that test.
				if (aValue.startsWith(this.placeholderDelimiter)
						&& aValue.endsWith(this.placeholderDelimiter)) {
					String key = new String(tagPlus);
					String value = new String(aValue);
					this.attrPlaceholders.put(key, value);
					key = key + " " + value;

				}
			} else {

				// In rule mode the stored placeholder, not the attribute name, picks the setter,
				// and the rule's own value is passed in.
				if (this.attrPlaceholders.containsKey(tagPlus)) {
					this.applyAttribute((String) this.attrPlaceholders
							.get(tagPlus), aValue);

				}
			}
		}

	}

	/**
	 * The lowercased name is not used; the rule is only told that a section ended.
	 */
	public void exitSection(String sectionName) {
		sectionName = sectionName.toLowerCase(new Locale("en", ""));
		this.rule.ExitXMLSection();
	}

	public void enterSection(String sectionName) {
		sectionName = sectionName.toLowerCase(new Locale("en", ""));
		this.rule.EnteringXMLSection(sectionName);
	}

	/**
	 * Builds the key the same way as onStartElement but with no attribute part; template text such
	 * as "$RANDOMIZE$" inside randomize is stored, and matching rule text goes to set_randomize.
	 */
	public void onText(String chars) {
		String tagPath = "TAG=";
		for (int ii = 0; ii < depth(); ii++) {
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).startsWith("flow"))
				continue;
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).equals("and"))
				continue;
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).equals("or"))
				continue;
			if (this.elementNameAt(ii).toLowerCase(new Locale("en","")).equals("not"))
				continue;
			tagPath = tagPath + this.elementNameAt(ii) + "/";
		}

		tagPath = tagPath.toLowerCase(new Locale("en", ""));
		if (collectingTemplate) {

			if (chars.startsWith(this.placeholderDelimiter)
					&& chars.endsWith(this.placeholderDelimiter)) {
				String key = new String(tagPath);
				String value = new String(chars);
				this.textPlaceholders.put(key, value);
				key = key + " " + value;
			}

		} else {

			if (this.textPlaceholders.containsKey(tagPath)) {
				this.applyAttribute((String) this.textPlaceholders
						.get(tagPath), chars);
			}
		}

	}

	/**
	 * Attaches this handler to a new parser for one parseChunk call, drops any exception, then
	 * detaches it.
	 */
	private void parseSilently(String rule) {
		XmlParser reader = (XmlParser) null;
		reader = new XmlParser();
		reader.setHandler(this);
		try {
			XmlParser.parseChunk(rule);
		} catch (Exception ex) {
		}
		reader.setHandler((XmlHandler) null);
		reader = null;
	}

	/**
	 * An empty string returns null, and a null string throws NullPointerException at equals. A
	 * parse exception is logged and also returns null. On success the result is built from the
	 * filled rule through the RuleXML(RuleXML) constructor.
	 */
	public com.zenvinor.legacy.uae.RuleParser.RuleXML parseRule2(
			String inputRule) {

		if (inputRule.equals("")) {
			return (com.zenvinor.legacy.uae.RuleParser.RuleXML) null;
		}

		this.rule = new RuleXML();

		this.collectingTemplate = false;
		XmlParser reader = (XmlParser) null;
		reader = new XmlParser();
		reader.setHandler(this);
		try {
			XmlParser.parseChunk(inputRule);
		} catch (Exception ex) {
			Log.log(Log.LEVEL_DEBUG, "Exception in: parseRule(String str)");
			reader.setHandler((XmlHandler) null);
			reader = null;
			return (com.zenvinor.legacy.uae.RuleParser.RuleXML) null;
		}

		reader.setHandler((XmlHandler) null);
		reader.finish();
		reader = null;

		return new RuleXML(this.rule);

	}

	/**
	 * Must run before parseRule2 so the placeholder tables are filled; the handler is detached and
	 * finish is called once parsing ends.
	 */
	public void parseTemplate() {
		this.collectingTemplate = true;
		XmlParser reader = (XmlParser) null;
		reader = new XmlParser();
		reader.setHandler(this);
		try {
			XmlParser.parseChunk(this.template);
		} catch (Exception ex) {
			reader.setHandler((XmlHandler) null);
			reader = null;
		}

		reader.setHandler((XmlHandler) null);
		reader.finish();
		reader = null;
	}

	/**
	 * Copies length chars from start into a String and passes them to onText, so character data
	 * follows the same path as text events.
	 */
	public void collectCharacters(char[] chars, int start, int length) {
		String charData = new String();
		for (int ii = 0; ii < length; ii++) {
			charData = charData + chars[start + ii];

		}
		this.onText(charData);

	}

	public boolean loadInclude(String sysid) {
		return true;
	}

	public Hashtable getAttrPlaceholders() {
		return this.attrPlaceholders;
	}

	public Hashtable getTextPlaceholders() {
		return this.textPlaceholders;
	}

	/**
	 * Keeps references to the caller's tables, so placeholders collected by parseTemplate end up
	 * in them and can be reused.
	 */
	public ParseRuleTemplate(Hashtable textPHTable, Hashtable attrPHTable) {
		this.template = null;
		this.textPlaceholders = textPHTable;
		this.attrPlaceholders = attrPHTable;
		this.currentAttribute = "";
		this.currentValue = "";

		template = new String(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<RULES name=\"$NAME$\">"
				+ "<STUDY>"
				+ "<num_questions>"
				+ "<overall_total>$OVERALL_TOTAL$</overall_total>"
				+ "<overall_course_ask>$OVERALL_COURSE_ASK$</overall_course_ask>"
				+ "<overall_ask>$OVERALL_ASK$</overall_ask>"
				+ "</num_questions>"
				+ "<randomize>$RANDOMIZE$</randomize>"
				+ "<display_answers>$DISPLAY_ANSWERS$</display_answers>"
				+ "<display_feedback>$DISPLAY_FEEDBACK$</display_feedback>"
				+ "<report>$REPORT$</report>"
				
				+ "<pass_score>$PASS_SCORE$</pass_score>"

				+ "<navigate>$NAVIGATE$</navigate>"
				+ "<sortByQuestionType>$SORTBYQUESTIONTYPE$</sortByQuestionType>"
				+ "<case_study>$CASE_STUDY$</case_study>"

				+ "</STUDY>"
				+ "<PROFICIENCY>"
				+ "<num_questions>"

				+ "<overall_ask>$OVERALL_ASK$</overall_ask>"
				+ "<overall_course_ask>$OVERALL_COURSE_ASK$</overall_course_ask>"
				+ "<overall_total>$OVERALL_TOTAL$</overall_total>"
				+ "</num_questions>"
				+ "<randomize>$RANDOMIZE$</randomize>"
				+ "<display_answers>$DISPLAY_ANSWERS$</display_answers>"
				+ "<display_feedback>$DISPLAY_FEEDBACK$</display_feedback>"
				+ "<report>$REPORT$</report>"
				
				+ "<pass_score>$PASS_SCORE$</pass_score>"

				+ "<navigate>$NAVIGATE$</navigate>"
				+ "<sortByQuestionType>$SORTBYQUESTIONTYPE$</sortByQuestionType>"
				+ "<case_study>$CASE_STUDY$</case_study>"
				+ "</PROFICIENCY>"

				+ "<CERT>"
				+ "<num_questions>"

				+ "<overall_ask>$OVERALL_ASK$</overall_ask>"
				+ "<overall_course_ask>$OVERALL_COURSE_ASK$</overall_course_ask>"
				+ "<overall_total>$OVERALL_TOTAL$</overall_total>"

				+ "</num_questions>"
				+ "<randomize>$RANDOMIZE$</randomize>"
				+ "<display_answers>$DISPLAY_ANSWERS$</display_answers>"
				+ "<display_feedback>$DISPLAY_FEEDBACK$</display_feedback>"
				+ "<report>$REPORT$</report>"
				
				+ "<pass_score>$PASS_SCORE$</pass_score>"

				+ "<navigate>$NAVIGATE$</navigate>"
				+ "<sortByQuestionType>$SORTBYQUESTIONTYPE$</sortByQuestionType>"
				+ "<case_study>$CASE_STUDY$</case_study>"
				+ "</CERT>"
				+ "<RESOURCES>"
				+ "<xmlfile name=\"$RESOURCE_NAME$\" parentname=\"$RESOURCE_PARENTNAME$\" type=\"$RESOURCE_TYPE$\" src=\"$RESOURCE_SRC$\"/>"
				+ "</RESOURCES>" + "</RULES>");

	}

	/**
	 * Starts with empty tables of its own; otherwise the same as the two-argument constructor.
	 */
	public ParseRuleTemplate() {
		this.template = null;
		this.textPlaceholders = new Hashtable();
		this.attrPlaceholders = new Hashtable();
		this.currentAttribute = "";
		this.currentValue = "";

		template = new String(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<RULES name=\"$NAME$\">"
				+ "<STUDY>"
				+ "<num_questions>"
				+ "<overall_total>$OVERALL_TOTAL$</overall_total>"
				+ "<overall_course_ask>$OVERALL_COURSE_ASK$</overall_course_ask>"
				+ "<overall_ask>$OVERALL_ASK$</overall_ask>"
				+ "</num_questions>"
				+ "<randomize>$RANDOMIZE$</randomize>"
				+ "<display_answers>$DISPLAY_ANSWERS$</display_answers>"
				+ "<display_feedback>$DISPLAY_FEEDBACK$</display_feedback>"
				+ "<report>$REPORT$</report>"
				
				+ "<pass_score>$PASS_SCORE$</pass_score>"

				+ "<navigate>$NAVIGATE$</navigate>"
				+ "<sortByQuestionType>$SORTBYQUESTIONTYPE$</sortByQuestionType>"
				+ "<case_study>$CASE_STUDY$</case_study>"

				+ "</STUDY>"
				+ "<PROFICIENCY>"
				+ "<num_questions>"

				+ "<overall_ask>$OVERALL_ASK$</overall_ask>"
				+ "<overall_course_ask>$OVERALL_COURSE_ASK$</overall_course_ask>"
				+ "<overall_total>$OVERALL_TOTAL$</overall_total>"
				+ "</num_questions>"
				+ "<randomize>$RANDOMIZE$</randomize>"
				+ "<display_answers>$DISPLAY_ANSWERS$</display_answers>"
				+ "<display_feedback>$DISPLAY_FEEDBACK$</display_feedback>"
				+ "<report>$REPORT$</report>"
				
				+ "<pass_score>$PASS_SCORE$</pass_score>"

				+ "<navigate>$NAVIGATE$</navigate>"
				+ "<sortByQuestionType>$SORTBYQUESTIONTYPE$</sortByQuestionType>"
				+ "<case_study>$CASE_STUDY$</case_study>"
				+ "</PROFICIENCY>"

				+ "<CERT>"
				+ "<num_questions>"

				+ "<overall_ask>$OVERALL_ASK$</overall_ask>"
				+ "<overall_course_ask>$OVERALL_COURSE_ASK$</overall_course_ask>"
				+ "<overall_total>$OVERALL_TOTAL$</overall_total>"

				+ "</num_questions>"
				+ "<randomize>$RANDOMIZE$</randomize>"
				+ "<display_answers>$DISPLAY_ANSWERS$</display_answers>"
				+ "<display_feedback>$DISPLAY_FEEDBACK$</display_feedback>"
				+ "<report>$REPORT$</report>"
				
				+ "<pass_score>$PASS_SCORE$</pass_score>"

				+ "<navigate>$NAVIGATE$</navigate>"
				+ "<sortByQuestionType>$SORTBYQUESTIONTYPE$</sortByQuestionType>"
				+ "<case_study>$CASE_STUDY$</case_study>"
				+ "</CERT>"
				+ "<RESOURCES>"
				+ "<xmlfile name=\"$RESOURCE_NAME$\" parentname=\"$RESOURCE_PARENTNAME$\" type=\"$RESOURCE_TYPE$\" src=\"$RESOURCE_SRC$\"/>"
				+ "</RESOURCES>" + "</RULES>");
	}

	/**
	 * Collects the template once, then parses the same minimal rule eleven times and discards the
	 * results.
	 */
	public static void main(String argv[]) {
		ParseRuleTemplate templateParser = new ParseRuleTemplate();
		templateParser.parseTemplate();
		for (int ii = 1; ii < 12; ii++) {
			com.zenvinor.legacy.uae.RuleParser.RuleXML test;
			test = templateParser
					.parseRule2("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RULES name=\"HTML Fundamentals\"></RULES>");

		}

	}

}
