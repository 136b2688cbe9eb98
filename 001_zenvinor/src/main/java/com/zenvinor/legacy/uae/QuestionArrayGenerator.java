package com.zenvinor.legacy.uae;

import com.zenvinor.legacy.uae.RuleParser.RuleXML;
import com.zenvinor.legacy.uae.RuleParser.ResourceEntry;
import com.zenvinor.legacy.uae.RuleParser.TestModeSettings;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class QuestionArrayGenerator implements Serializable
{
	private boolean defaultFlag;
	private static int STATUS_NO_QTI;
	private static int STATUS_DONE;
	private static int STATUS_PENDING;
	//This indicates whether or not we are in the
	//context of a Learning Point rule file.
	//We need to know this in the code because
	//we're generating the topic string for files
	//at module levels differently than files
	//at a LearningPoint level.
	private boolean learningPointMode;

	//Set to 1 once a rule.xml file has been parsed far enough
	//to determine whether it is a Module rule.xml or a
	//Learning Point rule.xml file
	private int ruleInitState;
	private boolean randomize;

	//Contains a minimum ask value
	private int minAsk;
	//Contains a maximum ask value (used to restrict questions asked to a
	//max value
	private int maxAsk;

	private int defaultAsk;

	private TestModeSettings testModeObject;
	private RuleXML ruleXml;
	private boolean randomSelect;
	private ParseRuleTemplate ruleTemplate;

	private String currentResource;
	private int itemCount;
	private boolean qtiAvailable;
	private Vector availableTopics;
	/**
	 * availableTopics records 1 for each group with selected questions and -1 for each unavailable
	 * topic or failure.
	 */
	Integer one;
	Integer minusOne;
	private int errorCode;
	Vector currentChildren;
	Hashtable resourceMap;
	private boolean qtiParsed;
	private String currentKey;
	private static AssessmentStructure firstRootNode;
	private static AssessmentStructure rootNode = null;

	/**
	 * The three status codes only need to be distinct.
	 */
	static
	{
		firstRootNode = null;
		STATUS_PENDING = 1;
		STATUS_DONE = 2;
		STATUS_NO_QTI = 3;
	}

	public static void reset()
	{
		rootNode = null;
		firstRootNode = null;
	}

	public AssessmentStructure getRootNode()
	{
		return rootNode;
	}

	/**
	 * This method will traverse the specified Vector of AssessmentStructure
	 * objects, and return the object that has a name=name parameter. Returns
	 * null if not found.
	 */
	public AssessmentStructure findNode(Vector v, String name)
	{
		int i = 0;
		boolean bFound = false;
		AssessmentStructure node = null;

		if (v == null)
			return null;
		for (i = 0; (i < v.size()) && (bFound == false); i++)
		{
			node = (AssessmentStructure) v.elementAt(i);
			// Names must be non-null. The first exact, case-sensitive match wins.
			if (node.getName().equals(name))
			{
				bFound = true;
			}
		}
		if (bFound == false)
			node = null;

		return node;
	}

	private void log(String s)
	{
		System.out.println(s);
	}

	private QuestionOrder buildRows(String testMode, Vector ancestors,
			String innerXmlURI, String outerXmlURI, Vector topics, Vector rows,
			int resourceCount, boolean topLevel, String lpName,
			boolean defaultBuild)
	{
		// id groups returned by the nested rule files
		Vector idGroups = new Vector();
		// mapping rows returned by the nested rule files
		Vector mappingGroups = new Vector();
		// ids selected for the questions of this level
		Vector selectedIds = new Vector();
		// alternating key / href pairs built for this level
		Vector groupArray = new Vector();
		// numbers of the questions chosen from a QTI file
		Vector defaultGroupArray = new Vector();
		// key / href row of a QTI resource
		Vector row = new Vector();
		// Store initial value of resource count
		int startCount = resourceCount;

		//first strip leading "./" --- or it will be passed
		//into the normalizePath() method as part of the fully
		//qualified URI.
		if (innerXmlURI.startsWith("./"))
			innerXmlURI = innerXmlURI.substring(2);

		String innerXmlLocation = innerXmlURI;

		// http and file: URIs are used as given; any other href is joined to the enclosing file's
		// directory.
		if (innerXmlURI.startsWith("http") || innerXmlURI.startsWith("file:") )
		{

		}
		else
		{
			innerXmlLocation = outerXmlURI + innerXmlURI;
		}

		innerXmlLocation = normalizePath( innerXmlLocation );
		// Keeps the directory of the file just resolved, including the trailing slash, so nested
		// hrefs resolve against it. For example, "c/d/rule.xml" gives "c/d/".
		outerXmlURI = innerXmlLocation.substring( 0, innerXmlLocation.lastIndexOf("/") + 1 );

		String innerXML = "";
		String outerXML = "";
		if (innerXmlLocation != null)
		{
			try
			{
				outerXML = ResourceLoader.getInstance().loadResource(innerXmlLocation).toString();
				if (outerXML == null)
				{
					Log.log(Log.LEVEL_ERROR,
							"Content of a content-related xml file is null/empty");
					outerXML = "";
				}
			}
			catch (NullPointerException e)
			{
				// errorCode 10 is read by the caller's loop. There it hangs a DOESNTEXIST node
				// under the resource that failed, and clears the code unless that resource is
				// LearningPoint1.
				errorCode = 10;
				Log.log(Log.LEVEL_DEBUG,
						"Error:The following file does not exist: "
								+ innerXmlLocation);
				if (availableTopics != null)
					availableTopics.addElement(minusOne);
				else
					Log.log(Log.LEVEL_DEBUG,
							"Error:There are no available topics in this assessment");
			}
			catch (IOException ex)
			{
				errorCode = 10;
				Log.log(Log.LEVEL_DEBUG,
						"Error:The following file does not exist: "
								+ innerXmlLocation);
				if (availableTopics != null)
					availableTopics.addElement(minusOne);
				else
					Log.log(Log.LEVEL_DEBUG,
							"Error:There are no available topics in this assessment");
			}
		}

		RuleXmlParser ruleXmlParser = new RuleXmlParser(outerXML, testMode);

		int j = 1;
		String nameOfNode = "1";
		ResourceEntry res = null;
		// Resources are indexed from 1; the loop ends when a lookup
		// no longer yields a new resource name.
		while (true)
		{
			String prevName = nameOfNode;
			try
			{
				// The rule file is parsed again on every pass because ruleXml and testModeObject
				// are fields that the recursive call below overwrites with the nested file's
				// values. Re-parsing here restores this level's values before they are read again.
				ruleXml = ruleTemplate.parseRule2(outerXML);

				//testModeObject gets set to the mode corresponding to
				//the mode currently being parsed.
				// Will get a NULL pointer if asking a question past the
				// end of a ruleXml.
				// Catching the error and continuing as normal
				testModeObject = ruleXml.getTestModeObject(testMode);
				res = ruleXml.getResourcesObjFor(j);
			}
			catch (NullPointerException ex)
			{
				Log.log(Log.LEVEL_ERROR,
						"INFO:Continue as normal.null pointer exception in Question Array generator.OK");
			}

			if (res != null)
				nameOfNode = res.getName();
			// The scan ends when the identifier stops changing. If getResourcesObjFor(j) returns
			// null or throws, res keeps the previous entry, so the name repeats. The scan also
			// ends early if two consecutive resources share an identifier (ignoring case), or if
			// the first one is named "1".
			if (compareIgnoreCase(nameOfNode, prevName) == 0)
				break;

			String navMgrSpecificType = "";
			if (res != null)
				navMgrSpecificType = res.getType();

			// If this is the LearningPoint rule.xml,
			// traverse a "tree" upward to get the appropriate
			// name for this rule.
			if (compareIgnoreCase(navMgrSpecificType, "rules") == 0)
			{
				String currentNodeName = res.getName();
				String nodeLpName = currentNodeName;
				String LPName = "";
				String textValue = "";
				if (!currentNodeName.equals("LearningPoint1"))
				{
					if (ruleInitState == 0)
					{
						learningPointMode = true;
						ruleInitState = 1;
					}
					LPName = res.getParentName();
					textValue = this.ruleXml.get_name();
				}
				else
				{
					if (ruleInitState == 0)
					{
						learningPointMode = false;
						ruleInitState = 1;
					}
					if (lpName.equals(""))
						lpName = res.getParentName();
					LPName = lpName;
					textValue = lpName;

				}

				AssessmentStructure ruleNode = new AssessmentStructure(currentNodeName);
				AssessmentStructure myNode = null;

				currentChildren = null;

				// If current LP name does not equal the
				// module name, then we have a Learning Point
				if (!LPName.equals(textValue))
				{
					Vector children = new Vector();
					if (rootNode == null)
					{
						rootNode = (new AssessmentStructure(textValue));
						firstRootNode = rootNode;
					}

					children = rootNode.getChildren();
					if (ancestors.size() != 0)
					{
						if (!topLevel)
						{
							children = new Vector();
							Vector v2 = new Vector();
							v2 = ((AssessmentStructure) ancestors
									.elementAt(ancestors.size() - 1))
									.getChildren();
							for (int r = 0; r < v2.size(); r++)
								children
										.addElement((AssessmentStructure) v2
												.elementAt(r));
						}
					}
					// Get the LearningPoint node out of the child
					// vector for the root node...
					myNode = this.findNode(children, LPName);

					// If we couldn't find a LearningPoint for the
					// matching Module node then we need to add it...
					if (myNode == null)
					{
						if (LPName.equals(rootNode.getName()))
						{
							myNode = new AssessmentStructure(LPName);
							myNode.addChild(ruleNode);
							if (rootNode != null)
							{
								rootNode.addChild(myNode);
							}

						}
						else
						{
							AssessmentStructure currentLP = new AssessmentStructure(LPName);
							currentLP.addChild(ruleNode);
							if (ancestors.size() != 0)
							{
								AssessmentStructure parent = (AssessmentStructure) ancestors
										.lastElement();
								if (parent != null)
									parent.getChildren().addElement(
											currentLP);

							}
							else
								rootNode.getChildren().addElement(
										currentLP);
							currentChildren = currentLP.getChildren();
						}
					}
					else
					{
						// We need to add the current rule under
						// the current LearningPoint....
						myNode.addChild(ruleNode);
					}
				}
				else if (topLevel == true)
				{
					// Special case when the Module with a LP name same
					// as module is at top.
					// Then dont add the rootNode name
					// Add the moduleName in this case.
					if (rootNode == null)
					{
						myNode = (new AssessmentStructure(LPName));
						myNode.addChild(ruleNode);
						rootNode = myNode;
						currentChildren = new Vector();
						currentChildren = rootNode.getChildren();
					}
					else
					{
						myNode = rootNode;
						myNode.addChild(ruleNode);

					}
				}
				else
				// If the module rule file was not a top-level
				// file then it's name is the rootNode Name
				{
					myNode = this.findNode(ancestors, LPName);
					// The specific LP node was found
					if (myNode != null)
					{
						myNode.addChild(ruleNode);
					}
					else
					{
						myNode = (new AssessmentStructure(LPName));
						myNode.addChild(ruleNode);
					}
				}
				if (currentChildren == null)
				{
					// Need to get at the children vector inside the
					// node
					currentChildren = myNode.getChildren();
				}

				Vector mc = currentChildren;
				for (int mm = 0; mm < mc.size(); mm++)
				{
					AssessmentStructure child = (AssessmentStructure) mc
							.elementAt(mm);
				}

				currentResource = nameOfNode;

				// depth counts nesting; maxDepth records it when module rows are first assembled.
				depth++;
				//Fetches the QTI.xml file for the module or LP level rule.xml
				QuestionOrder temp = buildRows(testMode, currentChildren,
						res.getSrc(), outerXmlURI, topics, rows,
						resourceCount++, false, nodeLpName, defaultBuild);
				depth--;
				Vector vector = temp.getOriginalOrder();
				if (vector != null && vector.size() > 0)
				{
					idGroups.addElement(vector);
				}
				Vector vector2 = temp.getShuffledOrder();
				if (vector2 != null && vector2.size() > 0)
				{
					mappingGroups.addElement(vector2);
				}

			}
			else if (errorCode == 10)
			{
				AssessmentStructure missing = new AssessmentStructure(
						"DOESNTEXIST");
				AssessmentStructure child = findNode(ancestors, currentResource);

				if (child != null && !currentResource.equals("LearningPoint1"))
				{
					child.addChild(missing);
					errorCode = 0;
				}

				if (currentResource.equals("LearningPoint1"))
				{
					// Empty placeholders keep resultRows and resultGroups aligned by position when
					// LearningPoint1 is missing.
					resultRows.addElement(new Vector());
					resultGroups.addElement(new Vector());
				}
			}

			if (compareIgnoreCase(navMgrSpecificType, "QTI") == 0)
			{
				row = new Vector();
				// A row is [key, href]. The key starts empty and is numbered when the rules file
				// is assembled.
				row.addElement("");
				String resourceHref = res.getSrc();
				if (resourceHref.startsWith("./"))
					resourceHref = resourceHref.substring(2);
				String resourceHrefLocation = resourceHref;
				qtiAvailable = true;
				if (!resourceHrefLocation.equals(""))
				{
					if (resourceHref.startsWith("http:")
							|| resourceHref.startsWith("https:")
							|| resourceHref.startsWith("file:"))
					{
					}
					else
					{
						resourceHrefLocation = outerXmlURI + resourceHref;
					}

					row.addElement(resourceHrefLocation);
					resultRows.addElement(row.clone());
					qtiAvailable = true;
				}
				else
				{
					row.addElement(resourceHrefLocation);
					resultRows.addElement(row.clone());
					qtiAvailable = false;
					if (!(qtiParsed))
					{
						errorCode = 7;
					}
					availableTopics.addElement(minusOne);
				}
				try
				{
					String fileContent = new String();
					if (!resourceHrefLocation.equals(""))
						fileContent = ResourceLoader.getInstance()
								.loadResource(resourceHrefLocation)
								.toString();
					// count the items in the QTI file
					String findString = "<item ";
					int currentLen = fileContent.length();
					int foundIndex = 0;
					itemCount = 0;

					while (foundIndex != -1)
					{
						foundIndex = fileContent.lastIndexOf(
								findString, currentLen
										- findString.length());
						if (foundIndex != -1)
						{
							itemCount++;
							currentLen = foundIndex;
						}
					}
				}
				catch (NullPointerException exc)
				{
					Log.log(Log.LEVEL_DEBUG,
							"Error:The following file can not be found: "
									+ resourceHrefLocation);
					availableTopics.addElement(minusOne);
					qtiAvailable = false;
					if (!(qtiParsed))
					{
						errorCode = 7;
					}
				}
				catch (IOException ex)
				{
					String text = ex.getMessage();
					availableTopics.addElement(minusOne);
					qtiAvailable = false;
					if (!(qtiParsed))
					{
						errorCode = 7;
					}
					Log.log(Log.LEVEL_DEBUG,
							"Error:The following file can not be found: "
									+ resourceHrefLocation);
				}
				if (qtiAvailable && testModeObject != null)
				{
					errorCode = 0;
					qtiParsed = true;
					// errorCode is replaced by the test mode's own code. A nonzero code marks the
					// topic unavailable, but questions are still selected.
					errorCode = testModeObject.getErrorCode();
					if (errorCode != 0)
						availableTopics.addElement(minusOne);

					// As the log text states, -1 here means a missing or invalid <overall_total>;
					// the item count is used instead. A larger total is cut to the item count.
					int val2 = testModeObject
							.clampOverallTotal(itemCount);
					if (val2 == -1)
					{
						Log.log(Log.LEVEL_ERROR,
								"Warning: Value of the <overall_total> in lp rule.xml:\n         "
										+ resourceHrefLocation
										+ "\n         was not present OR set to an invalid character (which we replaced by '-1'),therefore the <overall_total> will be set to the number of <items> in the QTI file:"
										+ itemCount);
						val2 = itemCount;
					}
					else if (val2 > itemCount)
					{
						Log.log(Log.LEVEL_ERROR,
								"Warning: The value of the <overall_total>:("
										+ val2
										+ "), in lp rule.xml:\n         "
										+ resourceHrefLocation
										+ "\n         is greater than the Number of questions available in the QTI.xml file("
										+ itemCount + ").");
						val2 = itemCount;
					}
					else if (val2 < itemCount)
					{
						Log.log(Log.LEVEL_ERROR,
								"Warning: All the Questions available are not being used because the <overall_total> in lp rule.xml:\n"
										+ resourceHrefLocation
										+ "\n         is less than the Number of questions available in the QTI.xml file("
										+ itemCount + ").");
					}
					int ask;
					boolean percent;
					boolean enable_overall_course_ask = true;
					// The course-level ask applies only in Learning Point mode during the default
					// build. When it is not a percentage, percent handling is switched off.
					if ((testModeObject.getOverallCourseAsk() > -1)
							&& (this.learningPointMode == true)
							&& defaultBuild)
					{
						ask = testModeObject.getOverallCourseAsk();
						percent = testModeObject.getOverallCourseAskPercent();
						if (percent == false)
							enable_overall_course_ask = false;
					}
					else
					{
						ask = testModeObject.getOverallAsk();
						percent = testModeObject.getOverallAskPercent();
					}

					int askPercent = 0;
					boolean usePercent = false;
					if (percent == true && enable_overall_course_ask == true)
					{
						usePercent = true;
						askPercent = ask;
						if (askPercent > 100)
						{
							System.out
									.println("In the lp level rule.xml, The value of the <overall_ask> tag has been set to "
											+ askPercent
											+ " which is greater than 100%. An <overall_ask> of 100% will be assummed.");
							Log.log(Log.LEVEL_ERROR,
									"Warning: In the lp level rule.xml, The value of the <overall_ask> tag has been set to "
											+ askPercent
											+ " which is greater than 100%. An <overall_ask> of 100% will be assummed.");
							askPercent = 100;
						}
						else if (askPercent < 0)
						{
							System.out
									.println("In the lp level rule.xml, The value of the <overall_ask> tag has been set to "
											+ askPercent
											+ " which is less than 0%. An <overall_ask> of 0% will be assummed.");
							Log.log(Log.LEVEL_ERROR,
									"Warning: In the lp level rule.xml, The value of the <overall_ask> tag has been set to "
											+ askPercent
											+ " which is less than 0%. An <overall_ask> of 0% will be assummed.");
							askPercent = 0;
							ask = 0;
						}

					}
					if (usePercent && askPercent != 0)
					{
						// Worked example: val2 = 7 and 50% gives 3. Because val2 is odd and 3 < 7,
						// ask becomes 4. With val2 = 10, 50% gives 5 and is not bumped. A result
						// of 0 falls back to defaultAsk or minAsk, capped at val2.
						ask = (val2 * askPercent) / 100;
						if (ask == 0)
						{
							if (UaeConfig.getInstance().getListenPort() == 80002)
							{
								ask = defaultAsk;
							}
							else
							{
								ask = minAsk;
							}

							if (ask > val2)
								ask = val2;
						}
						else if (((val2 % 2) != 0) && ask < val2)
							ask++;
					}

					// When getListenPort() returns 80002, a positive ask below defaultAsk is
					// raised to defaultAsk, or to val2 if that is smaller. Otherwise ask is
					// clamped to maxAsk and then minAsk; if minAsk > maxAsk, minAsk wins.
					if (UaeConfig.getInstance().getListenPort() == 80002)
					{
						if (ask < defaultAsk && ask > 0)
						{
							if (val2 <= defaultAsk)
								ask = val2;
							else
								ask = defaultAsk;

						}
					}
					else
					{
						if (ask > maxAsk)
							ask = maxAsk;

						if (ask < minAsk)
							ask = minAsk;
					}

					// This is the final bound, so ask never exceeds the number of questions kept
					// from the QTI file.
					if (ask > val2)
					{
						ask = val2;
					}

					if (ask > 0)
					{
						randomSelect = testModeObject.getRandomize();
						// Questions 1..ask are taken in file order unless both the rule and the
						// configuration ask for randomizing. Selected values are 1-based question
						// numbers.
						if (!randomSelect || !randomize)
						{
							for (int n = 0; n < ask; n++)
								defaultGroupArray.addElement(new Integer(n + 1));
						}
						else
						{
							defaultGroupArray = new RandomSequence().selectRandom(val2, ask);
						}
						resultGroups.addElement(defaultGroupArray);
					}
					else
					{
						// An empty group is still added so positions stay aligned with resultRows.
						// -1 is added only when no earlier error has already marked the topic.
						resultGroups.addElement(defaultGroupArray);
						if (this.qtiAvailable && this.errorCode == 0)
							availableTopics.addElement(minusOne);
					}

				}
				else
				{
					resultGroups.addElement(defaultGroupArray);
				}
			}

			j++;
		}
		String s;
		// After the loop, res still holds the last resource that was read. Its type alone decides
		// whether this file's results are assembled below as a rules file.
		if (res == null)
			s = "";
		else
			s = res.getType();
		// end tag for rules file
		if (compareIgnoreCase(s, "rules") == 0)
		{
			if (resultRows.size() > 0)
			{
				for (int arrayCount = 0; arrayCount < resultRows.size(); arrayCount++)
				{
					Vector v = (Vector) resultRows.elementAt(arrayCount);
					for (int countInsideV = 0; countInsideV < v.size(); countInsideV = countInsideV + 2)
					{
						// Row keys at this level are the row position followed by the empty key
						// from the QTI row. For example, the second QTI resource gets key "2". The
						// module level then prefixes "k_", giving "1_2", which matches getItemKey
						// of an id such as "1_2_7".
						groupArray.addElement(""
								+ (arrayCount + 1)
								+ ""
								+ v.elementAt(countInsideV));
						groupArray.addElement(v.elementAt(countInsideV + 1));
					}
				}
				rows.addElement(groupArray);
				resultRows.removeAllElements();
			}
			else
			{
				if (rows.size() == 0)
				{
					maxDepth = depth;
					// takes only the first element of each mapping group
					for (int holder = 0; holder < mappingGroups.size(); holder++)
					{
						Vector v = (Vector) mappingGroups.elementAt(holder);
						rows.addElement(v.elementAt(0));
					}
					mappingGroups.removeAllElements();
				}
				groupArray.removeAllElements();
				for (int k = 0; k < rows.size(); k++)
				{
					Vector bb = (Vector) rows.elementAt(k);

					for (int temp = 0; temp < bb.size(); temp = temp + 2)
					{
						groupArray.addElement("" + (k + 1) + "_" + bb.elementAt(temp));
						groupArray.addElement(bb.elementAt(temp + 1));
					}
				}
				moduleRows.removeAllElements();
				moduleRows.addElement(groupArray);
				if (rows != mappingGroups)
					rows.removeAllElements();
				mappingPairs = (Vector) moduleRows.clone();
			}
			// An empty resultGroups means this file held only nested rule files. Questions are
			// then picked per topic from the ids the nested calls left in topics.
			if (resultGroups.size() <= 0)
			{
				if (topics.size() == 0)
				{
					for (int g = 0; g < idGroups.size(); g++)
					{
						topics.addElement(((Vector) idGroups.elementAt(g)).elementAt(0));
					}
					idGroups.removeAllElements();
				}
				selectedIds.removeAllElements();
				int idCount = 0;
				// prefix each id with the number of its topic
				for (int t = 0; t < topics.size(); t++)
				{
					Vector topic = (Vector) topics.elementAt(t);
					Vector prefixed = new Vector();
					for (int q = 0; q < topic.size(); q++)
					{
						// Each id is prefixed with its 1-based topic number. For example, id "1_4"
						// in the third topic becomes "3_1_4", which is the three-part form that
						// addPath handles.
						prefixed.addElement("" + (t + 1) + "_" + (String) topic.elementAt(q));
						idCount++;
					}
					topics.setElementAt(prefixed, t);
				}
				testModeObject.clampOverallTotal(itemCount);
				int ask;
				boolean percent;
				boolean bool = true;
				if ((testModeObject.getOverallCourseAsk() > -1)
						&& learningPointMode == true && defaultBuild)
				{
					ask = testModeObject.getOverallCourseAsk();
					percent = testModeObject.getOverallCourseAskPercent();
					if (percent == false)
						bool = false;
				}
				else
				{
					ask = testModeObject.getOverallAsk();
					percent = testModeObject.getOverallAskPercent();
				}

				//when overall ask and overall total are not present at all and other module level resource
				//have values they should not be used.the default value has to be used
				if (learningPointMode == true && defaultBuild)
				{
					// In Learning Point mode during the default build, the module ask is forced to
					// 100%. This ignores values set by other module-level resources.
					testModeObject.setOverallAsk("100%");
					ask = 100;
				}

				int askPercent = 0;
				boolean usePercent = false;
				if ((percent == true) && (bool == true))
				{
					usePercent = true;
					askPercent = testModeObject.getOverallAsk();
					if (askPercent > 100)
					{
						Log.log(Log.LEVEL_ERROR,
								"Warning: In the module level rule.xml, The value of the <overall_ask> tag has been set to "
										+ askPercent
										+ " which is greater than 100%. An <overall_ask> of 100% will be assummed.");
						askPercent = 100;
					}
					else if (askPercent < 0)
					{
						Log.log(Log.LEVEL_ERROR,
								"Warning: In the module level rule.xml, The value of the <overall_ask> tag has been set to "
										+ askPercent
										+ " which is less than 0%. An <overall_ask> of 0% will be assummed.");
						askPercent = 0;
						ask = 0;
					}
				}
				for (int t = 0; t < topics.size(); t++)
				{
					Vector topic = (Vector) topics.elementAt(t);
					Vector picked = new Vector();
					int count = ask;
					if (usePercent && askPercent != 0)
					{
						// Worked example: a topic of 5 at 40% gives 2. Because 5 is odd and 2 <=
						// 4, count becomes 3.
						count = (topic.size() * askPercent) / 100;
						if (count == 0)
						{
							if (UaeConfig.getInstance().getListenPort() == 80002)
							{
								count = defaultAsk;
							}
							else
							{
								count = minAsk;
							}
							if (count > topic.size())
								count = topic.size();
						}
						else if ((topic.size() % 2) != 0 && count <= topic.size() - 1)
							count++;
					}
					if (UaeConfig.getInstance().getListenPort() == 80002)
					{
						if (count < defaultAsk && count > 0)
						{
							if (topic.size() <= defaultAsk)
								count = topic.size();
							else
								count = defaultAsk;
						}
					}
					else
					{
						if (count > maxAsk)
							count = maxAsk;
						if (count < minAsk)
							count = minAsk;
					}
					if (count > topic.size())
					{
						count = topic.size();
					}
					// true if the questions of this topic are kept together
					boolean grouped = false;
					Boolean trueFlag = new Boolean(true);
					try
					{
						// randomFlags is read by topic position. A missing entry means the topic
						// is not kept together.
						if (randomFlags.elementAt(t).equals(trueFlag))
							grouped = true;
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						grouped = false;
					}
					if (count > 0)
					{
						if (testModeObject.getRandomize() && randomize)
						{
							Vector order = new RandomSequence().selectRandom(topic.size(), count);
							for (int q = 0; q < count; q++)
							{
								picked.addElement(topic.elementAt(((Integer) order.elementAt(q)).intValue() - 1));
							}
							if (!grouped)
							{
								for (int q = 0; q < picked.size(); q++)
									selectedIds.addElement(picked.elementAt(q));
							}
							else
							{
								selectedIds.addElement(picked);
							}
							// Every topic pass reshuffles the whole selection so far. A
							// kept-together topic is one nested Vector, so its questions stay
							// adjacent.
							Vector shuffle = new RandomSequence().selectRandom(selectedIds.size(), selectedIds.size());
							Vector shuffled = new Vector();
							for (int q = 0; q < selectedIds.size(); q++)
							{
								shuffled.addElement(selectedIds.elementAt(((Integer) shuffle.elementAt(q)).intValue() - 1));
							}
							selectedIds = (Vector) shuffled.clone();
						}
						else
						{
							for (int q = 0; q < count; q++)
								selectedIds.addElement(topic.elementAt(q));
						}
					}
				}
				// flatten the kept-together groups into single ids
				Vector flattened = new Vector();
				for (int t = 0; t < selectedIds.size(); t++)
				{
					try
					{
						// Plain ids are Strings and kept-together topics are Vectors. The
						// ClassCastException tells them apart while flattening.
						Vector nested = (Vector) selectedIds.elementAt(t);
						for (int q = 0; q < nested.size(); q++)
							flattened.addElement(nested.elementAt(q));
					}
					catch (ClassCastException e)
					{
						flattened.addElement(selectedIds.elementAt(t));
					}
				}
				selectedIds.removeAllElements();
				Vector idList = (Vector) flattened.clone();
				rowSets.removeAllElements();
				rowSets.addElement(idList);
				if (topics != idGroups)
					topics.removeAllElements();
				Vector result = (Vector) rowSets.clone();
				ids = result;
				return new QuestionOrder(this, result, mappingPairs);
			}
			for (int i = 0; i < resultGroups.size(); i++)
			{
				Vector vector = (Vector) resultGroups.elementAt(i);

				int ask;
				boolean bool = true;
				boolean b;
				if ((testModeObject.getOverallCourseAsk() > -1)
						&& learningPointMode == true && defaultBuild)
				{
					ask = testModeObject.getOverallCourseAsk();
					b = testModeObject.getOverallCourseAskPercent();
					if (b == false)
						bool = false;
				}
				else
				{
					ask = testModeObject.getOverallAsk();
					b = testModeObject.getOverallAskPercent();
				}
				testModeObject.clampOverallTotal(itemCount);

				int k = ask;
				int askPercent = 0;
				boolean usePercent = false;
				if ((b == true) && (bool == true))
				{
					usePercent = true;
					askPercent = ask;
					if (askPercent > 100)
					{
						Log.log(Log.LEVEL_ERROR,
								"Warning: In the LO level rule.xml, The value of the <overall_ask> tag has been set to "
										+ askPercent
										+ " which is greater than 100%. An <overall_ask> of 100% will be assummed.");
						askPercent = 100;
					}
					else if (askPercent < 0)
					{
						Log.log(Log.LEVEL_ERROR,
								"Warning: In the LO level rule.xml, The value of the <overall_ask> tag has been set to "
										+ askPercent
										+ " which is less than 0%. An <overall_ask> of 0% will be assummed.");
						askPercent = 0;
						k = 0;
					}

				}
				if (usePercent && askPercent != 0)
				{
					// Worked example: a group of 9 at 30% gives 2. Because 9 is odd and 2 < 9, k
					// becomes 3.
					k = (vector.size() * askPercent) / 100;
					if (k == 0)
					{
						if (UaeConfig.getInstance().getListenPort() == 80002)
						{
							k = defaultAsk;
						}
						else
						{
							k = minAsk;
						}

						if (k > vector.size())
							k = vector.size();
					}
					else if (((vector.size() % 2) != 0)
							&& k < vector.size())
						k++;
				}
				if (UaeConfig.getInstance().getListenPort() == 80002)
				{
					if (k < defaultAsk && k > 0 )
					{
						if (vector.size() <= defaultAsk)
							k = vector.size();
						else
							k = defaultAsk;
					}
				}
				else
				{
					if (k > maxAsk)
						k = maxAsk;

					if (k < minAsk)
						k = minAsk;
				}

				if (k > vector.size())
				{
					k = vector.size();
				}

				if (k > 0)
				{
					// case studies keep their questions together
					boolean caseStudy = false;

					if (testModeObject.getCaseStudy())
					{
						caseStudy = true;
					}
					// Only groups with k > 0 get a randomFlags entry.
					Boolean bb = new Boolean(caseStudy);
					randomFlags.addElement(bb);

					// Case-study groups keep their first k questions in file order. Otherwise a
					// full permutation is drawn and its first k entries are used.
					if (testModeObject.getRandomize() && randomize && !caseStudy)
					{
						RandomSequence rand = new RandomSequence();
						int size = vector.size();
						Vector keyVec = rand.selectRandom( size , size );
						Vector resx = new Vector();
						for (int h = 0 ; h < k ; h++ )
						{
							int hy = ((Integer) keyVec.elementAt( h )).intValue();
							resx.addElement( vector.elementAt( hy - 1 ) );
						}
						vector = resx;
					}
					else
					{
						Vector gg = new Vector();
						for (int yy = 0 ; yy < k ; yy++ )
						{
							gg.addElement( vector.elementAt( yy ) );
						}
						vector = gg;
					}
					for (int q = 0; q < vector.size(); q++)
					{
						// Each id is the 1-based group number, then "_", then the question number.
						// For example, group 2, question 7 gives "2_7".
						selectedIds.addElement("" + (i + 1) + "_" + vector.elementAt(q));
					}
					availableTopics.addElement(one);

				}
				else
				{
					System.out.println("bQTIXMLQuestionsAvailable:"+ qtiAvailable+ "nLastError:"+ errorCode);
					if (qtiAvailable)
					{
						if (errorCode == 0)
						{
							if (vector.size() == 0)
								System.out.println("vVector is empty--dont add -1");

							else
							{
								availableTopics.addElement(minusOne);
								System.out.println("no elements..add -1:" + availableTopics.toString());
							}
						}

					}
				}
			}
			selectedIds.size();
			// The selection reaches the caller through the shared topics Vector.
			topics.addElement(selectedIds);
			resultGroups.removeAllElements();
		}

		if (topics.size() > 0)
		{
			ids = (Vector) topics.clone();
		}
		else
		{
			ids = (Vector) defaultGroupArray.clone();
		}

		if (rows.size() > 0)
		{
			mappingPairs = (Vector) rows.clone();
		}
		else
		{
			mappingPairs = (Vector) row.clone();
		}

		// The order passed here is empty. Results are left in ids, in topics and in mappingPairs.
		QuestionOrder questionOrder = new QuestionOrder(
				this, new Vector(), mappingPairs);

		return questionOrder;
	}

	private QuestionOrder buildRowsDefault(String testMode, Vector ancestors,
			String innerXmlURI, String outerXmlURI, Vector topics, Vector rows,
			int resourceCount, boolean topLevel)
	{
		return buildRows( testMode, ancestors,
			 innerXmlURI,  outerXmlURI,  topics,  rows,
			 resourceCount,  topLevel,  "",  defaultFlag);
	}

	/**
	 * This method is used to just look at the rows and determine whether an
	 * anonymous pass or a mapped pass needs to be performed in the parsing of
	 * this assessment.
	 *
	 * Returns: STATUS_NO_QTI -- anonymous pass required, STATUS_PENDING --
	 * a Learning Point rule.xml was found first, STATUS_DONE -- mapped pass
	 */
	private int buildStatus(String testMode, Vector ancestors,
			String innerXmlURI, String outerXmlURI, Vector topics, Vector rows,
			int resourceCount, boolean topLevel, String lpName)
	{
		int startCount = resourceCount;
		if (innerXmlURI.startsWith("./"))
			innerXmlURI = innerXmlURI.substring(2);


		String innerXmlLocation = innerXmlURI;

		if (innerXmlURI.startsWith("http") || innerXmlURI.startsWith("file:") )
		{
		}
		else
		{
			innerXmlLocation = outerXmlURI + innerXmlURI;
		}

		innerXmlLocation = normalizePath( innerXmlLocation );
		outerXmlURI = innerXmlLocation.substring( 0, innerXmlLocation.lastIndexOf("/") + 1 );

		String innerXML = "";
		String outerXML = "";
		if (innerXmlLocation != null)
		{
			try
			{
				outerXML = ResourceLoader.getInstance().loadResource(innerXmlLocation).toString();
				if (outerXML == null)
				{
					Log.log(Log.LEVEL_ERROR, "Content of a content-related xml file is null/empty");
					outerXML = "";
				}
			}
			catch (NullPointerException e)
			{
				errorCode = 10;
				Log.log(
						4,
						"Error:The following file does not exist: "
								+ innerXmlLocation);
				if (availableTopics != null)
					availableTopics.addElement(minusOne);
				else
				{
					System.out.println("vAvailableTopics is NULL");
					Log.log(
							4,
							"Error:There are no available topics in this assessment");
				}
			}
			catch (IOException ex)
			{
				errorCode = 10;
				Log.log(
						4,
						"Error:The following file does not exist: "
								+ innerXmlLocation);
				if (availableTopics != null)
					availableTopics.addElement(minusOne);
				else
					Log.log(
							4,
							"Error:There are no available topics in this assessment");
			}
		}

		RuleXmlParser ruleXmlParser = new RuleXmlParser(outerXML, testMode);

		int j = 1;
		String nameOfNode = "1";
		ResourceEntry res = null;
		// Resources are indexed from 1; the loop ends when a lookup
		// no longer yields a new resource name.
		while (true)
		{
			String prevName = nameOfNode;
			try
			{
				ruleXml = ruleTemplate.parseRule2(outerXML);
				// Matching mode corresponding to parse Xml is set
				testModeObject = ruleXml.getTestModeObject(testMode);
				res = ruleXml.getResourcesObjFor(j);
			}
			catch (NullPointerException ex)
			{
				Log.log(Log.LEVEL_ERROR,
						"INFO:Continue as normal.null pointer exception in Question Array generator.OK");
			}
			if (res != null)
				nameOfNode = res.getName();

			// Running out of resources without meeting a QTI entry that lacks a course ask means
			// the default build applies.
			if (compareIgnoreCase(nameOfNode, prevName) == 0)
				return STATUS_DONE;

			String navMgrSpecificType = "";
			if (res != null)
			{
				navMgrSpecificType = res.getType();
			}

			// If this is the LearningPoint, traverse a "tree"
			// upward to get the appropriate name for this rule.
			if (compareIgnoreCase(navMgrSpecificType, "rules") == 0)
			{
				String currentNodeName = res.getName();
				String nodeLpName = currentNodeName;
				String LPName = "";
				String textValue = "";
				if (!currentNodeName.equals("LearningPoint1"))
				{
					if (ruleInitState == 0)
					{
						learningPointMode = true;
						ruleInitState = 1;
					}
					LPName = res.getParentName();
					textValue = this.ruleXml.get_name();
				}
				else
				{
					if (ruleInitState == 0)
					{
						learningPointMode = false;
						ruleInitState = 1;
						// A first rules entry named "LearningPoint1" stops this pass before any
						// tree node is added. ruleInitState is now 1, so buildRows keeps
						// learningPointMode false.
						return STATUS_PENDING;
					}
					if (lpName.equals(""))
						lpName = res.getParentName();
					LPName = lpName;
					textValue = lpName;
				}

				AssessmentStructure ruleNode = new AssessmentStructure(currentNodeName);
				AssessmentStructure myNode = null;

				currentChildren = null;

				// If current LP name does not equal the
				// module name, then we have a Learning Point
				if (!LPName.equals(textValue))
				{
					Vector v = new Vector();
					if (rootNode == null)
					{
						rootNode = (new AssessmentStructure(textValue));
						firstRootNode = rootNode;
					}

					v = rootNode.getChildren();

					if (ancestors.size() != 0)
					{
						if (!topLevel)
						{
							v = new Vector();
							Vector v2 = new Vector();
							v2 = ((AssessmentStructure) ancestors
									.elementAt(ancestors.size() - 1))
									.getChildren();
							for (int r = 0; r < v2.size(); r++)
								v.addElement((AssessmentStructure) v2
										.elementAt(r));

						}
					}
					// Get the LearningPoint node out of the child vector
					// for the root node...
					myNode = this.findNode(v, LPName);
					// If we couldn't find a LearningPoint for the matching
					// Module node then we need to add it...
					if (myNode == null)
					{
						if (LPName.equals(rootNode.getName()))
						{
							myNode = new AssessmentStructure(LPName);
							myNode.addChild(ruleNode);
							if (rootNode != null)
							{
								rootNode.addChild(myNode);
							}

						}
						else
						{
							AssessmentStructure currentLP = new AssessmentStructure(LPName);
							currentLP.addChild(ruleNode);
							if (ancestors.size() != 0)
							{
								AssessmentStructure parent = (AssessmentStructure) ancestors
										.lastElement();
								if (parent != null)
									parent.getChildren().addElement(currentLP);

							}
							else
							{
								rootNode.getChildren().addElement(currentLP);
							}
							currentChildren = currentLP.getChildren();
						}
					}
					else
					{
						// We need to add the current rule under the current
						// LearningPoint....
						myNode.addChild(ruleNode);
					}
				}
				else if (topLevel == true)
				{
					// Special case when the Module with a LP name same as
					// module is at top.
					// Then dont add the rootNode name
					// Add the moduleName in this case.
					if (rootNode == null)
					{
						myNode = (new AssessmentStructure(LPName));
						myNode.addChild(ruleNode);
						rootNode = myNode;
						currentChildren = new Vector();
						currentChildren = rootNode.getChildren();

					}
					else
					{
						myNode = rootNode;
						myNode.addChild(ruleNode);

					}
				}
				//If the module rule file was not a top-level file then it's name is the rootNode Name
				else
				{
					myNode = this.findNode(ancestors, LPName);
					//The specific LP node was found
					if (myNode != null)
					{
						myNode.addChild(ruleNode);
					}
					else
					{
						myNode = (new AssessmentStructure(LPName));
						myNode.addChild(ruleNode);
					}
				}
				if (currentChildren == null)
				{
					// Need to get at the children vector inside the node
					currentChildren = myNode.getChildren();
				}

				Vector mc = currentChildren;
				for (int mm = 0; mm < mc.size(); mm++)
				{
					AssessmentStructure child = (AssessmentStructure) mc
							.elementAt(mm);
				}

				currentResource = nameOfNode;
				// Make recursive call
				depth++;
				int test = buildStatus(testMode, currentChildren, res.getSrc(),
						outerXmlURI, topics, rows, resourceCount++,
						false, nodeLpName);
				// STATUS_NO_QTI is passed up at once and stops every enclosing level.
				if (test == STATUS_NO_QTI)
					return test;

				depth--;

			}
			else if (errorCode == 10)
			{
				AssessmentStructure missing = new AssessmentStructure(
						"DOESNTEXIST");
				AssessmentStructure child = findNode(ancestors, currentResource);

				if (child != null && !currentResource.equals("LearningPoint1"))
				{
					child.addChild(missing);
					errorCode = 0;
				}

				if (currentResource.equals("LearningPoint1"))
				{
					resultRows.addElement(new Vector());
					resultGroups.addElement(new Vector());
				}
			}

			// A QTI resource with no course-level ask (-1) ends the whole pass with STATUS_NO_QTI.
			if (compareIgnoreCase(navMgrSpecificType, "QTI") == 0
					&& testModeObject != null
					&& testModeObject.getOverallCourseAsk() == -1)
			{
				return STATUS_NO_QTI;
			}
			j++;
		}
	}

	public static String normalizePath( String param )
	{
		String toReturn = param;

		if( (param != null) && (param.indexOf("..") != -1) ) {
			// Each ".." is resolved from the left, together with the segment before it. For example,
			// "a/b/../../c.xml" becomes "c.xml". Leading "../" segments have nothing before them
			// and are kept.
			while( true ) {
				int start = 0;
				while( toReturn.startsWith("../", start) )
					start += 3;
				int remPos = toReturn.indexOf("..", start);
				if( remPos <= start )
					break;
				String pre = toReturn.substring(0, remPos-1 );
				String post = toReturn.substring( remPos + 3);
				String extracted = pre.substring(0, pre.lastIndexOf('/')+1);
				toReturn = extracted + post;
			}
		}

		return toReturn;
	}

	// Given the number of the item within the assessment,
	// Transform the resource for the corresponding item.
	public String transformResource(int e)
	{
		try
		{
			String fileContent = ResourceLoader.getInstance()
					.loadResource(getHref(e)).toString();
			// Pass in the item we are looking for within the QTI file
			return new ItemExtractor().extractItem(getItemNumber(e),
					fileContent).toString();
		}
		catch (NullPointerException exc)
		{
			Log.log(Log.LEVEL_DEBUG,
					"Error:The following file can not be found:" + getHref(e));
			// errorCode 7 marks an unreadable QTI file; the item text is then "".
			errorCode = 7;
			return "";
		}
		catch (IOException ex)
		{
			Log.log(Log.LEVEL_DEBUG,
					"Error:The following file can not be found:" + getHref(e));
			errorCode = 7;
			return "";
		}
	}

	/**
	 * Get the URL that this item resides under of the href attribute within the
	 * resource element
	 */
	public String getHref(int e)
	{
		// buildResourceMap must run first, because resourceMap is null until then. An unknown key
		// gives "".
		String h = getItemKey(e);
		if (resourceMap.containsKey(h))
		{
			return (String) resourceMap.get(h);
		}
		return "";
	}

	/**
	 * Return the number of the element found in the "...._X" portion of the id
	 * Vector of Strings. Returns "y" as defined below
	 * <code>Integer(v_x_y)</code>
	 */
	public int getItemNumber(int e)
	{
		// e is a 1-based position in ids. For example, id "1_2_7" gives 7.
		String g = (String) ids.elementAt(e - 1);
		String x = g.substring(g.lastIndexOf("_") + 1);
		return Integer.parseInt(x);
	}

	/**
	 * Return the part of the id before the last "_". Returns "v_x" for v_x_y
	 */
	public String getItemKey(int e)
	{
		// For example, "1_2_7" gives "1_2", the key used in resourceMap.
		String g = (String) ids.elementAt(e - 1);
		return g.substring(0, g.lastIndexOf("_"));
	}

	/**
	 * Builds and caches the mapping pairs
	 * into a Hashtable called resourceMap
	 */
	public Hashtable buildResourceMap()
	{
		resourceMap = new Hashtable();
		// mappingPairs alternates key and href, so it must have an even size.
		for (int j = 0; j < mappingPairs.size(); j = j + 2)
		{
			resourceMap.put((String) mappingPairs.elementAt(j), (String) mappingPairs.elementAt(j + 1));
		}
		return resourceMap;
	}

	public Vector getIds()
	{
		return (Vector) ids.clone();
	}

	/**
	 * Adds the current key to the node of the tree below v that the
	 * id s (e.g. "1_1_2") points to.
	 */
	public void addPath(Vector v, String s)
	{
		StringTokenizer index = new StringTokenizer(s, "_");
		int indexVal = index.countTokens();
		boolean seekingPath = false;
		// threeLevel stays true once set. Only a call with a three-part id takes the counting
		// branch.
		if (indexVal == 3)
		{
			threeLevel = true;
		}
		//Edge Case.  This only has one number.  You call the tokenizer on "1" and one token is found
		else if (indexVal == 1)
		{
			seekingPath = true;
		}

		AssessmentStructure traversed = null;

		if (index.hasMoreTokens())
		{
			int part = Integer.parseInt(index.nextToken());
			if (indexVal == 3)
			{
				// The questions are counted across all modules
				// to find the one the first number refers to.
				int parse = 0;
				// The first number counts children across all modules in order. For example, with
				// two modules of 2 children each, 3 selects the first child of the second module.
				for (int m = 0; m < v.size(); m++)
				{
					Vector children = ((AssessmentStructure) v.elementAt(m)).getChildren();

					for (int i = 0; i < children.size(); i++)
					{
						parse++;
						if (part == parse)
						{
							try
							{
								traversed = (AssessmentStructure) children
										.elementAt(i);
							}
							catch (ClassCastException e)
							{
							}
							v = traversed.getChildren();

							// s with the leading number removed
							s = s.substring(s.indexOf("_") + 1);
							addPath(v, s);
						}
					}
				}
				return;
			}
			if (seekingPath == true)
			{
				v.addElement(currentKey);
			}
			else if (v.size() > 0)
			{
				// For two-part ids such as "1_2", the first number picks the node; the remaining
				// "2" then appends currentKey to that node's children.
				addPath(((AssessmentStructure) v.elementAt(part - 1)).getChildren(),
						s.substring(s.indexOf("_") + 1));
			}
		}
	}

	public boolean isThreeLevel()
	{
		return threeLevel;
	}

	boolean threeLevel = false;             // threeLevel = true if 3-level path exists
	boolean initializing = true;            // true if we are constructing
	int maxDepth = 1024;                    //Depth of tree
	int depth = 0;                          // current depth
	Vector uniqueIds = null;                // unique names of the learning points
	Vector randomFlags = new Vector();      // records whether the questions of a
											// learning point are kept together
	Vector mappingPairs = new Vector();     // Maps index id to href from rule.xml
	Vector ids = new Vector();
	Vector moduleRows = new Vector();
	Vector rowSets = new Vector();
	Vector resultRows = new Vector();
	Vector resultGroups = new Vector();


	public QuestionArrayGenerator(String sRuleUrl, String testMode)
	{
		currentKey = null;
		qtiParsed = false;
		errorCode = 0;
		minusOne = new Integer(-1);
		one = new Integer(1);
		availableTopics = new Vector();
		qtiAvailable = true;
		itemCount = 0;
		currentResource = new String();

		ruleTemplate = new ParseRuleTemplate();
		String xml;

		randomSelect = false; // random selection flag
		ruleXml = null;
		testModeObject = null;
		defaultAsk = UaeConfig.getInstance().getThreadCount();
		maxAsk  = UaeConfig.getInstance().getCacheSize();
		minAsk = UaeConfig.getInstance().getBufferLength();
		randomize = UaeConfig.getInstance().getTrackingEnabled();
		ruleInitState = 0;
		learningPointMode = false;
		defaultFlag = false;
		ruleTemplate.parseTemplate();

		// load rule.xml
		xml = new String();
		try
		{
			xml = ResourceLoader.getInstance().loadResource(sRuleUrl).toString();

			if (xml == null)
			{
				Log.log(Log.LEVEL_ERROR, "Content of a rule.xml file is null/empty");
				xml = "";
			}

		}
		catch (NullPointerException e)
		{
			errorCode = 10;
			Log.log(Log.LEVEL_DEBUG, "Error:The following file does not exist: "
					+ sRuleUrl);
		}
		catch (IOException ex)
		{
			errorCode = 10;
			Log.log(Log.LEVEL_DEBUG, "Error:The following file does not exist: "
					+ sRuleUrl);
		}
		// The top rule file is parsed here only to read its test mode. A missing mode sets
		// errorCode 12.
		testModeObject = ruleTemplate.parseRule2(xml).getTestModeObject(
				testMode);
		if (testModeObject == null)
			errorCode = 12;
		// For example, "a/b/rule.xml" gives the directory "a/b/", and "rule.xml" is passed as the
		// inner URI.
		String sRuleUrlOutter = sRuleUrl.substring(0, sRuleUrl
				.lastIndexOf("/") + 1);

		Vector tempA = new Vector();
		Vector tempB = new Vector();
		resourceMap = null;
		// rootNode is static, so constructing another generator replaces the tree that getRootNode
		// and getRoot return for every instance.
		rootNode = null;
		int count = 1;
		// This first pass only chooses the build. STATUS_DONE sets defaultFlag and drops
		// defaultAsk to 1; STATUS_PENDING and STATUS_NO_QTI leave defaultFlag false.
		int test = buildStatus(testMode, new Vector(), sRuleUrl.substring( sRuleUrl.lastIndexOf("/")+1), sRuleUrlOutter, tempA,
				tempB, count, true, "");
		if (test == STATUS_DONE)
		{
			defaultFlag = true;
			defaultAsk = 1;
		}
		else if (test == STATUS_NO_QTI)
		{
			defaultFlag = false;
		}
		// The first pass may have built the tree already; the build makes it again.
		rootNode = null;
		this.buildRowsDefault(testMode, new Vector(), sRuleUrl.substring(sRuleUrl.lastIndexOf("/")+1), sRuleUrlOutter, tempA,
				tempB, count, true);
		setAvailableTopics(availableTopics);


		// ids holds one nested Vector from the rules-level return; its first element is the flat
		// list of selected ids.
		if (ids.size() > 0)
		{
			ids = (Vector) ids.elementAt(0);
		}

		for (int p = 0; p < ids.size(); p++)
		{
			currentKey = (String) ids.elementAt(p);
			this.addPath(rootNode.getChildren(), currentKey);
		}

		// mappingPairs likewise holds the alternating key/href list as its first element.
		if (ids.size() > 0)
		{
			mappingPairs = (Vector) mappingPairs.elementAt(0);
		}
		else
		{
			mappingPairs = new Vector();
		}

		initializing = false;
	}


	public Vector getAvailableTopics()
	{
		return availableTopics;
	}

	private void setAvailableTopics(Vector v)
	{
		this.availableTopics = v;

	}

	public boolean isQtiParsed()
	{
		return qtiParsed;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public AssessmentStructure getRoot()
	{
		return rootNode;
	}

	// This is really the number to which this entry
	// is associated in this level.
	// E.g., Question 1 or Question 2
	public String getUniqueId(String topics)
	{
		// The first number of the id is a 1-based index into uniqueIds. uniqueIds is built on the
		// first call and never rebuilt.
		int index;
		StringTokenizer s = new StringTokenizer(topics, "_");
		String t = s.nextToken();
		index = Integer.parseInt(t);
		Vector v = rootNode.getChildren();
		if (uniqueIds == null)
		{
			uniqueIds = new Vector();
			if (this.isThreeLevel())
			{
				for (int i = 0; i < v.size(); i++)
				{
					AssessmentStructure element = (AssessmentStructure) v.elementAt(i);
					Vector j = element.getChildren();
					element.printTree(2);

					Hashtable h = new Hashtable();

					for (int r = 0; r < j.size(); r++)
					{
						AssessmentStructure x = (AssessmentStructure) j.elementAt(r);
						// Names are deduplicated only within one module, so a name used in two
						// modules appears twice.
						if (h.get(x.getName()) == null)
						{
							uniqueIds.addElement(x.getName());
							h.put(x.getName(), x.getName());
						}
					}
					h.clear();

				}
			}
			else
			{
				// Outside three-level mode there is one entry, so only index 1 is valid.
				uniqueIds.addElement(rootNode.getName());
			}
		}
		return (String) uniqueIds.elementAt(--index);
	}

	public static void main( String[] args )
	{
		QuestionArrayGenerator generator = null;
	}

	private int compareIgnoreCase(String s1, String s2)
	{
		// An explicit English locale keeps the lower-casing independent of the default locale.
		// Only a result of 0 is used by callers.
		String tempA = s1.toLowerCase(new Locale("en", ""));
		String tempB = s2.toLowerCase(new Locale("en", ""));
		try
		{
			return tempA.compareTo(tempB);
		}
		catch (Exception ex)
		{
			return -1;
		}
	}
}
