/*
 * Content page that presents itself to assistive technology as a window whose name is the page's
 * full text. Its action is a hyperlink object that collects every link item added to it. Adding a
 * LinkTextItem creates that object on first use and installs it on the context; later links join
 * it. setLimit rebuilds the text builder the context reads from. setVisible records a flag that
 * resetPage uses to decide whether accessibility is re-initialised. release drops the context and
 * the link.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.LinkTextItem;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageTextBuilder;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleHyperlink;
import javax.accessibility.AccessibleHypertext;
import javax.swing.text.AttributeSet;
import java.awt.Container;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;

public class HypertextPage extends Page implements Accessible,
        AccessibleHypertext {

    AccessibleContext accessibleContext;
    /**
     * Set by setVisible and read by resetPage. It starts false.
     */
    boolean visibilityFlag = false;

    // Accessors for the page text builder, used by PageAccessibility
    static PageTextBuilder getPageModel(HypertextPage hp) {
        return hp.pageHandler;
    }

    static PageTextBuilder getPageModelForAccess(HypertextPage hp) {
        return hp.pageHandler;
    }

    /**
     * Sets no description; a context made later through getAccessibleContext carries none unless
     * one is set.
     */
    public HypertextPage() {
    }

    /**
     * Single hyperlink object shared by all link items on the page. It is null until the first
     * LinkTextItem is added, and again after release.
     */
    private ComponentHyperlinkAccessible link;

    public HypertextPage(PageNavigator navigator, PageInfo pi) {
        super(navigator, pi);
        // Forces the context into existence during construction and gives it a fixed description.
        getAccessibleContext().setAccessibleDescription("content page");
    }

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new PageAccessibility(
                    this);
        }
        return accessibleContext;
    }

    /*
     * Methods that implement javax.accessibility.AccessibleHypertext.
     */

    public int getLinkIndex(int charIndex) {
        // Returns -1 for every index, so no character position is reported as belonging to a link.
        return -1;
    }

    public AccessibleHyperlink getLink(int index) {

        // The index is not consulted: whatever index is asked for, the shared link object or null
        // comes back.
        if (link != null) {
            return link;
        }

        return null;

    }

    public int getLinkCount() {
        // Counts only direct children. A page with three children, two of them LinkTextItems,
        // reports 2, while links inside child containers are not counted.
        int count = 0;
        // Look through the page for LinkTextItems
        for (int i = 0; i < getComponentCount(); i++) {
            // Increment the count if the current component is a LinkTextItem
            if (getComponent(i) instanceof LinkTextItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * The AccessibleText methods here report fixed values: no selection, zero characters, caret at
     * 0, and null for text, attributes and bounds.
     */
    public String getSelectedText() {
        return null;
    }

    public int getSelectionEnd() {
        return 0;
    }

    public int getSelectionStart() {
        return 0;
    }

    public AttributeSet getCharacterAttribute(int index) {
        return null;
    }

    public String getBeforeIndex(int part, int index) {
        return null;
    }

    public String getAfterIndex(int part, int index) {
        return null;
    }

    public String getAtIndex(int part, int index) {
        return null;
    }

    public int getCharCount() {
        return 0;
    }

    @Override
    public Component add(Component comp) {
        // The first LinkTextItem creates the shared hyperlink object and installs it as the
        // context's action. The cast holds because this class's getAccessibleContext only creates
        // PageAccessibility. Later link items are appended to the same object, so one action grows
        // with each link.
        if (comp instanceof LinkTextItem) {
            if (link == null) {
                link = new ComponentHyperlinkAccessible(
                        (LinkTextItem) comp);
                ((PageAccessibility) getAccessibleContext()).setAction(link);
            } else {
                link.addAction((LinkTextItem) comp);
            }
        }
        // Every component, link or not, is still added through the superclass.
        return super.add(comp);
    }

    public int getCaretPosition() {
        return 0;
    }

    public Rectangle getCharacterBounds(int index) {
        return null;
    }

    @Override
    public void setLimit(int lim) {
        super.setLimit(lim);
        // After the superclass applies the limit, the text builder is rebuilt from the current
        // items so the page name read by PageAccessibility reflects them. When there are no items,
        // the previous builder stays.
        if (getItems() != null) {
            pageHandler = new PageTextBuilder(getItems());
        }
    }

    @Override
    public void setVisible(boolean aFlag) {
        // In review mode the flag is set on the first show and on hide,
        // and cleared on a repeated show; otherwise it is always set.

        if (isReviewed()) {
            if (aFlag && !visibilityFlag) {
                visibilityFlag = true;
            } else if (!aFlag) {
                visibilityFlag = true;
            } else {
                visibilityFlag = false;
            }
        } else {
            visibilityFlag = true;
        }
        super.setVisible(aFlag);
    }

    public void refreshPage() {
        // Accessibility is re-initialised after every refresh, unlike resetPage, which checks the
        // visibility flag.
        super.refreshPage();
        initAccessibility();
    }

    public void resetPage() {
        super.resetPage();
        // When isReviewed() is false here, the flag decides. It is false only before any
        // setVisible call or after a repeated show made in review mode.
        if (visibilityFlag || isReviewed()) {
            initAccessibility();
        }
    }

    public int getIndexAtPoint(Point point) {
        return 0;
    }

    @Override
    public void release() {
        // Be sure to call superclass first. Then set all members to null if possible
        super.release();
        // Superclass release runs first. Clearing the context and link afterwards means a later
        // getAccessibleContext builds a new context whose action stays null until another
        // LinkTextItem is added.
        accessibleContext = null;
        link = null;
    }


    /**
     * Window-role context whose name is recomputed from the page's text builder on every query.
     */
    public static class PageAccessibility extends Container.AccessibleAWTContainer {

        private final HypertextPage owner;
        ComponentHyperlinkAccessible action;

        @Override
        public String getAccessibleName() {
            // Returns an empty string when the page has no text builder.
            if (HypertextPage.getPageModel(owner) != null) {
                return HypertextPage.getPageModelForAccess(owner).getAllText();
            }
            return "";
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        /**
         * {@inheritDoc}
         * 
         * Gets the AccessibleAction associated with this object if one exists
         * Otherwise returns null.
         */
        @Override
        public AccessibleAction getAccessibleAction() {
            // Null until the page's add method installs the hyperlink object.
            return action;
        }

        public void setAction(ComponentHyperlinkAccessible actionIn) {
            this.action = actionIn;
        }

        public PageAccessibility(HypertextPage owner) {
            // AccessibleAWTContainer is an inner class of Container, so the enclosing page must be
            // passed explicitly.
            owner.super();
            this.owner = owner;
        }
    }
}
