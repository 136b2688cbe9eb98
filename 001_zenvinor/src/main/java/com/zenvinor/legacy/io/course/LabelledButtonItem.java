/*
 * Reads a label and a length after its parent's question-item fields and builds a TextAnswerBase
 * display group from them.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.awt.assess.TextAnswerBase;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * A question button item with a text label and a length.
 */

public class LabelledButtonItem extends QuestionButtonItem2 {
    /**
     * Passes this item, the parent page, the item bounds and the read label and length straight to
     * TextAnswerBase; length is 0 until readFrom runs.
     */
    public ItemGroup createAwtObject(
            AssessmentPage parent,
            Rectangle[] bounds) {
        return new TextAnswerBase(this,
                                    parent,
                                    bounds,
                                    label,
                                    length);
    }

    public String getLabel() { return label; }

    protected String label;
    protected int length;
    protected String version21 = "1";

    /**
     * After the parent data the stream holds the version string, then the label, then the int
     * length.
     */
    public void readFrom(SerializeDataInputStream s) throws IOException {
        super.readFrom(s);
        version21 = s.readOptionalString();
        label = s.readOptionalString();
        length = s.readInt();
    }

    public LabelledButtonItem()
    {
        length = 0;
    }

    public byte getClassCode() {
        return 37;
    }
}
