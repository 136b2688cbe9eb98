/*
 * Keeps an ordered list of ObjectiveCollection entries under a title, read from a serialized
 * stream or added one by one, and looks them up by type. findObjective returns the first
 * collection whose type equals the given one, and findIndex, findMatches and findSection build on
 * it. findMatchesAt looks up by position instead.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.CourseLibrary;
import com.zenvinor.legacy.io.courseinterface.Section;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class LessonObjectives extends SerializedObject implements CourseLibrary
{
    private String version;
    /**
     * Created on first use by readFrom and addObjective; setSections and getSections share this
     * Vector itself, not a copy.
     */
    private Vector objectives;
    private String title;
    
    public LessonObjectives() {
        this.version = "1";
    }
    
    @Override
    public void load(final InputStream in) throws IOException {
        this.readFrom(new SerializeDataInputStream(in));
    }
    
    /**
     * Section view of findObjective, returning null when no collection has that type.
     */
    public Section findSection(final String type) {
        return this.findObjective(type);
    }
    
    @Override
    public void addSection(final Section section) {
        this.addObjective((ObjectiveCollection)section);
    }
    
    /**
     * Needs a non-null objectives list. removeAllElements also empties any Vector passed in
     * through setSections or handed out through getSections before the field is dropped.
     */
    public void clear() {
        this.title = null;
        this.objectives.removeAllElements();
        this.objectives = null;
        this.version = null;
    }
    
    /**
     * Returns countItemsFor(name) from the matching collection, or 0 when no collection has the
     * type.
     */
    public int findIndex(final String type, final String name) {
        int result = 0;
        final ObjectiveCollection oc = this.findObjective(type);
        if (oc != null) {
            result = oc.countItemsFor(name);
        }
        return result;
    }
    
    public ObjectiveCollection findObjective(final String type) {
        ObjectiveCollection result = null;
        ObjectiveCollection oc = null;
        if (this.objectives != null) {
            final Enumeration e = this.objectives.elements();
            while (e.hasMoreElements()) {
                oc = (ObjectiveCollection)e.nextElement();
                final String ocType = oc.getType();
                // Collections with a null type never match, and the first match wins, so a later
                // collection with a duplicate type is never returned here.
                if (ocType != null && ocType.equals(type)) {
                    result = oc;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Returns null when no collection has the type, unlike findMatchesAt, which returns an empty
     * Vector.
     */
    public Vector findMatches(final String type, final String name) {
        Vector result = null;
        final ObjectiveCollection oc = this.findObjective(type);
        if (oc != null) {
            result = oc.findByName(name);
        }
        return result;
    }
    
    public Vector findMatchesAt(final int location, final String keyword) {
        Vector matches = new Vector();
        // An index outside 0 to size-1, or a null slot, yields the empty Vector made above.
        if (this.objectives != null && location >= 0 && location < this.objectives.size() && this.objectives.elementAt(location) != null) {
            final ObjectiveCollection oc = (ObjectiveCollection)this.objectives.elementAt(location);
            matches = oc.findByName(keyword);
        }
        return matches;
    }
    
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        this.version = in.readOptionalString();
        // Existing entries are kept, so reading twice into the same object appends the second
        // stream's collections after the first.
        if (this.objectives == null) {
            this.objectives = new Vector();
        }
        this.title = in.readOptionalString();
        final int numObjectives = in.readInt();
        for (int i = 0; i < numObjectives; ++i) {
            final ObjectiveCollection theCollection = new ObjectiveCollection();
            theCollection.readFrom(in);
            this.objectives.addElement(theCollection);
        }
    }
    
    public void addObjective(final ObjectiveCollection theCollection) {
        if (this.objectives == null) {
            this.objectives = new Vector();
        }
        this.objectives.addElement(theCollection);
    }
    
    public void setSections(final Vector objectives) {
        this.objectives = objectives;
    }
    
    public Vector getSections() {
        return this.objectives;
    }
    
    public String getName() {
        return this.title;
    }
    
    public void setName(final String string) {
        this.title = string;
        if (string == null) {
            System.err.println("Course Warning, null course title found in Lesson Objectives.  Possible null lesson present in course.");
        }
    }
    
    @Override
    public byte getClassCode() {
        return 43;
    }
}
