/*
 * Shows a MatchingItem set up as one row and two columns, through a HotspotItem or, in Section 508
 * accessibility mode, through a class loaded by reflection. createAwtObject passes this item, the
 * parent page, the bounds, the row count, the selected index and the column count to whichever
 * constructor it uses. The Class objects for the reflective constructor signature are looked up
 * once and cached in four static fields.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.HotspotItem;
import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * A sequence item, shown through a HotspotItem.
 */

public class SequenceItem extends MatchingItem {
    public SequenceItem()
    {
        // Both counts are set before any readFrom, so a new item renders as one row by two
        // columns.
        super.rowCount = 1;
        super.columnCount = 2;
    }

    public ItemGroup createAwtObject(
            AssessmentPage parent,
            Rectangle[] bounds) {
        HotspotItem sequence = null;
        // In Section 508 mode the accessible variant is loaded by reflection.
        if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().
            getBoolean("SECTION_508_MODE")) {
            String clazzName = "com.zenvinor.legacy.awt.assess.MatchingAssessPanel";
            try {
                Class clazz = Class.forName(clazzName);
                // getConstructor needs exact types, so the accessible class must take
                // (SequenceItem, AssessmentPage, Rectangle[], Integer, Integer, Integer) with
                // boxed Integers; "[Ljava.awt.Rectangle;" is the JVM name of Rectangle[]. Only the
                // first integerClass expression loads the class, and the next two reuse it.
                Constructor ctor =
                    clazz.getConstructor(new Class[] {
                                         itemClass2 == null ? (itemClass2 =
                        classForName("com.zenvinor.legacy.io.course.SequenceItem")):
                        itemClass2,
                                         assessClass == null ? (assessClass =
                        classForName("com.zenvinor.legacy.awt.assess.AssessmentPage")):
                        assessClass,
                                         rectangleArrayClass == null ? (rectangleArrayClass =
                        classForName("[Ljava.awt.Rectangle;")) :
                        rectangleArrayClass,
                                         integerClass == null ? (integerClass =
                        classForName("java.lang.Integer")) : integerClass,
                                         integerClass == null ? (integerClass =
                        classForName("java.lang.Integer")) : integerClass,
                                         integerClass == null ? (integerClass =
                        classForName("java.lang.Integer")) : integerClass
                });
                sequence =
                        (HotspotItem) ctor.newInstance(new Object[] {
                        this,
                        parent,
                        bounds,
                        new Integer(super.rowCount),
                        new Integer(super.selectedIndex),
                        new Integer(super.columnCount)
                });
            }
            catch (Exception e) {
                // On failure sequence stays null and null is returned. A NoClassDefFoundError
                // thrown by classForName is an Error, which this catch does not stop.
                e.printStackTrace();
                System.out.println(new StringBuffer().append(
                        "SequenceItem: asAWTObject(): Error loading ").append(
                        clazzName).append(e.toString()).toString());
            }
        } else
        sequence =
                new HotspotItem(this,
                                parent,
                                bounds,
                                super.rowCount,
                                super.selectedIndex,
                                super.columnCount);
        return sequence;
    }

    public byte getClassCode() {
        return 35;
    }
    protected String version22 = "1";

    /**
     * Adds nothing to the parent's stream format; version22 keeps its default because nothing is
     * read into it.
     */
    public void readFrom(SerializeDataInputStream s) throws IOException {
        super.readFrom(s);
    }

    static Class classForName(String name)
      {
        try {
          return Class.forName(name);
        }
        catch (ClassNotFoundException cnf) { throw new NoClassDefFoundError(cnf.getMessage()); }

      }

        static Class integerClass;
        static Class rectangleArrayClass;
        static Class assessClass;
        static Class itemClass2;
}
