package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.io.courseinterface.AudioSource;

import java.util.Vector;

/**
 * InstanceManager.createPageInfo instantiates the implementation by class name, chosen by the
 * isE3Launch setting.
 */
public interface PageInfo
{
    /**
     * Indicates this page has been visited
     */
    public boolean isVisited();

    /**
     * Returns the name of this page
     */
    public String getName();

    /**
     * Indicates whether or not this page is required.
     */
    public boolean isRequired();

    /**
     * Gets the current label of this page's header.
     */
    public String getLabel();

    /**
     * Returns the href of this page.
     */
    public String getHref();

    /**
     * Returns the file name associated with this page.
     */
    public String getFileName();

    /**
     * Returns the media URL associated with this page.
     */
    public String getMediaUrl();

    /**
     * Indicates whether or not this page is locked.
     */
    public boolean isLocked();

    /**
     * Sets whether or not this page is locked
     */
    public void setLocked(boolean locked);

    /**
     * Indicates whether or not this page has been skipped.
     */
    public boolean isSkipped();

    /**
     * Sets whether or not this page has been skipped.
     */
    public void setSkipped(boolean skipped);

    /**
     * Indicates whether or not this page is visible in the navigator
     */
    public boolean isHidden();

    /**
     * Returns the completion state of this Page.
     */
    public boolean isCompleted();

    /**
     * Indicates whether or not this page is Final
     */
    public boolean isFinal();

    /**
     * Indicates whether or not this page is Optional
     */
    public boolean isOptional();

    /**
     * Sets whether or not this page is visible
     */
    public void setVisible(boolean visible);

    /**
     * Indicates whether or not this page is readonly
     */
    public boolean isReadOnly();

    /**
     * Indicates whether or not this Page has been changed by the user.
     */
    public boolean isDirty();

    public void configure(boolean firstFlag, boolean secondFlag, boolean thirdFlag, String text);

    public void setAudio(AudioSource audiosource);

    public AudioSource getAudio();

    /**
     * Returns the file name of this page's narration, or null when the page has no audio.
     */
    public String getAudioName();

    public Counter[] getCounters();

    public PageItemInfo[] getItems();

    public PageItemInfo[] getChildren();

    /**
     * Takes a raw Vector, so element types are not checked at compile time.
     */
    public void addItems(Vector items);

    public void setChildren(PageItemInfo[] children);

    public int getCounterValue(int index);

    /**
     * SerializedPage answers this with a PageHTML view built on itself.
     */
    public Page createPage(PageNavigator parentPane);

    /**
     * Items, counters and children are all passed together in one call.
     */
    public void rebuild(PageItemInfo[] items, Counter counters[], PageItemInfo children[]);

    public void setCompleted(boolean completed);

    public boolean isEnabled();

}
