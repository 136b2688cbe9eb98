/*
 * Represents one row of the course map tree, for either a topic or a lesson, and sets its icons,
 * scores, state and labels from the course data and the player statistics. The constructor sets
 * the column rectangles and the fixed labels once. layoutRow runs on every layout: it clears the
 * icon slots and the bookmark flag and works them out again before the superclass places the row.
 * The five images are static and shared by every item; loadImages fills them once and
 * releaseImages frees them.
 */
package com.zenvinor.legacy.awt.cmap;

import com.zenvinor.legacy.awt.tree.DrawableTreeItem;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.legacy.player.PlayerConstants;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;

public class CourseMapItem extends DrawableTreeItem implements PlayerConstants, EngineConstants, KeyboardHandler {

    /**
     * Last value passed to setMode, returned unchanged by getCount even when it matches none of
     * the three handled states.
     */
    private int mode;  // selects the active (2), inactive (4) or normal (8) state
    public Topic topic;
    public Lesson lesson;
    public Course course;

    protected static ImageData testImage;
    protected static ImageData hoverImage;
    protected static ImageData inactiveImage;
    protected static ImageData activeImage;
    protected static ImageData normalImage;

    /**
     * Each image is released and set to null, so the next loadImages call, which checks only
     * normalImage, loads all five again.
     */
    public static void releaseImages() {
        if (normalImage != null) {
            normalImage.release();
        }
        normalImage = null;
        if (activeImage != null) {
            activeImage.release();
        }
        activeImage = null;
        if (inactiveImage != null) {
            inactiveImage.release();
        }
        inactiveImage = null;
        if (hoverImage != null) {
            hoverImage.release();
        }
        hoverImage = null;
        if (testImage != null) {
            testImage.release();
        }
        testImage = null;
    }


    protected void setTrophyIcon(ImageData image) {
        trophyIcon = image;
    }

    /**
     * Adds the image to the free slot, using the primary slot first. If the primary slot holds
     * another image, the secondary slot is overwritten. Removing clears only the slot that holds
     * this exact image, and the primary slot is checked first. Example: with the primary holding
     * testImage, adding hoverImage gives primary testImage and secondary hoverImage.
     */
    protected void updateSecondaryIcon(boolean display, ImageData image) {
        ImageData primary = primaryIcon;
        ImageData secondary = secondaryIcon;
        if (display) {
            // add the icon
            if (primary == null) {
                // take over the primary display
                primaryIcon = image;
            } else if (primary != image) {
                if (secondary == null) {
                    secondaryIcon = image;
                } else if (secondary != image) {
                    secondaryIcon = image;
                }
            }
        } else {
            // remove the icon
            if (primary == image) {
                primaryIcon = null;
            } else if (secondary == image) {
                secondaryIcon = null;
            }
        }
    }

    /**
     * An image that is already primary is left alone. A new primary image replaces the old one,
     * and the old one moves down to the secondary slot only if it was hoverImage; any other image
     * is dropped. Removing with null, or with the current primary image, promotes the secondary
     * image. Example: primary testImage and secondary hoverImage, after removing testImage, give
     * primary hoverImage and an empty secondary slot.
     */
    protected void updatePrimaryIcon(boolean display, ImageData image) {
        ImageData primary = primaryIcon;
        if (display) {
            // add the icon
            if (primary == null) {
                // display it
                primaryIcon = image;
            } else if (primary != image) {
                // and it had better not already be displayed
                if (primary == hoverImage) {
                    // push them down the chain!
                    primaryIcon = image;
                    secondaryIcon = primary;
                } else {
                    primaryIcon = image;
                }
            }
        } else {
            // remove the icon
            if (image == null || primary == image) {
                primaryIcon = secondaryIcon;
                secondaryIcon = null;
            }
        }
    }

    public void applyNormalState() {
        setTrophyIcon(normalImage);
        setChecked(false);
    }

    /**
     * Marks the row as bookmarked and shows hoverImage alongside any icon that is already there.
     */
    public void applyHoverState() {
        setBookmarked(true);
        updateSecondaryIcon(true, hoverImage);
    }

    public void applyActiveState() {
        setTrophyIcon(activeImage);
        setChecked(true);
    }

    public void applyInactiveState() {
        // Rows with index -3 or -1 are also selected; every other index only gets the inactive
        // trophy icon and the checked flag.
        switch (getIndex()) {
            case -3:
            case -1:
                // default the inactive item which contains the active to SELECTED!
                setSelected(true);
                break;
            default:
                break;
        }

        setTrophyIcon(inactiveImage);
        setChecked(true);
    }

    public void applyReviewState() {
        // Unlike applyInactiveState, only row -3 is selected here, and the trophy icon is left
        // unchanged.
        switch (getIndex()) {
            case -3:
                // default the inactive item which contains the active to SELECTED!
                setSelected(true);
                break;
            default:
                break;
        }

        setChecked(true);
    }

    /**
     * Values 2, 4 and 8 apply the active, inactive or normal look and pass the same value to
     * setStatus. Any other value is only stored.
     */
    public void setMode(int value) {
        mode = value;
        switch (value) {
            case 2:
                applyActiveState();
                setStatus(2);
                break;
            case 4:
                applyInactiveState();
                setStatus(4);
                break;
            case 8:
                applyNormalState();
                setStatus(8);
                break;
            default:
                break;
        }
    }

    public boolean layoutRow(Rectangle rectangleToPlace, double logicalX, int row, int checkRow, Graphics g) {
        // Icons and the bookmark flag are reset on every layout so that they show the current
        // statistics rather than those from the last pass.
        primaryIcon = null;
        secondaryIcon = null;
        setBookmarked(false);
        if (topic != null) {
            // The attempt count for the topic's start bookmark is used as the mode, so only a
            // count of 2, 4 or 8 changes how the row looks.
            setMode(((CourseStatistics)PlayerContext.getInstance().getStatistics()).getAttemptCount(topic.getStartBookmark()));
            setFirstScore(topic.getScore());
            setBestScore(topic.getWeight());
            setCurrentScore(topic.getDuration());
            if (isCollapsible()) {
                updatePrimaryIcon(true, testImage);
            }
            // Adding the test icon first and the hover icon second puts the hover icon in the
            // secondary slot for collapsible rows. Example: a passed collapsible topic ends with
            // primary testImage and secondary hoverImage, while a non-collapsible one ends with
            // hoverImage as primary. A passed topic shows no hover icon while the current
            // statistics item is a reference.
            if (((CourseStatistics)PlayerContext.getInstance().getStatistics()).isPassed(topic.getStartBookmark())
                    && !((CourseStatistics)PlayerContext.getInstance().getStatistics()).getCurrentItem().isReference()) {
                applyHoverState();
            }
        } else if (lesson != null) {
            setFirstScore(lesson.getScore());
            setBestScore(lesson.getMaxScore());
            setCurrentScore(lesson.getWeight());

            if (isCollapsible()) {
                updatePrimaryIcon(true, testImage);
            }
            switch (getIndex()) {
                case -3: // the pre-test row (CourseMapPanel.createPretestItem)
                    setMode(lesson.getSequence());
                    Bookmark preTestStatusBookmark = lesson.getStartBookmark();
                    // The row counts as attempted if the bookmark is attempted in its own form,
                    // its normal-status form or its final-status form.
                    if (((CourseStatistics)PlayerContext.getInstance().getStatistics()).isAttempted(preTestStatusBookmark)
                            || ((CourseStatistics)PlayerContext.getInstance().getStatistics()).isAttempted(preTestStatusBookmark.withStatusNormal())
                            || ((CourseStatistics)PlayerContext.getInstance().getStatistics()).isAttempted(preTestStatusBookmark.withStatusFinal())) {
                        applyHoverState();
                    }
                    break;

                case -4: // the lesson test row
                    setMode(lesson.getIndex());
                    Bookmark postTestStatusBookmark = lesson.getBookmark();
                    if (((CourseStatistics)PlayerContext.getInstance().getStatistics()).isAttempted(postTestStatusBookmark)
                            || ((CourseStatistics)PlayerContext.getInstance().getStatistics()).isAttempted(postTestStatusBookmark.withStatusNormal())
                            || ((CourseStatistics)PlayerContext.getInstance().getStatistics()).isAttempted(postTestStatusBookmark.withStatusFinal())) {
                        applyHoverState();
                    }
                    break;

                default:
                    break;
            }
        }
        // Lesson rows other than -3 and -4 do not call setMode here, so they keep the mode they
        // had before.
        return super.layoutRow(rectangleToPlace, logicalX, row, checkRow, g);
    }

    public CourseMapItem(String text, int index, Course course, Lesson lesson, Topic topic, int setNumber, double first, double best, double current) {
        super(text, index, setNumber, first, best, current);
        loadImages();
        this.course = course;
        this.lesson = lesson;
        this.topic = topic;

        int column;

        // Each column rectangle is shifted left by rectangleX, so its x position is measured from
        // the row rather than from the panel.
        firstScoreColumn = PlayerContext.getInstance().getRectangle("ItemType");
        firstScoreColumn.x -= rectangleX;
        bestScoreColumn = PlayerContext.getInstance().getRectangle("ItemStatus");
        bestScoreColumn.x -= rectangleX;
        currentScoreColumn = PlayerContext.getInstance().getRectangle("ItemCurrentScoreCM");
        currentScoreColumn.x -= rectangleX;

        testColumn = PlayerContext.getInstance().getRectangle("CourseTestButton");
        testColumn.x -= rectangleX;

        if (topic != null) {

            // Labels are built from the start bookmark. Example: lesson index 2 and topic index 5
            // give "L2" and then "L2T5".
            String lc = "L" + String.valueOf(topic.getStartBookmark().getLessonIndex());
            String tc = lc + "T" + String.valueOf(topic.getStartBookmark().getTopicIndex());

            setVisibleFlag(false);
            if (topic.isPassed()) {
                markRolePlay();
            }
            setItemType(topic.getOrder());
            column = topic.getOrder();
            setItemType(column);

            // Topics of order 30 show their source as the override text when the alternate layout
            // or the title override setting is on.
            if ((Settings.getInstance().isAlternateLayout() || Settings.getInstance().isTitleOverrideEnabled()) && column == 30) {
                setOverrideText(topic.getSource());
            }

            // The topic code is shown only for set 100, or for set 103 when the current
            // assessment mode is not 18, 20 or 22. The alternate layout suppresses it in both cases.
            if (setNumber == 100 && Settings.isTopicCodeShown() && !Settings.getInstance().isAlternateLayout()) {
                setExtraText(tc);
                setTestButtonShown(true);
            } else if (setNumber == 103 && Settings.isFinalTopicCodeShown() && !Settings.getInstance().isAlternateLayout() && PlayerController.getInstance().navigator.getNavigation().getAssessmentMode() != 18 && PlayerController.getInstance().navigator.getNavigation().getAssessmentMode() != 20 && PlayerController.getInstance().navigator.getNavigation().getAssessmentMode() != 22) {
                setExtraText(tc);
                setTestButtonShown(true);
            }

            setAttempted(topic.isExpanded() && topic.isOpen());
            setNotScored(topic.isComplete());

        } else if (lesson != null) {
            setIndent(lesson.getDuration());
           
            // Rows -4 and -3 are the lesson's post-test and pre-test rows. They get item type 3,
            // are marked as role play when the lesson is required, and skip the visibility, code
            // label and attempt settings below.
            if (index == -4 || index == -3) {
                String lessonIndex;
                if (index == -4) {
                    lessonIndex = "L" + String.valueOf(lesson.getEndBookmark().getLessonIndex() + "PostTest");
                } else if (index == -3) {
                    lessonIndex = "L" + String.valueOf(lesson.getEndBookmark().getLessonIndex() + "PreTest");
                }
                setItemType(3);
                if (lesson.isRequired()) {
                    markRolePlay();
                }
            } else {

                // Example: an end bookmark with lesson index 2 gives the label "L2", which is
                // shown only for set 100 with lesson codes turned on.
                String lessonIndex = "L" + String.valueOf(lesson.getEndBookmark().getLessonIndex());

                setVisibleFlag(true);
                if (setNumber == 100 && Settings.isLessonCodeShown()) {
                    setExtraText(lessonIndex);
                    setTestButtonShown(true);
                }
                // The attempt-state setting overrides the lesson data and always shows the lesson
                // as not attempted.
                if (Settings.getInstance().isAttemptStateHidden()) {
                   setAttempted(false);
                } else {
                    setAttempted(lesson.isHidden() && lesson.isExpanded());
                }
                setNotScored(lesson.isComplete());
            }
        }
    }

    public CourseMapItem(String text, int index, Course course, Lesson lesson, Topic topic, int setNumber) {
        // A value of -1 is passed for each of the three scores.
        this(text, index, course, lesson, topic, setNumber, -1, -1, -1);
    }

    public int getCount() {
        return mode;
    }

    public boolean isDraggable() {
        return true;
    }

    public static ImageData getTestImage() {
        return testImage;
    }

    public static ImageData getHoverImage() {
        return hoverImage;
    }

    /**
     * Loads all five images only when normalImage is null, then waits on the shared tracker, so
     * every image is loaded by the time this returns.
     */
    public static void loadImages() {

        if (normalImage == null) {

            MediaTracker tracker = ImageLoader.getMediaTracker();

            normalImage = ImageLoader.loadIndexedImageByFormat(3, 5, tracker);
            activeImage = ImageLoader.loadIndexedImageByFormat(3, 6, tracker);
            inactiveImage = ImageLoader.loadIndexedImageByFormat(3, 0, tracker);
            hoverImage = ImageLoader.loadIndexedImageByFormat(3, 1, tracker);
            testImage = ImageLoader.loadIndexedImageByFormat(2, 69, tracker);
            ImageLoader.waitForImages(tracker);
        }
    }

}
