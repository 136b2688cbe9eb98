/*
 * Runs the assessment toolbar, a FlowLayout row of lazily created buttons for end test, answer
 * later, test status and skip test, each with a keyboard shortcut that reaches the same listener
 * as a click. The set…Enabled methods and setEndTestVisible create their button on the first call
 * and then show or hide it. setPendingQuestion stores a target that commitPendingAnswer later
 * applies to the shared NavigationState and then clears. paint resizes button labels and reruns
 * the layout before drawing, and reset disposes every button and drops the controller, navigation
 * state and factory.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.ToolbarDelegate;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;

public class NavigationBar extends Container implements ToolbarDelegate {
    private TextItem titleItem;
    protected PlayerController controller;
    private ResizableButtonFactory buttonFactory;
    /**
     * pendingIndex and pendingPosition are -1 when nothing is pending; pendingFlag tells
     * commitPendingAnswer that currentPage holds a page to apply.
     */
    private int pendingIndex;
    private boolean pendingFlag;
    private int pendingPosition;
    private Page currentPage;
    private NavigationState navigationState;
    Insets insets;
    protected String styleName;
    /**
     * Read by isStyleShown, where true lets paint fill the background; the constructor sets it
     * when an AssessmentToolbar color is configured.
     */
    private boolean audioHidden;
    ImageButton skipTestButton;
    ImageButton endTestButton;
    ImageButton answerLaterButton;
    ImageButton statusButton;
    public String skipTestKey;
    public String endTestKey;
    public String answerLaterKey;
    /**
     * Set at its declaration rather than in the constructor like the other three keys; reset sets
     * all four to null.
     */
    public String statusKey = "AssessmentStatusButton";

    /**
     * These static setters return the value they store, so other classes in the package can set a
     * pending field and use the value in one expression.
     */
    static int setPendingIndex(NavigationBar navBar, int index) {
        navBar.pendingIndex = index;
        return index;
    }

    static boolean setPendingFlag(NavigationBar navBar, boolean flag) {
        navBar.pendingFlag = flag;
        return flag;
    }

    static int setPendingPosition(NavigationBar navBar, int position) {
        navBar.pendingPosition = position;
        return position;
    }

    static NavigationState getNavigationState(NavigationBar navBar) {
        return navBar.navigationState;
    }

    static Page setCurrentPage(NavigationBar navBar, Page page) {
        navBar.currentPage = page;
        return page;
    }

    /**
     * Sets where commitPendingAnswer goes: the question at position and, for a sub question, its
     * index and page. A null page leaves the page out.
     */
    public void setPendingQuestion(int position, int index, Page page) {
        pendingPosition = position;
        pendingIndex = index;
        pendingFlag = page != null;
        currentPage = page;
    }

    public boolean isEndTestShown() {
        // False once clear has hidden the button, even if it is still enabled.
        return endTestButton != null && endTestButton.isEnabled() && endTestButton.isVisible();
    }

    /**
     * Clicks and the keyboard shortcut both go to an AlignmentResetListener, and the button is
     * added at the end of the row.
     */
    private void createEndTestButton() {
        Object[] labels = new Object[] { endTestKey, null, "Assessment End Test Button" };
        endTestButton = buttonFactory.createButton(labels);
        AlignmentResetListener listener = new AlignmentResetListener(this);
        endTestButton.registerListener(listener);
        endTestButton.setMnemonic(88, true, true);
        ButtonItem.addButtonAndListenerForKeyAcceleration(endTestButton, listener);
        add(endTestButton);
    }

    public void setEndTestVisible(boolean visible) {
        if (endTestButton == null) {
            createEndTestButton();
        }
        if (endTestButton != null) {
            // FlowLayout alignment 0 is LEFT and 1 is CENTER, so showing the end test button
            // centres the row and hiding it left-aligns it. Showing enables before making visible,
            // and hiding hides before disabling.
            int alignment = 0;
            if (visible) {
                alignment = 1;
                endTestButton.setEnabled(visible);
                endTestButton.setVisible(visible);
            } else {
                endTestButton.setVisible(visible);
                endTestButton.setEnabled(visible);
            }
            // The alignment is applied only with a FlowLayout, which the constructor installs.
            if (getLayout() instanceof FlowLayout) {
                ((FlowLayout) getLayout()).setAlignment(alignment);
            }
        }
    }

    public void setSkipTestVisible(boolean visible) {
    }

    public void setAnswerLaterVisible(boolean visible) {
    }

    public void setStatusVisible(boolean visible) {
    }

    public void setTitleVisible(boolean visible) {
    }

    private void createAnswerLaterButton() {
        Object[] labels = new Object[] { answerLaterKey, null, "Assessment Answer Later Button" };
        answerLaterButton = buttonFactory.createButton(labels);
        ForwardingActionListener listener = new ForwardingActionListener(this);
        answerLaterButton.registerListener(listener);
        answerLaterButton.setMnemonic(65, true, true);
        ButtonItem.addButtonAndListenerForKeyAcceleration(answerLaterButton, listener);
        add(answerLaterButton);
    }

    /**
     * Uses the same order as setEndTestVisible, enabling before showing or hiding before
     * disabling; the first call creates the button even when enabled is false.
     */
    public void setAnswerLaterEnabled(boolean enabled) {
        if (answerLaterButton == null) {
            createAnswerLaterButton();
        }
        if (answerLaterButton != null) {
            if (enabled) {
                answerLaterButton.setEnabled(enabled);
                answerLaterButton.setVisible(enabled);
            } else {
                answerLaterButton.setVisible(enabled);
                answerLaterButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Leaving the Test Status page first brings back the position saved when it opened and the
     * controller's mode. The section index is applied only when the controller is ready, and the
     * pending page only when flagged. Events are fired after the state is set, then the pending
     * fields return to -1 and false.
     */
    public void commitPendingAnswer() {
        controller.navigator.getNavigation().restoreSavedPosition();
        // changeMode is called with the controller's current mode, so it reapplies that mode
        // rather than switching to another.
        controller.changeMode(controller.getMode());
        if (controller.ready) {
            navigationState.setSectionIndex(pendingPosition);
        }
        // pendingFlag true needs a non-null currentPage; setPendingQuestion keeps the two
        // together, but the static setters can set them apart.
        if (pendingFlag) {
            // In review mode the assessment is told of the selection before the page is set and
            // the events fire.
            if (currentPage.assessment.isReviewMode()) {
                currentPage.assessment.onSelectionChanged(pendingIndex);
            }
            navigationState.setPageAndFire(pendingIndex, currentPage);
        }
        navigationState.fireNavigationEvents();
        controller.setReady(false);
        // Pending state returns to the constructor's values, so a second call without
        // setPendingQuestion skips the page step and, if the controller is ready, sets section
        // index -1.
        currentPage = null;
        pendingFlag = false;
        PlayerController controller = this.controller;
        pendingPosition = -1;
        pendingIndex = -1;
    }

    /**
     * Like skip test, and unlike end test and answer later, this button turns off its focus
     * highlight.
     */
    private void createStatusButton() {
        Object[] labels = new Object[] { statusKey, null, "Assessment Status Button" };
        statusButton = buttonFactory.createButton(labels);
        ToolbarUpdateListener listener = new ToolbarUpdateListener(this);
        statusButton.registerListener(listener);
        statusButton.setFocusHighlightEnabled(false);
        statusButton.setMnemonic(83, true, true);
        ButtonItem.addButtonAndListenerForKeyAcceleration(statusButton, listener);
        add(statusButton);
    }

    /**
     * The constructor already creates this button, so the null branch runs only after reset has
     * cleared it.
     */
    public void setStatusEnabled(boolean enabled) {
        if (statusButton == null) {
            createStatusButton();
        }
        if (statusButton != null) {
            if (enabled) {
                statusButton.setEnabled(enabled);
                statusButton.setVisible(enabled);
            } else {
                statusButton.setVisible(enabled);
                statusButton.setEnabled(enabled);
            }
        }
    }

    /**
     * The tooltip text also becomes the owner text of the current focus highlight, if one exists;
     * clicks go to a SkipTestListener.
     */
    private void createSkipTestButton() {
        Object[] labels = new Object[] { skipTestKey, null, "Skip Test Button" };
        skipTestButton = buttonFactory.createButton(labels);
        skipTestButton.setFormattedTooltip(PlayerContext.getString("M_SkipTestToolTip"));
        if (FocusHighlight.getCurrent() != null) FocusHighlight.getCurrent().setOwnerText(skipTestButton, skipTestButton.getFormattedTooltip());
        SkipTestListener listener = new SkipTestListener(this);
        skipTestButton.registerListener(listener);
        skipTestButton.setFocusHighlightEnabled(false);
        skipTestButton.setMnemonic(75, true, true);
        ButtonItem.addButtonAndListenerForKeyAcceleration(skipTestButton, listener);
        add(skipTestButton);
    }

    /**
     * Unlike the other setters, this one changes enabled before visibility in both directions.
     */
    public void setSkipTestEnabled(boolean enabled) {
        if (skipTestButton == null) {
            createSkipTestButton();
        }
        if (skipTestButton != null) {
            skipTestButton.setEnabled(enabled);
            skipTestButton.setVisible(enabled);
        }
    }

    /**
     * True gives the focus to the toolbar's first focusable button.
     */
    public void setFocusEnabled(boolean enabled) {
        // Passing false does nothing, and focus is not taken away.
        if (enabled) {
            Component first = ComponentLocator.findFirstFocusable(this);
            if (first != null) {
                first.requestFocus();
            }
        }
    }

    /**
     * Hides every child without disabling it and sets the row back to left alignment; the set
     * methods show a button again.
     */
    public void clear() {
        if (getLayout() instanceof FlowLayout) {
            ((FlowLayout) getLayout()).setAlignment(0);
        }
        for (int index = 0; index < getComponentCount(); ++index) {
            getComponent(index).setVisible(false);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return PlayerContext.getInstance().getDimension("AssessmentToolbar");
    }

    @Override
    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    /**
     * Each button is reset and disposed before it is dropped. Afterwards buttonFactory and
     * controller are null, so the set methods cannot create buttons and commitPendingAnswer has no
     * controller; a new NavigationBar is needed.
     */
    public void reset() {
        if (statusButton != null) {
            statusButton.reset();
            statusButton.dispose();
            statusButton = null;
        }
        if (answerLaterButton != null) {
            answerLaterButton.reset();
            answerLaterButton.dispose();
            answerLaterButton = null;
        }
        if (skipTestButton != null) {
            skipTestButton.reset();
            skipTestButton.dispose();
            skipTestButton = null;
        }
        if (endTestButton != null) {
            endTestButton.reset();
            endTestButton.dispose();
            endTestButton = null;
        }
        currentPage = null;
        answerLaterKey = null;
        endTestKey = null;
        skipTestKey = null;
        statusKey = null;
        navigationState = null;
        controller = null;
        buttonFactory = null;
        titleItem = null;
    }

    @Override
    public void paint(Graphics graphics) {
        // A null Graphics skips the whole paint, layout included.
        if (graphics != null) {
            Graphics childGraphics;
            // The background is filled only when the bar is visible, isStyleShown is true and a
            // style name is set, and it is drawn on a copy of the Graphics so the caller's color
            // is not changed.
            if (isVisible() && isStyleShown() && styleName != null) {
                childGraphics = graphics.create();
                childGraphics.setColor(PlayerContext.getInstance().getColor(styleName));
                childGraphics.fillRect(0, 0, getBounds().width, getBounds().height);
                childGraphics.dispose();
            }
            // Each ImageButton label is measured with this Graphics and its width passed to the
            // button before layoutContainer, so FlowLayout places the buttons by their current
            // text widths.
            for (int i = 0; i < getComponentCount(); ++i) {
                Component component = getComponent(i);
                if (component instanceof ImageButton) {
                    ImageButton button = (ImageButton) component;
                    if (button.labelItem != null) {
                        button.labelItem.measureAndResize(graphics);
                        button.setContentWidth(button.labelItem.getBounds().width);
                    }
                }
            }
            getLayout().layoutContainer(this);
            super.paint(graphics);
        }
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isStyleShown() {
        // A disabled background overrides audioHidden.
        if (PlayerContext.isBackgroundDisabled()) {
            return false;
        }
        return audioHidden;
    }

    public void setAudioHidden(boolean hidden) {
        audioHidden = hidden;
    }

    public NavigationBar() {
        answerLaterKey = "AssessmentAnswerLaterButton";
        endTestKey = "AssessmentEndTestButton";
        skipTestKey = "TestSummarySkipTestButton";
        statusButton = null;
        answerLaterButton = null;
        endTestButton = null;
        skipTestButton = null;
        audioHidden = false;
        styleName = null;
        insets = null;
        currentPage = null;
        pendingPosition = -1;
        pendingFlag = false;
        pendingIndex = -1;
        buttonFactory = null;
        titleItem = null;
        // The controller and its navigation state are fetched once here and kept until reset, so
        // PlayerController.getInstance() must already return a controller with a navigator.
        controller = PlayerController.getInstance();
        navigationState = controller.navigator.getNavigation();
        buttonFactory = ResizableButtonFactory.getInstance();
        currentPage = null;
        PlayerController controller = this.controller;
        pendingPosition = -1;
        pendingFlag = false;
        pendingIndex = -1;
        int insetX = PlayerContext.getInstance().getInt("AssessmentToolbar_INSET_X");
        int insetY = PlayerContext.getInstance().getInt("AssessmentToolbar_INSET_Y");
        setInsets(new Insets(insetY, insetX, insetY, insetX));
        // FlowLayout(0, 10, 1) gives left alignment, a 10-pixel horizontal gap and a 1-pixel
        // vertical gap.
        setLayout(new FlowLayout(0, 10, 1));
        setBounds(PlayerContext.getInstance().getRectangle("AssessmentToolbar"));
        getLayout().layoutContainer(this);
        ColorUtil.applyColors(this, false);
        // The bar gets a style name and a painted background only when an AssessmentToolbar color
        // is configured.
        if (PlayerContext.getInstance().getColor("AssessmentToolbar") != null) {
            setStyleName("AssessmentToolbar");
            setAudioHidden(true);
        }
        // The status button exists from the start but begins hidden and disabled.
        createStatusButton();
        setStatusEnabled(false);
    }
}
