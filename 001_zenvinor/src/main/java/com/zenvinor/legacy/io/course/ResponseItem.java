/*
 * Holds the texts of one course response entry, read as eight strings from a serialized stream or
 * set through the CourseInfo setters. Four getters pass their text through stripMarkers, which
 * removes two-character tokens that begin with '|'. The accessors map to fields by position rather
 * than by matching names, so each setter and the getter of the same name touch different fields.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.CourseInfo;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class ResponseItem extends SerializedObject implements CourseInfo
{
    private Bookmark target;
    private String label;
    private String version;
    private String hintText;
    private String explanation;
    private String feedback;
    private String answerText;
    private String status;
    private String prompt;
    
    public ResponseItem() {
        this.version = "1";
    }
    
    @Override
    public void load(final InputStream in) throws IOException {
        this.readFrom(new SerializeDataInputStream(in));
    }
    
    public void clear() {
        this.version = null;
        this.target = null;
        this.prompt = null;
        this.status = null;
        this.answerText = null;
        this.feedback = null;
        this.explanation = null;
        this.hintText = null;
    }
    
    @Override
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        this.version = in.readOptionalString();
        // The target is rebuilt from the stream string with no course attached; getDescription
        // relies on it being non-null.
        this.target = new Bookmark(in.readOptionalString(), null);
        this.prompt = in.readOptionalString();
        this.status = in.readOptionalString();
        this.answerText = in.readOptionalString();
        this.feedback = in.readOptionalString();
        this.explanation = in.readOptionalString();
        this.hintText = in.readOptionalString();
    }
    
    // Drops two-character tokens that start with '|'; every kept token is prefixed with a space.
    private String stripMarkers(final String rawText) {
        if (rawText == null) {
            return "";
        }
        final StringTokenizer st = new StringTokenizer(rawText, " ");
        final StringBuffer stripped = new StringBuffer();
        String token = null;
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            // "a |b c" becomes " a c": "|b" is dropped, while "|" alone or "|bc" would stay. Runs
            // of spaces collapse because the tokenizer skips empty tokens.
            if (!token.startsWith("|") || token.length() != 2) {
                stripped.append(" " + token);
            }
        }
        return stripped.toString();
    }
    
    @Override
    public Bookmark getBookmark() {
        return this.target;
    }
    
    /**
     * label is never read from the stream, so it is null until setTitle sets it.
     */
    @Override
    public String getCode() {
        return this.label;
    }
    
    @Override
    public String getTitle() {
        return this.prompt;
    }
    
    @Override
    public String getSubtitle() {
        return this.stripMarkers(this.hintText);
    }
    
    @Override
    public String getName() {
        return this.stripMarkers(this.explanation);
    }
    
    @Override
    public String getVersion() {
        return this.stripMarkers(this.feedback);
    }
    
    @Override
    public String getAuthor() {
        return this.stripMarkers(this.answerText);
    }
    
    /**
     * Needs a non-null target, which holds after readFrom or setName.
     */
    @Override
    public String getDescription() {
        return this.target.getBasePath();
    }
    
    @Override
    public String getCopyright() {
        return this.status;
    }
    
    /**
     * Setter targets: title sets label, author sets prompt, version sets hintText, description
     * sets explanation, subtitle sets feedback, format sets answerText, name sets a new target
     * Bookmark, and code sets status.
     */
    @Override
    public void setTitle(final String s) {
        this.label = s;
    }
    
    @Override
    public void setAuthor(final String s) {
        this.prompt = s;
    }
    
    @Override
    public void setVersion(final String s) {
        this.hintText = s;
    }
    
    @Override
    public void setDescription(final String s) {
        this.explanation = s;
    }
    
    @Override
    public void setSubtitle(final String s) {
        this.feedback = s;
    }
    
    @Override
    public void setFormat(final String s) {
        this.answerText = s;
    }
    
    @Override
    public void setName(final String s) {
        this.target = new Bookmark(s);
    }
    
    @Override
    public void setCode(final String s) {
        this.status = s;
    }
    
    @Override
    public byte getClassCode() {
        return 42;
    }
}
