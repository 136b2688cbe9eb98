/*
 * Makes a test status row accessible by giving its question button an accessible name and
 * description that say what the right-hand indicator shows. When a score is present, the name
 * combines the button label, the score text and the answered hint. When an image is present, the
 * name combines the label and the skipped hint with a review-dependent description. With no
 * indicator, the name is just the plain label. The row itself reports the WINDOW role.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.TestStatusIndexItem;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.container.templatePage.QuestionPage;
import com.zenvinor.cca.io.course.CourseInfo;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleTestStatusItem extends TestStatusIndexItem implements Accessible
{
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleTestStatusItemContainer( this );
        }
        return accessibleContext;
    }

    private void updateAccessibleNames()
    {
        // Relies on the fields that buildItem has already set, so it runs only after the inherited
        // constructor finishes.
        CourseInfo courseInfo = player.getCourseInfo();

        if(questionItem != null)
        {
            // Which branch is taken mirrors the indicator chosen in buildItem: the score label
            // first, then either image, then none.
            if(scoreItem != null)
            {
                AccessibleContext context = questionItem.getAccessibleContext();

                context.setAccessibleName( TextUtil.toPlainText(questionItem.getLabelText() + " " + PlayerContext.getInstance().getString( "M_TSQuestionScoreTooltip" ) + " " + scoreItem.getAccessibleText() + ". " + PlayerContext.getInstance().getString( "M_TSSelectQuestionAnsweredTooltip" )));
                questionItem.getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString( "M_TSSelectQuestionAnsweredTooltip" ));
            }
            else if(imageItem != null)
            {
                String description = null;

                // The same review-mode and not-answered test buildItem uses to pick the
                // not-answered image. In that case the description uses the answered hint;
                // otherwise it uses the skipped hint.
                if(courseInfo.isReviewMode() && courseInfo.isNotAnswered((QuestionPage)questionData))
                {
                    description = PlayerContext.getInstance().getString( "M_TSSelectQuestionAnsweredTooltip" );
                }
                else
                {
                    description = PlayerContext.getInstance().getString( "M_TSSelectQuestionSkippedTooltip" );
                }

                AccessibleContext context = questionItem.getAccessibleContext();
                // The description is appended to the name outside toPlainText, then also set on
                // its own as the description.
                context.setAccessibleName( TextUtil.toPlainText(questionItem.getLabelText() + " " + PlayerContext.getInstance().getString( "M_TSQuestionSkippedTooltip" )) + description);
                questionItem.getAccessibleContext().setAccessibleDescription(description);
            }
            else
            {
                questionItem.getAccessibleContext().setAccessibleName(TextUtil.toPlainText(questionItem.getLabelText()));
                // With no indicator the description is set to empty.
                questionItem.getAccessibleContext().setAccessibleDescription("");
            }
        }
    }

    public void freePageResources()
	{
		super.freePageResources();
        accessibleContext = null;
    }


    public AccessibleTestStatusItem(FeedbackPage questionData, int number, int choiceIndex, String label)
	{
	    super(questionData, number, choiceIndex, label);
        // Names are set right after the inherited constructor has built the button and indicator.
        updateAccessibleNames();
    }

    public AccessibleTestStatusItem(FeedbackPage questionData, int number, String label)
    {
        super(questionData, number, label);
    }

    public AccessibleTestStatusItem(String label)
    {
        super(label);
    }

    public static class AccessibleTestStatusItemContainer extends Container.AccessibleAWTContainer
    {
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }
        public AccessibleTestStatusItemContainer( AccessibleTestStatusItem component )
    	{
    		// The qualified super call binds the inner AccessibleAWTContainer to this row as its
    		// enclosing Container.
    		component.super();
    		owner = component;
    	}
    	private final AccessibleTestStatusItem owner;
    }
}
