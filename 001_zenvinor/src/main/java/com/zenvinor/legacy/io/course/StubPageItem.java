/*
 * A page item of class code 9 that produces no on-screen view, since createView returns null for
 * any bounds and parent.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.PageItem2;

import java.awt.Rectangle;

public class StubPageItem extends PageItem
{
    public StubPageItem()
    {
        super();
    }


    public byte getClassCode()
    {
        return 9;
    }

    public PageItem2 createView(Rectangle bounds, com.zenvinor.legacy.awt.Page parent)
    {
        return null;
    }
}
