/*
 * Models one answer choice on an assessment page as a group of text and image children around a
 * choice button. The constructor picks the button by child index, records whether this choice is
 * expected to be selected, and wires listeners. The button's action goes to an
 * AssessmentItemActionListener that hands the choice to its MultiChoicePage, and clicks on the
 * group or on eligible children are forwarded to the button. Selection changes only through
 * setSelected, which updates the button's focused look and redraws feedback.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.legacy.awt.ImageItem;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.Renderable;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.event.FocusWorkHandler;
import com.zenvinor.legacy.awt.event.ItemFocusBehavior;
import com.zenvinor.legacy.io.course.MultiChoiceItem;
import com.zenvinor.legacy.io.course.QuestionButtonItem2;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Rectangle;

public class AssessmentChoiceItem extends ItemGroup {
    protected boolean selected;
    protected ButtonItem choiceButton;
    private boolean expectedSelected;

    public boolean isVisibleFlag() {
        return true;
    }

    void attachFocusListener(Component item) {
        if (!Settings.getInstance().isAccessibleMode()) {
            return;
        }
        if (focusTarget != null) {
            item.addFocusListener(new FocusWorkHandler(focusTarget, page));
        }
    }

    protected void addClickListeners(FocusableComponent button) {
        for (int i = 0; i < getComponentCount(); i++) {
            Component component = getComponent(i);
            // Only text and image children that have a behavior forward clicks to the choice
            // button, and only while the page is active. They leave the tab order so
            // keyboard focus stays on the button.
            if (((component instanceof TextItem) || (component instanceof ImageItem)) && page.active2) {
                if (!((PageItem2) component).hasBehavior()) {
                    continue;
                }
                ((PageItem2) component).addActionListener(new GatedActionListener(button, page));
                component.addMouseListener(new ItemFocusBehavior((ButtonItem) button));
                ((PageItem2) component).setFocusTraversable(false);
            }
        }
    }

    /**
     * The flag enables or disables the button only; it does not change the selected state.
     */
    void setChoiceState(boolean chosen) {
        this.choiceButton.setEnabled(chosen);
    }

    /**
     * Both reset and dispose null the button, so setChoiceState called afterwards throws
     * NullPointerException.
     */
    public void reset() {
        super.reset();
        this.choiceButton = null;
        this.page = null;
    }

    public void dispose() {
        super.dispose();
        this.choiceButton = null;
        this.page = null;
    }

    /**
     * Limits, count and score come from the item source, which must be a MultiChoiceItem or these
     * casts throw ClassCastException.
     */
    public int getMinChoices() {
        return ((MultiChoiceItem) this.itemSource).getMinChoices();
    }

    public int getMaxChoices() {
        return ((MultiChoiceItem) this.itemSource).getMaxChoices();
    }

    public int getChoiceCount() {
        return ((MultiChoiceItem) this.itemSource).getChoiceCount();
    }

    public int getScore() {
        return ((MultiChoiceItem) this.itemSource).getScore();
    }

    /**
     * Returns the selection state; the arrow page uses it to find the first selected choice.
     */
    public boolean isRequired() {
        return this.selected;
    }

    /**
     * Nothing changes unless the item is interactive. markForce reapplies the same value and
     * redraws feedback even when the selection is unchanged.
     */
    protected void setSelected(boolean sel, boolean markForce) {
        if (isInteractive()) {
            if (sel != this.selected || markForce) {
                this.selected = sel;
                ((Renderable) this.choiceButton).setFocused(this.selected);
                AssessFeedback.decorateFeedback(this, markForce);
            }
        }
    }

    void deselect() {
        setSelected(false, false);
    }

    void toggleSelected() {
        setSelected(!this.selected, false);
    }

    void initChoice() {
        AssessmentItemActionListener actionListener = new AssessmentItemActionListener(this, (MultiChoicePage) this.page);
        this.choiceButton.addActionListener(actionListener);
        this.addMouseListener(new ItemFocusBehavior(this.choiceButton));
        this.addActionListener(new GatedActionListener(this.choiceButton, this.page));
        this.attachFocusListener(this.choiceButton);
        this.addClickListeners(this.choiceButton);
    }

    /**
     * Forces deselection with markForce set, so feedback is redrawn even when the choice was
     * already unselected.
     */
    void deactivate2() {
        super.deactivate2();
        this.setSelected(false, true);
    }

    void setActive(boolean active) {
        super.setActive(active);
        AssessFeedback.decorateFeedback(this, true);
    }

    /**
     * True when the selection matches the expectation: expected and selected gives true, expected
     * but unselected gives false, and unexpected and unselected gives true.
     */
    public boolean isNavigable() {
        return this.expectedSelected == this.selected;
    }

    public boolean isActive() {
        return super.isActive();
    }

    public boolean getExpectedState() {
        return this.expectedSelected;
    }

    public AssessmentChoiceItem(QuestionButtonItem2 itemSource, AssessmentPage page, Rectangle[] subItemBounds,
                                int choiceItemNum, boolean isExpected) {
        super(itemSource, page, subItemBounds);
        this.expectedSelected = isExpected;
        // choiceItemNum is a child index whose component must be a ButtonItem. initChoice has to
        // run after this assignment because it registers listeners on the button.
        this.choiceButton = (ButtonItem) this.getComponent(choiceItemNum);
        this.initChoice();
        ColorUtil.applyColors(this, false);
    }
}
