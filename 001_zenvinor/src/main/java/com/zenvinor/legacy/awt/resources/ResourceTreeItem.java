/*
 * Tree item that turns the focused node into spoken text and exposes that text through an
 * accessibility context. speakNode fills speechText according to focusState and converts it to
 * plain text. It appends a localized new-window suffix for selectable items and announces the text
 * when asked to. The context's accessible name reads that same field. getItemText and getAllText
 * give per-node text that the container joins into its title.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.legacy.awt.tree.DrawableTreeItem;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;
import com.zenvinor.shared.util.StringUtil;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ResourceTreeItem
  extends BaseResourceTreeItem
  implements Accessible
{
  AccessibleContext accessibleContext;
  /**
   * Holds the text most recently built by speakNode; the accessibility context returns it as the
   * accessible name.
   */
  String speechText;
  
  /**
   * Created on first request; reset() clears it, so a later call builds a fresh context.
   */
  public AccessibleContext getAccessibleContext()
  {
    if (this.accessibleContext == null) {
      this.accessibleContext = new ResourceItemAccessibleContext(this);
    }
    return this.accessibleContext;
  }
  
  /**
   * Builds speechText by focus state (2: speech buffer, 1: tooltip plus cleaned formatted tooltip) and
   * speaks it only when the flag is true; other states keep the previous text.
   */
  protected void speakNode(TreeNode paramTreeNode, boolean paramBoolean)
  {
    // The superclass handling runs first, and speechBuffer is read only after it.
    super.speakNode(paramTreeNode, paramBoolean);
    if (this.focusState == FOCUS_CHILD) {
      this.speechText = this.speechBuffer.toString();
    } else if (this.focusState == FOCUS_ITEM) {
      this.speechText = ((DrawableTreeItem)paramTreeNode.getData()).buildTooltip();
      if (getFormattedTooltip() != null) {
        this.speechText = (this.speechText + " " + TextUtil.toPlainText(getFormattedTooltip()));
      }
    }
    // The whole result is converted to plain text again, including text kept from an earlier call
    // when focusState matched neither case.
    this.speechText = TextUtil.toPlainText(this.speechText);
    // Node data must be a ResourceItem. The endsWith check keeps the suffix from being added twice
    // when speechText still ends with it from a previous call.
    if ((StringUtil.isNotEmpty(this.speechText)) && (((ResourceItem)paramTreeNode.getData()).isSelectable())
      && (!this.speechText.endsWith(PlayerContext.getString("M_OpensNewWindow")))) {
      this.speechText += PlayerContext.getString("M_OpensNewWindow");
    }
    // only announce when asked to and there is something to say
    if ((this.speechText != null) && (this.speechText.length() > 0) && 
      (paramBoolean)) {
      AccessibilityUtil.announce(this.speechText);
    }
  }
  
  public String getItemText(TreeNode paramTreeNode)
  {
    String str = "";
    // Child focus uses the speech buffer, item focus uses the tooltip, and no focus uses the
    // label; any other state gives "".
    if (this.focusState == FOCUS_CHILD) {
      str = this.speechBuffer.toString();
    } else if (this.focusState == FOCUS_ITEM) {
      str = ((DrawableTreeItem)paramTreeNode.getData()).buildTooltip();
    } else if (this.focusState == FOCUS_NONE) {
      str = ((DrawableTreeItem)paramTreeNode.getData()).getLabel();
    }
    return TextUtil.toPlainText(str);
  }
  
  public String getAllText()
  {
    String str = "";
    // Requires rootNode to be set; the texts of its direct children are joined with no separator.
    Enumeration localEnumeration = this.rootNode.getChildren();
    while (localEnumeration.hasMoreElements()) {
      str = str + getItemText((TreeNode)localEnumeration.nextElement());
    }
    return str;
  }
  
  public void reset()
  {
    super.reset();
    this.accessibleContext = null;
  }
  
  public ResourceTreeItem(Rectangle paramRectangle, Container paramContainer)
  {
    super(paramRectangle, paramContainer);
  }

  public static class ResourceItemAccessibleContext
    extends Component.AccessibleAWTComponent
  {
    private final ResourceTreeItem item;
  
    public AccessibleRole getAccessibleRole()
    {
      // TREE is reported only while the item has focus and painting is not suppressed; in every
      // other case the role is AWT_COMPONENT.
      AccessibleRole localAccessibleRole = AccessibleRole.AWT_COMPONENT;
      if (this.item.hasFocus()) {
        if (!OffscreenImageContainer.suppressPaint) {
          return AccessibleRole.TREE;
        }
      }
      return localAccessibleRole;
    }
  
    public String getAccessibleName()
    {
      String str1 = "";
      String str2 = str1;
      // The name is "" unless the item has focus and painting is not suppressed; it is null if
      // speechText has not been set yet.
      if (this.item.hasFocus()) {
        if (!OffscreenImageContainer.suppressPaint) {
          str2 = this.item.speechText;
        }
      }
      return str2;
    }
  
    public ResourceItemAccessibleContext(ResourceTreeItem paramResourceTreeItem)
    {
      paramResourceTreeItem.super();
      this.item = paramResourceTreeItem;
    }
  }
}
