/*
 * Builds the display page for a case-study page and reads its serialized data. createPage chooses
 * between a plain CaseStudyGroup and an accessible subclass loaded by reflection, and gives either
 * one the navigator and this page. readFrom lets MultiItemPage read its fields first, then reads
 * this class's question items, a version string and the nested pages, in that fixed order. The
 * Class objects that the reflective constructor lookup needs are cached in two static fields,
 * filled through loadClass on first use.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.CaseStudyGroup;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

public class CaseStudy extends MultiItemPage {
    public CaseStudy() {}

    public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator
                                                    navigator) {
        CaseStudyGroup page = null;
        // In Section 508 mode the accessible variant is loaded by reflection.
        if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().
            getBoolean("SECTION_508_MODE")) {
            String clazzName = "com.zenvinor.legacy.awt.assess.AccessibleCaseStudyGroup";
            // Class.forName, getConstructor and newInstance failures are Exceptions, so the catch
            // below logs them and leaves page null, and the caller gets null. A
            // NoClassDefFoundError from loadClass is an Error, which that catch does not stop.
            try {
                Class clazz =
                    Class.forName(clazzName);
                // getConstructor matches exact parameter types, so the accessible class must
                // declare a public constructor taking (PageNavigator, CaseStudy) in that order,
                // the same order as the newInstance arguments.
                Constructor ctor =
                    clazz.getConstructor(new Class[] {
                                         playerClassRef == null ? (playerClassRef =
                                                 loadClass("com.zenvinor.legacy.player.PageNavigator")) :
                                                 playerClassRef,
                                         pageClassRef == null ? (pageClassRef =
                                                 loadClass("com.zenvinor.legacy.io.course.CaseStudy")) :
                                                 pageClassRef
                });
                page =
                        (CaseStudyGroup) ctor.newInstance(new Object[] {
                                                         navigator, this
                });
            }
            catch (Exception e) {
                e.printStackTrace();
                System.out.println(new StringBuffer().append(
                        "PageCaseStudy: asAWTObject(): Error loading ").append(
                        clazzName).append(e.toString()).toString());
            }
        }
        else page = new CaseStudyGroup(navigator, this);
        return page;
    }

    private QuestionButtonItem2[] items3;

    public Page[] getPages() {
        return pages;
    }

    public void setPages(Page[] toks) {
        pages = toks;
    }

    protected String version18 = "1";
    protected Page[] pages;

    /**
     * The stream must hold the parent fields, then the QuestionButtonItem array, then version18,
     * then the Page array.
     */
    public void readFrom(SerializeDataInputStream s) throws IOException {
        super.readFrom(s);
        items3 =
                (QuestionButtonItem2[]) s.readObjectArray(
                        "com.zenvinor.legacy.io.course.QuestionButtonItem");
        version18 = s.readOptionalString();
        pages =
                (Page[]) s.readObjectArray("com.zenvinor.legacy.io.course.Page");
    }

    public byte getClassCode() {
        return 57;
    }

    /**
     * Rethrows the checked ClassNotFoundException as an unchecked NoClassDefFoundError, so the
     * lookup can sit inside the constructor-type expression.
     */
    static Class loadClass(String name) {
        try {
            return
                    Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class pageClassRef;
    static Class playerClassRef;

    public CaseStudy(Vector items) {
        super(items);
    }
}
