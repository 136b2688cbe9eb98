/*
 * Holds a title, code, subtitle, type and description along with a topic list. The list can be
 * replaced or searched by name, and labelled values are added one at a time.
 */
package com.zenvinor.legacy.io.courseinterface;

import java.util.Vector;

/**
 * A named list of topics.
 */
public interface Section
{

    public static final String DEFAULT_TITLE = "Lesson Overview";

    /**
     * Returns an untyped Vector, so each match must be cast.
     */
    public Vector findByName(String name);
    public Vector getTopics();
    public String getTitle();
    public String getCode();
    public String getSubtitle();
    public String getName();
    public String getType();
    public void addLabel( LabelledValue myLabel );
    public void setTopics(Vector topics);
    public void setTitle(String title);
    public void setCode(String code);
    public void setDescription(String description);
    public void setSubtitle(String subtitle);
    public void setType(String type);
}
