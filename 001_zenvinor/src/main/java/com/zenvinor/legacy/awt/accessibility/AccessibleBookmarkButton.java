/*
 * Gives a bookmark button an accessibility context whose role, name and description depend on
 * keyboard focus. The constructor names the button from the plain text of its second argument and
 * sets the begin-course description. updateForNavigation can later replace both with the caption
 * text and the bookmark description. The context is built on first request and dropped in reset,
 * and a rebuilt context starts without the name and description set earlier.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class AccessibleBookmarkButton extends com.zenvinor.legacy.awt.BookmarkButton implements Accessible {
    /**
     * Null until the first getAccessibleContext call, and set back to null by reset.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleBookmarkButton(String str, String str2, ActionListener actionListener) {
        super(str, str2, actionListener);
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(str2));
        AccessibleContext context = getAccessibleContext();
        context.setAccessibleDescription(PlayerContext.getString("M_BeginCourseDescription"));
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new BookmarkButtonAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    @Override
    public void updateForNavigation(PlayerController playerController) {
        super.updateForNavigation(playerController);
        playerController.navigator.getNavigation();
        // The caption and the bookmark description replace the constructor's values only when the
        // mode is 3 and the statistics report a current item. In every other case the earlier name
        // and description stay. The cast throws ClassCastException if getStatistics returns
        // another type.
        if (NavigationState.getCurrentMode() == 3 && ((CourseStatistics) PlayerContext.getInstance().getStatistics()).getCurrentItem() != null) {
            // The caption item is cast to TextItem, and its markup is reduced to plain text.
            getAccessibleContext().setAccessibleName(TextUtil.toPlainText(((TextItem) getCaptionItem()).getText()));
            AccessibleContext context = getAccessibleContext();
            context.setAccessibleDescription(PlayerContext.getString("M_BookmarkButtonDescription"));
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    /**
     * Focus is checked on every query. Without focus the button reports LABEL with empty name and
     * description. With focus it reports PUSH_BUTTON and the stored values.
     */
    public static class BookmarkButtonAccessibleContext extends Component.AccessibleAWTComponent {
        private final AccessibleBookmarkButton button;

        @Override
        public AccessibleRole getAccessibleRole() {
            if (this.button.hasFocus()) {
                return AccessibleRole.PUSH_BUTTON;
            }
            return AccessibleRole.LABEL;
        }

        @Override
        public String getAccessibleName() {
            if (this.button.hasFocus()) {
                return super.getAccessibleName();
            }
            return "";
        }

        @Override
        public String getAccessibleDescription() {
            if (this.button.hasFocus()) {
                return super.getAccessibleDescription();
            }
            return "";
        }

        public BookmarkButtonAccessibleContext(AccessibleBookmarkButton bookmarkButton) {
            // The qualified superclass call makes this button the enclosing component of the inner
            // AWT accessible context.
            bookmarkButton.super();
            this.button = bookmarkButton;
        }
    }
}
