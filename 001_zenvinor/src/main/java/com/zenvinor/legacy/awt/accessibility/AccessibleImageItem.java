/*
 * Exposes an image item to assistive tools as an ICON. It is named with the localized image prefix
 * and described by the text of its attached text item. Nothing is set at construction; the values
 * appear only once loadResources succeeds. A context rebuilt after reset stays blank until
 * loadResources runs again.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Rectangle;
import java.io.IOException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class AccessibleImageItem extends com.zenvinor.legacy.awt.ImageItem implements Accessible {
    /**
     * Created on first request and cleared by reset.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleImageItem(Rectangle rectangle, String str, boolean z) {
        super(rectangle, str, z);
    }

    public AccessibleImageItem(Rectangle rectangle, ImageData imageData, boolean z) {
        super(rectangle, imageData, z);
    }

    public AccessibleImageItem(Rectangle rectangle, int i, int i2, boolean z) {
        super(rectangle, i, i2, z);
    }

    public AccessibleImageItem() {
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new ImageItemAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    @Override
    public void loadResources() throws IOException {
        super.loadResources();
        // Name and description are assigned only after super.load returns, so an IOException
        // leaves them unchanged. The name is the localized image prefix. The description comes
        // from the description item's text, when there is one.
        AccessibleContext context = getAccessibleContext();
        context.setAccessibleName(TextUtil.toPlainText(PlayerContext.getString("M_ImagePrefix")));
        if (this.textItem != null) {
            getAccessibleContext().setAccessibleDescription(TextUtil.toPlainText(this.textItem.getText()));
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    /**
     * The role is always ICON. Name and description come from the values stored by loadResources,
     * through the inherited AWT behaviour.
     */
    public static class ImageItemAccessibleContext extends Component.AccessibleAWTComponent {
        private final AccessibleImageItem owner;

        public ImageItemAccessibleContext(AccessibleImageItem imageItem) {
            // The qualified superclass call binds the inner AWT context to this image item.
            imageItem.super();
            this.owner = imageItem;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.ICON;
        }
    }
}
