package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.io.course.QuestionButtonItem;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button row of a case study page: its button opens the sub-page of the given index.
 */
public class AssessButtonBase extends ItemGroup implements ActionListener {
    protected ButtonItem button;
    protected int pageIndex;

    public AssessButtonBase(QuestionButtonItem source, AssessmentPage page, Rectangle[] bounds, int pageIndex) {
        super(source, page, bounds);
        this.pageIndex = pageIndex;
        for (int i = 0; i < items.length && button == null; i++)
            if (items[i] instanceof ButtonItem)
                button = (ButtonItem)items[i];
        if (button != null)
            button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt) {
        page.setIndex(pageIndex);
    }

    /**
     * A visited sub-page's button is disabled along with its row.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (button != null)
            button.setEnabled(enabled);
    }
}
