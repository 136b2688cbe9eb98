/*
 * On focus gain, repaints the PageItem2 through clippedRepaint when the assessment page is
 * answered but not all correct, or whenever it is not yet the final attempt; losing focus does
 * nothing.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.assess.AssessmentPage;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusWorkHandler
	implements FocusListener
{

	public void focusLost(FocusEvent focusevent)
	{
	}

	public void focusGained(FocusEvent focusevent)
	{
		if(assessmentPage.isAnswered() && !assessmentPage.allCorrect || !assessmentPage.isFinalAttempt())
			target.clippedRepaint();
	}

	public FocusWorkHandler(PageItem2 pageitem2, AssessmentPage assessmentpage)
	{
		target = pageitem2;
		assessmentPage = assessmentpage;
	}

	private PageItem2 target;
	private AssessmentPage assessmentPage;
}
