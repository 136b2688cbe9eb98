/*
 * Holds a page made of question items and nested pages, read from a serialized stream, with
 * counts, a weight, a shuffle flag and an enabled flag that callers can also set directly.
 * Subclasses supply createPage to build the AWT page for a navigator.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

public abstract class PagedItem extends MultiItemPage
{
    protected int startIndex;
    protected int endIndex;
    protected int choiceCount;
    protected int passCount;
    protected int weight;
    protected Page[] pages;
    protected boolean shuffled;
    protected boolean enabled;
    protected String version;
    
    public PagedItem() {
        this.version = "2";
        this.enabled = false;
        this.shuffled = false;
        // Both indexes start at -1 until readFrom or the setters give them values.
        this.startIndex = (this.endIndex = -1);
    }
    
    public abstract com.zenvinor.legacy.awt.Page createPage(final PageNavigator navigator, final boolean option);
    
    @Override
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        super.readFrom(in);
        // The question items of this page. The returned array's runtime type must be
        // QuestionButtonItem2[] or the cast throws.
        this.items2 = (QuestionButtonItem2[])in.readObjectArray("com.zenvinor.legacy.io.course.MultiChoiceItem");
        // The version read here replaces the constructor's "2" and decides below whether the
        // enabled flag is present.
        this.version = in.readOptionalString();
        this.shuffled = in.readBoolean();
        this.weight = in.readInt();
        this.passCount = in.readInt();
        // Nested pages follow passCount; the array must have runtime type Page[] or the cast
        // throws.
        this.pages = (Page[])in.readObjectArray("com.zenvinor.legacy.io.course.MultiItemPage");
        this.choiceCount = in.readInt();
        // The stream stores the end index before the start index, so these reads must stay in this
        // order.
        this.endIndex = in.readInt();
        this.startIndex = in.readInt();
        // Version "1" streams carry no enabled flag, so enabled stays false; any other version,
        // including "2" and null, reads it.
        if (!"1".equals(this.version)) {
            this.enabled = in.readBoolean();
        }
    }
    
    public void setStartIndex(final int index) {
        this.startIndex = index;
    }
    
    public void setEndIndex(final int index) {
        this.endIndex = index;
    }
    
    public int getStartIndex() {
        return this.startIndex;
    }
    
    public int getEndIndex() {
        return this.endIndex;
    }
    
    public int getPassCount() {
        return this.passCount;
    }
    
    public int getChoiceCount() {
        return this.choiceCount;
    }
    
    public void setChoiceCount(final int count) {
        this.choiceCount = count;
    }
    
    public void setPassCount(final int count) {
        this.passCount = count;
    }
    
    public int getWeight() {
        return this.weight;
    }
    
    public void setWeight(final int weight) {
        this.weight = weight;
    }
    
    public Page[] getPages() {
        return this.pages;
    }
    
    public void setPages(final Page[] pages) {
        this.pages = pages;
    }
    
    public boolean isShuffled() {
        return this.shuffled;
    }
    
    public void setShuffled(final boolean shuffled) {
        this.shuffled = shuffled;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
