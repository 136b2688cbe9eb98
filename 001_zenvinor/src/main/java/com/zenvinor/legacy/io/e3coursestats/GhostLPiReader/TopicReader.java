package com.zenvinor.legacy.io.e3coursestats.GhostLPiReader;

import com.zenvinor.legacy.io.e3coursestats.em.course.CourseReader;
import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicInfo;
import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicObjective;
import com.zenvinor.legacy.io.e3coursestats.em.topic.Topic;
import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicProperties;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.io.xml.CircularReferenceException;
import com.zenvinor.shared.io.xml.XmlParser;
import com.zenvinor.shared.io.xml.XmlElement;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * TopicReader
 * A file reader class that reads in Topics.
 */
public class TopicReader
    implements CourseReader
{
    /**
     * Interface topics take ++sequence, so the first one gets the starting value plus one. Nested
     * readers receive sequence++, and their own increments never flow back to this reader.
     */
    private int sequence = 0;
    private boolean aborted;
    /**
     * Both flags are static, so they are shared by every TopicReader. An outer reader sets one
     * just before it constructs a nested reader, and the nested constructor reads it. Setting or
     * clearing either flag anywhere else changes how unrelated readers name and validate their
     * topics.
     */
    private static boolean inModuleAssessment = false, inAssessment = false;
    /**
     * This starts as a copy of the caller's list, and this file's URL is then added to it. It is
     * handed to nested readers so a file that includes itself is refused. Files loaded by one
     * nested reader are not added back to this list.
     */
    private Vector loadedFiles = null;
    static private boolean simulationMode = false;
    private Enumeration topicEnumeration = null;
    private Vector topics = null;
    private String  referencesPath = null;
    private String  playerBase = null;
    private String title = null;
    private String target = null;

    private static final String SIMULATION_FORMAT = "simulation_format";
    private static final String AUDIO_CACHE = "audiocache";
    private static final String AUDIO_INTERFACE = "audiointerface";
    private static final String ASSISTIVE_HYBRID = "assistivehybrid";
    private static final String MENTORING = "mentoring";
    private static final String TRANSCRIPT = "transcript";
    private static final String RESOURCES = "resources";
    private static final String ASSESSMENT = "assessment";
    private static final String MEDIA = "media";
    private static final String DURATION = "duration";
    private static final String OBJECTIVE = "objective";
    private static final String DOWNLOAD = "download";

    private static final String OBJECTIVE_TEXT = "objectivetext";
    private static final String REFERENCES_PATH = "referencespath";
    private static final String NASBA = "nasba";
    private static final String HREF = "href";
    private static final String HIDDEN = "hidden";
    private static final String TYPE = "type";
    private static final String TRACK = "track";
    private static final String CACHE = "cache";
    private static final String INTERFACE = "interface";
    private static final String MAP = "map";
    private static final String TARGET = "target";
    private static final String MODULE_SRC = "module_src";
    private static final String SRC = "src";
    private static final String NAME = "name";
    private static final String ID = "id";
    private static final String XML_FILE = "xmlfile";
    private static final String LR = "lr";
    private static final String TOPIC = "topic";

    /**
     * Read the Title of the Course
     */
    public String readTitle()
    {
        return title;
    }


    /**
     * Read the Code of the Course
     */
    public String readCode()
    {
        return title;
    }


    /**
     * Fetches the Hidden target attribute for the course (if any)
     */
    public String getTarget()
    {
        return target;
    }

    /**
     * Read the next TopicInfo object off the stack.
     */
    public TopicInfo readNextTopic()
        throws NullPointerException
    {
        // Once the enumeration is exhausted, nextElement throws NoSuchElementException, so check
        // hasMoreTopics() first.
        if(null != topicEnumeration)
        {
            return (TopicInfo) topicEnumeration.nextElement();
        }
        else
        {
            return null;
        }
    }


    /**
     * do we have more topics
     */
    public boolean hasMoreTopics()
    {
        if (null != topicEnumeration)
        {
            return topicEnumeration.hasMoreElements();
        }
        else
        {
            return false;
        }
    }

    /**
     * creates a Topic
     */
    protected TopicProperties parseTopicNode(XmlElement node, String fname, TopicProperties topicProps)
    {
        // This is a new object for every node. Attributes not listed below are ignored.
        TopicProperties topic = new TopicProperties();
        // Attribute order does not change MapTopic. If map comes before module_src, module_src
        // later overwrites it with "yes". If map comes after, it is skipped.
        Enumeration enumx = node.getAttributeNames();
        while (enumx.hasMoreElements())
        {
            String propertyName = (String) enumx.nextElement();
            String propertyStr = propertyName.toString();
            if (propertyStr.equals(ID))
            {
                topic.store("ID", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(NAME))
            {
                topic.store("Name", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(SRC))
            {
                //If this is the case it may be a module or lo and wouldn't
                //be marked as such till later
                String location = node.getAttribute(propertyName);
                //Substitute the pathname for the current player
                int start = location.indexOf("{$PlayerBase}");
                if(start > -1)
                {
                    // Only the first placeholder is replaced.
                    location = location.substring(0,start) + this.playerBase + location.substring(start+14);
                }
                //Always use the first base path, because it is the module path even after lo's are parsed.
                if(topic.lookup("Href") == null)
                {
                    topic.store("Href", fname);
                }
                topic.store("Location", location);
            }
            else if (propertyStr.equals(MODULE_SRC))
            {
                //If this is the case it is a module node. Probably place holds
                //interface information
                String location = node.getAttribute(propertyName);
                //Substitute the pathname for the current player
                int start = location.indexOf("{$PlayerBase}");
                if(start > -1)
                {
                    location = location.substring(0,start) + this.playerBase + location.substring(start+14);
                }
                //Always use the first base path, because it is the module path even
                //after lo's get parsed.
                if(topic.lookup("Href") == null)
                {
                    topic.store("Href", fname);
                }
                // "hide", matched case-insensitively, still stores a Location, just an empty one.
                // A non-null Location is enough for collectTopics to wrap the node as a Topic.
                if(location.equalsIgnoreCase("hide"))
                {
                    location = "";
                }
                topic.store("Location", location);
                //Store that it is both a MapTopic and that it is a  ModuleMapTopic
                //for later use
                topic.store("MapTopic", "yes");
                topic.store("ModuleMapTopic", "yes");
            }
            else if (propertyStr.equals(TARGET))
            {
                topic.store("Target", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(MAP))
            {
                //If this is is the case then this node is marked as being a MapTopic.
                // Unless this was already marked a ModuleMapTopic
                if (!(topic.lookup("ModuleMapTopic") != null && topic.lookup("ModuleMapTopic").equals("yes")))
                {
                    topic.store("MapTopic", node.getAttribute(propertyName));
                }
            }
            else if (propertyStr.equals(INTERFACE))
            {
                topic.store("Interface", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(CACHE))
            {
                String outStr = "";
                String str = node.getAttribute(propertyName);
                boolean setURL = true;
                int index = 0;

                // A null or empty cache attribute stores "".
                if(str == null || str.length() == 0)
                {
                    setURL = false;
                }
                else
                {
                    int lastIndex = 0;
                    while((index = str.indexOf(',')) != -1)
                    {
                        String url;
                        try
                        {
                            //Convert possible relative URL to an absolute one
                            url = new URL(new URL(fname),(str.substring(0, index)).trim()).toString();
                            outStr = outStr + url;
                            outStr = outStr + ",";
                        } catch (java.net.MalformedURLException me)
                        {
                            //Just set the string as is
                            outStr += str.substring(0,index).trim();
                            outStr += ",";
                        }

                        lastIndex = index + 1;
                        //A trailing comma ends the list
                        if(lastIndex == str.length())
                        {
                            setURL = false;
                            break;
                        }
                        str = str.substring(lastIndex);
                    }
                    if(setURL)
                    {
                        try
                        {
                            //Convert possible relative URL to an absolute one
                            String url = new URL(new URL(fname),new String(str).trim()).toString();
                            outStr = outStr + url;
                        }catch (java.net.MalformedURLException me)
                        {
                            //Just set the string as is
                            outStr += str.trim();
                        }
                    }
                }
                topic.store("Cache", outStr);
            }
            else if (propertyStr.equals(HIDDEN))
            {
                topic.store("Hidden", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(TRACK))
            {
                topic.store("Track", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(HREF))
            {
                topic.store("Href", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(TYPE))
            {
                topic.store("Type", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(DOWNLOAD))
            {
                topic.store("Download", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(OBJECTIVE))
            {
                topic.store("Objective", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(DURATION))
            {
                topic.store("Duration", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(MEDIA))
            {
                topic.store("Media", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(ASSESSMENT))
            {
                topic.store("Assessment", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(MENTORING))
            {
                topic.store("Mentoring", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(RESOURCES))
            {
                topic.store("Resources", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(TRANSCRIPT))
            {
                topic.store("Transcript", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(ASSISTIVE_HYBRID))
            {
                topic.store("AssistiveHybrid", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(AUDIO_INTERFACE))
            {
                topic.store("audiointerface", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(AUDIO_CACHE))
            {
                topic.store("audiocache", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(SIMULATION_FORMAT))
            {
                topic.store("simulation_format", node.getAttribute(propertyName));
            }
            else if (propertyStr.equals(NASBA))
            {
                topic.store("Nasba", node.getAttribute(propertyName));
            }
            //Process referencesPath such that backwards compatibility works
            else if (propertyStr.equals(REFERENCES_PATH))
            {
                String refPath = node.getAttribute(propertyName);
                // An empty value or "false" leaves ReferencesPath unset, so a value inherited from
                // the parent can still be applied below.
                if(!refPath.equals("") && !refPath.equals("false"))
                {
                    //Replace references path with absolute path. Note this is done each time,
                    //so the parentPath will always be used to resolve references paths.
                    try
                    {
                        //Convert possible relative URL to an absolute one
                        refPath = new URL(new URL(fname),new String(refPath)).toString();
                    }catch (java.net.MalformedURLException me)
                    {
                        //If we still have a problem, just pass in what we found
                        refPath = node.getAttribute(propertyName);
                    }
                    topic.store("ReferencesPath", refPath);
                }
            }
            else if(propertyStr.equals(OBJECTIVE_TEXT))
            {
                topic.store("objectivetext", node.getAttribute(propertyName));
            }
        }
        //Fill topics with parent topic properties if available
        if(topicProps != null)
        {
            //Check to see if it is marked as a Test topic
            if (topicProps.lookup("Test") != null)
            {
                topic.store("Test", topicProps.lookup("Test"));
            }

            //References Path would be found in Module Topics, if any
            if(topicProps.lookup("ReferencesPath") != null)
            {
                topic.store("ReferencesPath",topicProps.lookup("ReferencesPath"));
            }

            //If this is an interface topic then get values from parent
            if (topic.lookup("Interface") != null && topic.lookup("Interface").equals("yes"))
            {
                if(topicProps.lookup("Duration") != null)
                {
                    topic.store("Duration", topicProps.lookup("Duration"));
                }
                if(topicProps.lookup("ID") != null)
                {
                    //check to see if this is a module level assessment id conflict
                    if(topicProps.lookup("ID").startsWith("module_assessment"))
                    {
                        // When the parent ID starts with "module_assessment", the node keeps its
                        // own ID under that prefix, for example "t1" becomes
                        // "module_assessmentt1". Otherwise the parent's ID replaces the node's ID.
                        topic.store("ID", "module_assessment"+topic.lookup("ID"));
                    }
                    else
                    {
                        topic.store("ID", topicProps.lookup("ID"));
                    }
                }
                if(topicProps.lookup(AUDIO_INTERFACE) != null)
                {
                    topic.store("audiointerface", topicProps.lookup(AUDIO_INTERFACE));
                }
                if(topicProps.lookup(AUDIO_CACHE) != null)
                {
                    topic.store("audiocache", topicProps.lookup(AUDIO_CACHE));
                }
                if(topicProps.lookup("simulation_format") != null)
                {
                    topic.store("simulation_format", topicProps.lookup("simulation_format"));
                }
                if(topicProps.lookup("AssistiveHybrid") != null)
                {
                    topic.store("AssistiveHybrid", topicProps.lookup("AssistiveHybrid"));
                }
                if(topicProps.lookup("Name") != null)
                {
                    topic.store("Name", topicProps.lookup("Name"));
                }
                if(topicProps.lookup("Download") != null)
                {
                    topic.store("Download", topicProps.lookup("Download"));
                }
                if(topicProps.lookup("Type") != null)
                {
                    topic.store("Type", topicProps.lookup("Type"));
                }
                if(topicProps.lookup("Media") != null)
                {
                    topic.store("Media", topicProps.lookup("Media"));
                }
                if(topicProps.lookup("Assessment") != null)
                {
                    topic.store("Assessment", topicProps.lookup("Assessment"));
                }

                if(topicProps.lookup("Objective") != null)
                {
                    //Replace Objective path with absolute path
                    String objective = topicProps.lookup("Objective");
                    if(!objective.equals(""))
                    {
                        try
                        {
                            //Convert possible relative URL to an absolute one
                            objective = new URL(new URL(fname),new String(objective)).toString();
                        }catch (java.net.MalformedURLException me)
                        {
                            //If we still have a problem, just pass in what we found
                            objective = topicProps.lookup("Objective");
                        }
                    }
                    topic.store("Objective", objective);
                }
                if(topicProps.lookup("Mentoring") != null)
                {
                    //Replace Mentoring path with absolute path
                    String mentoring = topicProps.lookup("Mentoring");
                    // "hide" and "" are stored as they are so they still act as markers. Only
                    // other values are resolved against fname.
                    if(!mentoring.equals("hide") && !mentoring.equals(""))
                    {
                        try
                        {
                            //Convert possible relative URL to an absolute one
                            mentoring = new URL(new URL(fname),new String(mentoring)).toString();
                        }catch (java.net.MalformedURLException me)
                        {
                            //If we still have a problem, just pass in what we found
                            mentoring = topicProps.lookup("Mentoring");
                        }
                    }
                    topic.store("Mentoring", mentoring);
                }
                if(topicProps.lookup("Resources") != null)
                {
                    //Replace Resources path with absolute path
                    String resources = topicProps.lookup("Resources");
                    if(!resources.equals("hide") && !resources.equals(""))
                    {
                        try
                        {
                            //Convert possible relative URL to an absolute one
                            resources = new URL(new URL(fname),new String(resources)).toString();
                        }catch (java.net.MalformedURLException me)
                        {
                            //If we still have a problem, just pass in what we found
                            resources = topicProps.lookup("Resources");
                        }
                    }
                    topic.store("Resources", resources);
                }
                if(topicProps.lookup("Transcript") != null)
                {
                    //Replace Transcript path with absolute path
                    String transcript = topicProps.lookup("Transcript");
                    // Unlike Objective, Mentoring and Resources, an empty Transcript is not stored
                    // at all.
                    if(!transcript.equals(""))
                    {
                        try
                        {
                            //Convert possible relative URL to an absolute one
                            transcript = new URL(new URL(fname),new String(transcript)).toString();
                        }catch (java.net.MalformedURLException me)
                        {
                            //If we still have a problem, just pass in what we found
                            transcript = topicProps.lookup("Transcript");
                        }
                        topic.store("Transcript", transcript);
                    }
                }
            }
            //If this is a map topic then get values from parent
            else if (topic.lookup("MapTopic") != null && topic.lookup("MapTopic").equals("yes"))
            {
                if(topicProps.lookup("Objective") != null)
                {
                    topic.store("Objective", topicProps.lookup("Objective"));
                }
                if(topicProps.lookup("Mentoring") != null)
                {
                    topic.store("Mentoring", topicProps.lookup("Mentoring"));
                }
                if(topicProps.lookup("Resources") != null)
                {
                    topic.store("Resources", topicProps.lookup("Resources"));
                }
                if(topicProps.lookup("Transcript") != null)
                {
                    topic.store("Transcript", topicProps.lookup("Transcript"));
                }
            }
        }
        return topic;
    }


    /**
     * Walks the children of ghostElem and appends to the Topics vector passed in, which is the
     * same vector it returns. It recurses into topic children, records lr elements as objectives,
     * and loads xmlfile children through nested readers. Any abort empties the vector.
     */
    protected Vector collectTopics(Vector Topics, XmlElement ghostElem, Topic parentOwner, String fname, TopicProperties topicProps)
    {
        //	Collect the Topics:
        TopicProperties newTopic;
        TopicObjective objective;
        // The loop also stops once a nested reader has set aborted.
        for (Enumeration e2 = ghostElem.getChildren(); (!aborted) && (e2.hasMoreElements());)
        {
            XmlElement newNode = (XmlElement) e2.nextElement();
            Topic owner;
            //If we have a topic element
            if (newNode.getTagName().equals(TOPIC))
            {
                newTopic = parseTopicNode(newNode,fname,topicProps);
                //Always use the first base path, because it is the module path even after LO's are parsed.
                String topicHref = newTopic.lookup("Href");
                if(topicHref == null)
                {
                    topicHref = fname;
                }
                //If the node is marked as a real LO topic or LO interface topic
                //create a Topic wrapper else just continue use of the topicProperties
                if(newTopic.lookup("Location") != null || topicProps == null ||
                   topicProps.lookup("ModuleMapTopic") != null)
                {
                    //Check to see if we are dealing with an interface topic else keep
                    //parentOwner as the owner
                    if (newTopic.lookup("Interface") != null)
                    {
                        owner = new Topic(parentOwner, newTopic, ++sequence);
                    }
                    else
                    {
                        owner = new Topic(parentOwner, newTopic);
                    }
                    //Mark all Software topics as being non delivered unless they have been explicitly
                    //told to be delivered
                    String type = newTopic.lookup("Type");

                    //In simulation mode software simulations that are not Flash are not delivered
                    if (simulationMode && (null != type) && type.equalsIgnoreCase("Software Simulation"))
                    {
                        String simFormat = newTopic.lookup(SIMULATION_FORMAT);
                        if (null == simFormat || simFormat.equals("") || 
                                                 !simFormat.equalsIgnoreCase("Flash"))
                        {
                            //If this is a Test LO then do not mute
                            if (topicProps != null && topicProps.lookup("Test") != null && topicProps.lookup("Test").equals("true"))
                            {
                                owner.setTestDelivered(false);
                            }
                            else
                            {
                                owner.setDelivered(false);
                            }
                        }
                    }
                    //Finally add it to the Topics
                    Topics.addElement(owner);
                }
                else
                {
                    //If you get here then you have a map topic with no interface topic
                    //Only good for display purposes.
                    owner = parentOwner;
                    newTopic = topicProps;
                }
                // Children resolve relative paths against this node's Href, or against the current
                // fname when it has none.
                Topics = collectTopics(Topics, newNode, owner, topicHref, newTopic);
            }
            //If we have a resource data element
            if (newNode.getTagName().equals(LR) && (topicProps.lookup("Target") != null) && (topicProps.lookup("Location") != null))
            {
                objective = null;
                String fileURLHref = newNode.getAttribute(SRC);
                String resourceFilename = null;
                String mimeType = null;
                String topicTarget = null;

                if(fileURLHref != null && !fileURLHref.equals(""))
                {
                    try
                    {
                        //Convert possible relative URL to an absolute one
                        resourceFilename = new URL(new URL(fname),new String(fileURLHref)).toString();
                    }catch (java.net.MalformedURLException me)
                    {
                        //If we still have a problem, just pass in what we found
                        resourceFilename = newNode.getAttribute(SRC);
                    }
                }
                else
                {
                    //If we have no valid value for href, then the XML file is invalid, just continue
                    continue;
                }

                topicTarget = newNode.getAttribute(TARGET);
                mimeType = newNode.getAttribute(TYPE);

                //this is a resource data element
                objective = new TopicObjective(resourceFilename, mimeType);

                //Add it to the owner if the owner is a Module or it's parent if it's an LO
                if(!parentOwner.isInterfaceTopic())
                {
                    (parentOwner.getParent()).addObjective(objective);
                }
                else
                {
                    parentOwner.addObjective(objective);
                }
            }
            //If we have ghosted Xml file with embedded topic elements, read it in:
            if (newNode.getTagName().equals(XML_FILE))
            {
                newTopic = parseTopicNode(newNode,fname,topicProps);
                if(newTopic.lookup("Href") == null)
                {
                    fname = fname;
                }

                String fileURLHref;
                TopicReader fileReader = null;
                //Get the fully qualified url if needed
                try
                {
                    fileURLHref = new URL(new URL(fname),newNode.getAttribute(SRC)).toString();
                }catch(java.net.MalformedURLException mfe)
                {
                    fileURLHref = newNode.getAttribute(SRC);
                }

                // The nested reader copies loadedFiles, which already contains the current file,
                // so an xmlfile that points back at an ancestor aborts. A null stream makes the
                // nested reader open the file itself.
                fileReader = new TopicReader(fileURLHref, playerBase, referencesPath, loadedFiles, parentOwner, sequence++, newTopic, simulationMode, null);


                for (int i = 0; i < fileReader.topics.size(); i++)
                {
                    Topics.addElement(fileReader.topics.elementAt(i));
                }
                // The nested reader's topics are appended before its abort flag is checked. On
                // abort everything collected so far, including earlier siblings, is cleared.
                if (fileReader.aborted)
                {
                    this.aborted = true;
                    Topics.removeAllElements();
                    return Topics;
                }
                //Check to see if this ghost file was marked as having an assessment associated with it
                String assessmentFile = newNode.getAttribute(ASSESSMENT);
                // For xmlfile nodes the values "", "hide" and "yes" (the last two matched
                // case-insensitively) all mean there is no separate assessment file.
                if(assessmentFile != null && !assessmentFile.equals("") && !assessmentFile.equalsIgnoreCase("hide")
                           && !assessmentFile.equalsIgnoreCase("yes"))
                {
                    // This flag is true only while the assessment reader is being constructed. The
                    // nested constructor uses it to drop an invalid test file with a warning
                    // instead of treating it as a map topic.
                    inAssessment = true;
                    URL url2 = null;
                    //Get absolute url for teh assessment
                    try
                    {
                        //Convert possible relative URL to an absolute one
                        url2 = new URL(new URL(fname),new String(assessmentFile));
                        assessmentFile = url2.toString();
                    }catch (java.net.MalformedURLException me)
                    {
                        //If we still have a problem, just pass in what we found
                        assessmentFile = assessmentFile;
                    }
                    //Create appropriate properties for assessment topics
                    TopicProperties assessmentProps = new TopicProperties();
                    if(newTopic.lookup("ID") != null)
                    {
                        // The prefix keeps the assessment's ID apart from the module's ID. For
                        // example "m1" becomes "assessmentm1".
                        assessmentProps.store("ID", "assessment"+newTopic.lookup("ID"));
                    }
                    if(newTopic.lookup("Resources") != null && newTopic.lookup("Resources").equals("hide"))
                    {
                        assessmentProps.store("Resources", "hide");
                    }
                    if(newTopic.lookup("Mentoring") != null && newTopic.lookup("Mentoring").equals("hide"))
                    {
                        assessmentProps.store("Mentoring", "hide");
                    }
                    //All assessment topics have to be test topics
                    assessmentProps.store("Test", "true");
                    TopicReader assessmentReader = new TopicReader(assessmentFile, playerBase, referencesPath, loadedFiles, parentOwner, sequence++, assessmentProps, simulationMode, null);
                    inAssessment = false;
                    //Recursively gather Topics from this ghostpi file
                    for (int i = 0; i < assessmentReader.topics.size(); i++)
                    {
                        Topics.addElement(assessmentReader.topics.elementAt(i));
                    }
                    if (assessmentReader.aborted)
                    {
                        this.aborted = true;
                        Topics.removeAllElements();
                        return Topics;
                    }
                }
            }
        }
        return Topics;
    }


    /**
     * A file reader that reads in a LearningTopics XML document and
     * returns a Vector of Topics.
     * @param fname  The name of the file to read in.
     * @param playerBase The name of the player's current base direcory
     */
    public TopicReader(String fname, String playerBase, String referencesPath, Vector LoadedFiles, boolean simulationModeFlag)
    {
        // Entry point for a top-level read: no parent, a sequence starting at 0, no inherited
        // properties, and a stream opened from fname.
        this(fname, playerBase, referencesPath, LoadedFiles, null, 0, null, simulationModeFlag, null);
    }

    /**
     * A file reader that reads in a LearningTopics XML document and
     * returns a Vector of Topics.
     * @param fname  The name of the file to read in.
     * @param playerBase The name of the player's current base direcory
     */
    public TopicReader(String fname, String playerBase, String referencesPath, Vector LoadedFiles, Topic parentOwner, int sequence, TopicProperties topicProps,boolean simulationModeFlag, BufferedInputStream inStream)
    {
        // Resolves the URL, refuses cycles, reuses or parses the XML, builds the root topic,
        // collects its children, then loads any module assessment. On abort it returns early with
        // aborted set.
        URL url;
        XmlElement ghostElem;
        topics = null;
        // simulationMode is static, so every new reader overwrites it for all readers.
        simulationMode = simulationModeFlag;
        this.playerBase = playerBase;
        this.referencesPath = referencesPath;
        this.sequence = sequence;

        //Initalize Topic Vector
        this.topics = new Vector();

        //Initialize loaded files vector
        loadedFiles = new Vector();

        //	Try to load the file as a URL name:
        try
        {
            // fname must be an absolute URL. Otherwise the reader aborts with no topics and a null
            // enumeration.
            url = new URL(fname);
        }
        catch (MalformedURLException error)
        {
            Logger.error(20,error);
            aborted = true;
            return;
        }

        //Load passed in files into global vector
        if (LoadedFiles != null)
        {
            for (int index = 0; index < LoadedFiles.size(); index++)
            {
                loadedFiles.addElement(LoadedFiles.elementAt(index));
            }
        }

        //check if filename has already been processed if so return no Topics
        try
        {
            // The cycle check compares URL strings exactly. Two different spellings of the same
            // file are not seen as the same file.
            if (loadedFiles.contains(url.toString()))
            {
                //If circular reference throw exception
                throw new CircularReferenceException("Circular reference to file: " + url.toString());
            }
            else
            {
                loadedFiles.addElement(url.toString());
            }
        }
        catch(CircularReferenceException ce)
        {
            Logger.error(12, "GhostLPiReader:Circular Reference " + url.toString());
            aborted = true;
            return;
        }

        XmlParser parser = new XmlParser();

        //Check to see if this file has already been parsed
        PlayerAppletContext pac = (PlayerAppletContext)PlayerContext.getInstance();
        // If an element was already stored in the player context under this exact URL string, it
        // is reused and no I/O is done.
        ghostElem = (XmlElement)pac.getAttribute(url.toString());
        // Try reading an LPi file first
        if (ghostElem == null)
        {
            try
            {
                // When this reader is nested (parentOwner is not null) and the URL path ends with
                // "/", nothing is read. ghostElem stays null and the placeholder branch at the end
                // of the constructor runs.
                if (parentOwner == null || !url.getFile().endsWith("/"))
                {
                    try
                    {
                        //Unless we were passed in an InputStream probably from another ghostLPireader
                        if(inStream == null)
                        {
                            //check to see if it exists if not throw filenotfound exception
                            inStream=com.zenvinor.shared.player.SecurityManager.openStream(url.toString());
                        }
                        if (null != inStream)
                        {
                            // Calling available() probes the stream, so a missing file shows up as
                            // an IOException. That exception is rethrown as FileNotFoundException,
                            // which only logs a warning and does not abort.
                            inStream.available();
                        }
                    }
                    catch(IOException io)
                    {
                        //If an exception occurred it is probably becuase no file was found
                        throw new FileNotFoundException();
                    }
                    ghostElem = parser.parse(inStream);
                }
            }
            catch (FileNotFoundException error)
            {
                Logger.warn(12, "Didn't find file: " + url.toString());
            }
            catch (IOException error)
            {
                error.printStackTrace();
                // An IOException whose text starts with this browser message is treated as a
                // missing file and reading continues. Any other IOException aborts the reader.
                if (!error.toString().startsWith("java.io.IOException: Netscape is unable to find the file or directory"))
                {
                    Logger.error(12, error.toString() + "\nwhile reading file:\n" + url.toString());
                    aborted = true;
                    return;
                }
                Logger.warn(12, "Didn't find file: " + url.toString());
            }
            catch (Exception error)
            {
                Logger.error(12, error.toString() + "\nwhile reading file:\n" + url.toString());
                error.printStackTrace();
                this.aborted = true;
                return;
            }
            finally
            {
                if ( inStream != null )
                {
                    try
                    {
                        inStream.close();
                    }
                    catch (IOException ioe)
                    {
                        Logger.warn(12, "Unable to close InputStream to: " + url.toString());
                    }
                }
            }
        }
        // Looks like we found it:
        if ((null != ghostElem) && (ghostElem.getTagName().equals(TOPIC)))
        {
            Topic owner;
            TopicProperties newTopic;

            //Collecting the Title and code for this course
            this.target = ghostElem.getAttribute(TARGET);
            this.title = ghostElem.getAttribute(NAME);

            //Use whichever path separator comes last
            int lastSeparator = fname.lastIndexOf('/');
            if(fname.lastIndexOf('\\') > lastSeparator)
            {
                lastSeparator = fname.lastIndexOf('\\');
            }
            String basePath = fname.substring(0,lastSeparator+1);
            newTopic = parseTopicNode(ghostElem,basePath, topicProps);

            //Check to see if this being read in as a Test topic from an XML file
            if(topicProps != null && topicProps.lookup("Test") != null && topicProps.lookup("Test").equals("true"))
            {
                //Mark this file as being a test
                newTopic.store("Test", "true");
                //If we are in a Module level assessment the we have an ID conflict
                if(inModuleAssessment)
                {
                    newTopic.store("ID", "module_assessment" + newTopic.lookup("ID"));
                }
            }
            //Either an LO topic or a module Topic
            if ((newTopic.lookup("Target") != null &&  newTopic.lookup("Location") != null)
                    || topicProps == null || (topicProps.lookup("ModuleMapTopic") != null &&
                            topicProps.lookup("ModuleMapTopic").equals("yes")))
            {
                //Check to see if we are dealing with an interface topic
                if(newTopic.lookup("Interface") != null && newTopic.lookup("Interface").equals("yes"))
                {
                    owner = new Topic(parentOwner, newTopic, ++sequence);
                }
                else
                {
                    owner = new Topic(parentOwner, newTopic);
                }
                //Mark all Software topics as being non delivered unless they have been explicitly
                //told to be delivered
                String type = newTopic.lookup("Type");

                //In simulation mode software simulations that are not Flash are not delivered
                if (simulationMode && (null != type) && type.equalsIgnoreCase("Software Simulation"))
                {
                    String simFormat = newTopic.lookup(SIMULATION_FORMAT);
                    if (null == simFormat || simFormat.equals("") ||
                                             !simFormat.equalsIgnoreCase("Flash"))
                    {
                        //If this is a Test LO then do not mute
                        if (topicProps != null && topicProps.lookup("Test") != null && topicProps.lookup("Test").equals("true"))
                        {
                            owner.setTestDelivered(false);
                        }
                        else
                        {
                            owner.setDelivered(false);
                        }
                    }
                }
                //Finally add it to the Topics
                topics.addElement(owner);
            }
            else
            {
                //The XML to parse doesn't have any module or LO attributes; an
                //invalid assessment file is ignored
                if(inAssessment)
                {
                    Logger.warn(4, "Invalid LO Test file: " + url.toString());
                    return;
                }
                owner = parentOwner;
            }
            //Get the module path to all related content
            if(newTopic.lookup("Href") == null)
            {
                fname = basePath;
            }
            else
            {
                fname = newTopic.lookup("Href");
            }
            //We have determined LO level attributes and so now switch to using
            // LO properties to get objectives.
            if(newTopic.lookup("Target") != null &&  newTopic.lookup("Location") != null )
            {
                topicProps = newTopic;
            }
            topics = collectTopics(topics, ghostElem, owner, fname, topicProps);
            if(aborted)
            {
                return;
            }
            //Get the assessment possibly associated with this Ghost file
            String assessmentFile = ghostElem.getAttribute(MODULE_SRC);
            String assessmentSrc = ghostElem.getAttribute(ASSESSMENT);
            if(assessmentFile != null && assessmentSrc != null && !assessmentSrc.equals("") && !assessmentSrc.equalsIgnoreCase("hide"))
            {
                inModuleAssessment = true;
                URL url2 = null;
                boolean validUrl = false;
                //Get absolute url for teh assessment
                try
                {
                    //Convert possible relative URL to an absolute one
                    url2 = new URL(new URL(fname),new String(assessmentSrc));
                    assessmentSrc = url2.toString();
                }catch (java.net.MalformedURLException me)
                {
                    //If we still have a problem, just pass in what we found
                    assessmentSrc = assessmentSrc;
                }
                BufferedInputStream tempInStream = null;
                try
                {
                    //check to see if it exists if not throw filenotfound exception
                    tempInStream=com.zenvinor.shared.player.SecurityManager.openStream(assessmentSrc);
                    if (null != tempInStream)
                    {
                        tempInStream.available();
                        validUrl = true;
                    }
                }
                catch(Exception e)
                {
                    Logger.warn(12, "Didn't find file: " + assessmentSrc);
                }finally
                {
                    try
                    {
                        // This closes the stream this reader was given for its own file, and the
                        // probe stream when the probe failed.
                        if (null != inStream)
                        {
                            inStream.close();
                            inStream = null;
                        }
                        if (!validUrl && null != tempInStream)
                        {
                            tempInStream.close();
                        }
                    }
                    catch (Exception e)
                    {
                        // do nothing
                    }
                }
                // If the assessment file could not be opened, it is skipped with only the warning
                // logged above.
                if(validUrl)
                {

                    //Based upon the source file create a new comp root
                    //create root Topic for the asssessment
                    TopicProperties temp = new TopicProperties();
                    // The placeholder root takes the prefixed module ID, for example "m1" becomes
                    // "module_assessmentm1". It is added to topics before any of the assessment's
                    // own topics.
                    temp.store("ID", "module_assessment"+(topicProps != null ? topicProps : newTopic).lookup("ID"));
                    temp.store("Test", "true");
                    // The root Topic and the assessment reader both hang off owner, so they end up
                    // as siblings in topics.
                    Topic root = new Topic(owner, temp);
                    //Add the root Topic to the Topics vector
                    topics.addElement(root);
                    TopicReader assessmentReader = new TopicReader(assessmentSrc, playerBase, referencesPath, loadedFiles, owner, sequence++, temp, simulationMode, tempInStream);
                    try
                    {
                        tempInStream.close();
                    }
                    catch (IOException ioe)
                    {
                        // do nothing
                    }

                    //Gather Topics from this pi file
                    for (int i = 0; i < assessmentReader.topics.size(); i++)
                    {
                        topics.addElement(assessmentReader.topics.elementAt(i));
                    }

                    if (assessmentReader.aborted)
                    {
                        this.aborted = true;
                        topics.removeAllElements();
                    }
                }
                //else file wasn't found so do nothing
                inModuleAssessment = false;
            }
        }
        else
        {
            //Can't find the file (note could be just a target source so
            //create it here for consistency
            if(topicProps == null)
            {
                Logger.error(12, "File not found: " + url.toString());
                aborted = true;
                return;
            }
            else
            {
                topicProps.store("Interface", "yes");
                topicProps.store("Target", "sfCourseFrame");
                Topic root = new Topic(parentOwner, topicProps, ++sequence);
                //Make html files non delivered
                if (topicProps.lookup("Test") != null && topicProps.lookup("Test").equals("true"))
                {
                    root.setTestDelivered(false);
                }
                else
                {
                    root.setDelivered(false);
                }
                //Add the root Topic to the Topics vector
                topics.addElement(root);
            }
        }
        // This line is reached only when the constructor does not return early. After an early
        // return topicEnumeration stays null, so hasMoreTopics() returns false and readNextTopic()
        // returns null.
        topicEnumeration = topics.elements();
    }

}
