package com.zenvinor.cca.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.TitledContainerAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.io.course.BasicItemData;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.courseinterface.PageItemData;
import com.zenvinor.cca.util.ComponentUtil;

public class ComponentFactoryTest {

    private static BasicItemData item(String id, String type, String text) {
        BasicItemData item = new BasicItemData();
        item.setAttribute("id", id);
        item.setType(type);
        item.setText(text);
        return item;
    }

    /**
     * The factory builds each piece of data as the kind its type names: a text_item is a TextItem2 with its value as
     * its text, a type no row registers is a plain item, a container's data a ContainerAwt with its items in it; a
     * container whose name is registered (titled_container) is built as that kind: its first item is its title, its
     * others stand titled in its center.
     */
    @Test
    public void buildsEachKindByItsName() {
        ContainerSettings titled = ComponentUtil.createContainerSettings("note", "containerstyle_note", "titled_container");
        titled.setChildren(new PageItemData[] { item("note_title", "text_item", "Note"), item("note_text", "text_item", "Save often.") });
        ContainerSettings box = ComponentUtil.createContainerSettings("box", "containerstyle_box", "box");
        box.setChildren(new PageItemData[] { item("stem", "text_item", "Hello"), item("a1", "unknown_item", "Yes"), titled });

        ContainerAwt container = (ContainerAwt)ComponentFactory.create(box);
        assertEquals(ContainerAwt.class, container.getClass());
        assertEquals("Hello", ((TextItem2)container.getChildComponents().elementAt(0)).getText());
        assertEquals(PageItemAwt.class, container.getChildComponents().elementAt(1).getClass());
        TitledContainerAwt note = (TitledContainerAwt)container.getChildComponents().elementAt(2);
        assertEquals("Note", ((TextItem2)note.getTitle()).getText());
        PageItemAwt text = (PageItemAwt)note.getCenterContainer().getChildComponents().elementAt(0);
        assertEquals("Save often.", text.getItemText());
        assertTrue(text.isTitled());
        assertSame(note, text.getParentTitledContainer());
        assertFalse(note.getTitle().isTitled());
        assertEquals(4, container.getPageItems().size());
    }
}
