package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ChildItem;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.event.ActionComponent;
import com.zenvinor.legacy.awt.event.ComponentMouseHandler;
import com.zenvinor.legacy.awt.event.FocusWorkHandler;
import com.zenvinor.legacy.io.course.PageItem;
import com.zenvinor.legacy.io.course.QuestionButtonItem2;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.io.TextUtil;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One question of an assessment page: a container holding the page items of one course item,
 * plus the answer state the page scores. isNavigable tells whether the answer is right and
 * isRequired whether one is given; subclasses add the answer control.
 */
public class ItemGroup extends Container implements ChildItem, ActionComponent {
    protected QuestionButtonItem2 itemSource;
    protected AssessmentPage page;
    protected PageItem2[] items;
    /**
     * First text of the group, repainted when the answer control gains focus.
     */
    protected PageItem2 focusTarget;
    /**
     * Plain text of the group's texts, the start of every spoken label.
     */
    protected String headerText;
    /**
     * Set once the attempt is settled; the answer is then shown as right or wrong and can no
     * longer change.
     */
    protected boolean active;
    private String label;
    private ActionListener actionListener;

    /**
     * Items are placed in the group's own coordinates; the group covers all of them. Without
     * bounds, each item keeps the bounds of its course item.
     */
    public ItemGroup(QuestionButtonItem2 itemSource, AssessmentPage page, Rectangle[] bounds) {
        this.itemSource = itemSource;
        this.page = page;
        setLayout(null);
        PageItem[] sources = itemSource.getItems();
        items = new PageItem2[sources.length];
        Rectangle area = null;
        for (int i = 0; i < sources.length; i++) {
            Rectangle r = (bounds != null && i < bounds.length && bounds[i] != null) ? bounds[i] : sources[i].bounds;
            items[i] = PageItem2.createItem(new Rectangle(r), sources[i], page);
            area = (area == null) ? new Rectangle(r) : area.union(r);
        }
        if (area == null)
            area = new Rectangle();
        setBounds(area);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            // setBounds, as an entry item moves its text area on the page in setLocation.
            Rectangle r = items[i].getBounds();
            items[i].setBounds(r.x - area.x, r.y - area.y, r.width, r.height);
            add(items[i]);
            if (items[i] instanceof TextItem && ((TextItem)items[i]).getText() != null) {
                if (focusTarget == null)
                    focusTarget = items[i];
                text.append(TextUtil.toPlainText(((TextItem)items[i]).getText())).append(' ');
            }
        }
        if (text.length() > 0)
            headerText = text.toString().trim();
    }

    void attachFocusListener(Component item) {
        if (focusTarget != null)
            item.addFocusListener(new FocusWorkHandler(focusTarget, page));
    }

    /**
     * Keeps the text a screen reader gives for the group, e.g. the choice text and its state.
     */
    protected void showLabel(String text, boolean speakNow) {
        label = text;
    }

    /**
     * Lets the page rebuild its spoken text after a label changed.
     */
    void announce() {
        if (page != null)
            page.announcePage(false);
    }

    public String getAccessibleText() {
        return label != null ? label : headerText;
    }

    public boolean isInteractive() {
        return !active;
    }

    /**
     * Clears the settled state for a new attempt.
     */
    void deactivate2() {
        active = false;
    }

    void setActive(boolean settled) {
        active = settled;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The behaviours of the items (feedback on a click) work only while the question is settled.
     */
    void applyItemState(boolean settled, int position) {
        for (int i = 0; i < items.length; i++)
            items[i].setActionEnabled(settled);
    }

    void applyOldTemplateOffset() {
        for (int i = 0; i < items.length; i++)
            items[i].adjustTemplateOffset();
    }

    /**
     * True when the answer is right. A group with nothing to answer is never wrong.
     */
    public boolean isNavigable() {
        return true;
    }

    /**
     * True when an answer is given.
     */
    public boolean isRequired() {
        return false;
    }

    public void addActionListener(ActionListener listener) {
        if (actionListener == null)
            ComponentMouseHandler.attach(this);
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    public void fireAction(ActionEvent event) {
        if (actionListener != null)
            actionListener.actionPerformed(event);
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isEnabledFlag() {
        return false;
    }

    public boolean isVisibleFlag() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }

    public void onNavigate(int row, int column, NavigationState state) {
    }

    public void reset() {
        for (int i = 0; i < items.length; i++)
            items[i].reset();
    }

    public void dispose() {
        for (int i = 0; i < items.length; i++)
            items[i].dispose();
        actionListener = null;
    }

    public void applyVisibility() {
        for (int i = 0; i < items.length; i++)
            items[i].applyVisibility();
    }
}
