/*
 * Reads an assessment question item and builds its AWT choice page. readFrom reads the parent's
 * fields, then a version string and the choice count, and createAwtObject passes that count to the
 * ChoicePage. The count is therefore 1 unless a stream was read first.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.awt.assess.ChoicePage;
import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.awt.Rectangle;
import java.io.IOException;

public class AssessmentItem extends QuestionButtonItem2
{
    protected String version;
    protected int choiceCount;
    
    public AssessmentItem() {
        this.version = "1";
        this.choiceCount = 1;
    }
    
    public ItemGroup createAwtObject(final AssessmentPage page, final Rectangle[] bounds) {
        return new ChoicePage(this, page, bounds, this.choiceCount);
    }
    
    @Override
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        super.readFrom(in);
        this.version = in.readOptionalString();
        this.choiceCount = in.readInt();
    }
    
    @Override
    public byte getClassCode() {
        return 31;
    }
}
