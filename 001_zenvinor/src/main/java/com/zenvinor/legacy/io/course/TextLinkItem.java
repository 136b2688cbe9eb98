/*
 * Reads a text-link page item: a link style and an array of link strings after the parent's
 * fields, with a default colour, colour key and link index. It ensures a one-element behaviour
 * array with itemId 55 exists, building it in the bounds constructor or after reading otherwise.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;

public class TextLinkItem extends PageItem
{
    protected String color;
    protected String colorKey;
    protected String[] links;
    protected String linkStyle;
    /**
     * -1 until setLinkIndex is called; linkIndexSet tells an explicitly set -1 apart from this
     * default.
     */
    public int linkIndex = -1;
    public boolean linkIndexSet = false;
    public static final int DEFAULT_LINK_STYLE = 1;
    
    private void initStyles() {
        this.branchArray = new ItemBehavior2[1];
        this.branchArray[0] = new ItemBehavior2();
        this.branchArray[0].itemId = 55;
    }
    
    /**
     * Leaves an existing branchArray alone and installs the default only when none is present.
     */
    private void ensureStyles() {
        if (this.branchArray == null) {
            this.initStyles();
        }
    }
    
    /**
     * Writes the inherited type field; readFrom uses it to force type 31.
     */
    public void setIndex(final int type) {
        this.type = type;
    }
    
    @Override
    public byte getClassCode() {
        return 56;
    }
    
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        super.readFrom(in);
        this.linkStyle = in.readOptionalString();
        this.links = in.readStringArray();
        // The type is forced to 31 whatever the parent read, and the default behaviours are added
        // only if reading left none.
        this.setIndex(31);
        this.ensureStyles();
    }
    
    public void setColor(final String color) {
        this.color = color;
    }
    
    public void setColorKey(final String colorKey) {
        this.colorKey = colorKey;
    }
    
    public String getColorKey() {
        return this.colorKey;
    }
    
    public void setLinks(final String[] links) {
        this.links = links;
    }
    
    public void setLinkIndex(final int linkIndex) {
        this.linkIndexSet = true;
        this.linkIndex = linkIndex;
    }
    
    public String getColor() {
        return this.color;
    }
    
    public String[] getLinks() {
        return this.links;
    }
    
    public TextLinkItem(final Rectangle bounds) {
        super(bounds);
        this.linkIndex = -1;
        this.linkStyle = "1";
        this.colorKey = "M_TextPainterLinksTextColor";
        this.color = ColorUtil.toColorString(Color.black);
        this.initStyles();
    }
    
    public TextLinkItem() {
        this.linkIndex = -1;
        this.linkStyle = "1";
        this.colorKey = "M_TextPainterLinksTextColor";
        this.color = ColorUtil.toColorString(Color.black);
    }
}
