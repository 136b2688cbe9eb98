/*
 * Makes a check-box page item readable by assistive technology. The spoken text is built from the
 * item's plain-text value, optional alternate text, marked correctness and checked state. A
 * CheckBoxAccessibleContext2, created on first request, reports role, state set and name from the
 * owning item. buttonClicked fires state-change events on that context and announces the new
 * state. init fills value and alternateText, and freePageResources clears them and the context.
 * setAnswerState switches on answer mode, which blocks setChecked and stops the click
 * announcement.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.CheckBoxItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

public class CheckBoxItemAccessible extends CheckBoxItem implements Accessible {

	AccessibleContext accessibleContext;

	/**
	 * Static accessor so the static nested context classes can read the owner's radio flag, which
	 * chooses RADIO_BUTTON over CHECK_BOX as the role.
	 */
	static boolean isRadio(CheckBoxItemAccessible paramCheckBoxItemAccessible) {
		return paramCheckBoxItemAccessible.radio;
	}

	/**
	 * getCheckedText always starts with a space, so value "Red" unchecked gives "Red " followed by
	 * the M_Unchecked string.
	 */
	public String getAccessibleText() {
		return (new StringBuffer().append(getValueText()).append(getCheckedText()).toString());
	}

	/**
	 * Built once and kept until freePageResources nulls it; buttonClicked fires its events only
	 * when a context already exists here.
	 */
	public javax.accessibility.AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new CheckBoxAccessibleContext2(this);
		}
		return accessibleContext;
	}

	public CheckBoxItemAccessible() {
		value = "";
	}

	/**
	 * Enters answer mode: button state 3, answer flag and answer state are set, then the item
	 * repaints; from then on setChecked does nothing and clicks are not announced.
	 */
	protected void setAnswerState(boolean answerstate) {
		setButtonState(3);
		answerMode = true;
		answerState = answerstate;

		clippedPaint();
	}

	String value;

	String alternateText;

	/**
	 * Example: value "Red", alternateText "red swatch", marked with correctness 1 gives "Red . red
	 * swatch " plus the M_Correct string. A null value starts from "". Any marked correctness
	 * other than 1 gets M_Incorrect, and an unmarked item gets no suffix.
	 */
	public String getValueText() {
		String s1 = "";

		if (value != null) {
			s1 = value;
		}

		if (alternateText != null) {
			String s2 = " . ";
			s1 = new StringBuffer().append(s1).append(s2).append(alternateText).toString();
		}

		if (isMarked() && getCorrectness() == 1)
		{
			s1 = new StringBuffer().append(s1).append(" ").append(PlayerContext.getString("M_Correct")).toString();
		} else if (isMarked()) {
			s1 = new StringBuffer().append(s1).append(" ").append(PlayerContext.getString("M_Incorrect")).toString();
		}

		return (s1);
	}

	public String getCheckedText() {
		String s1 = "";
		if (isChecked()) {
			s1 = new StringBuffer().append(s1).append(" ").append(PlayerContext.getString("M_Checked")).toString();
		} else {
			s1 = new StringBuffer().append(s1).append(" ").append(PlayerContext.getString("M_Unchecked")).toString();
		}

		return (s1);
	}

	/**
	 * After the superclass handles the click, CHECKED and SELECTED are fired as new values when
	 * checked and as old values when unchecked, matching what getAccessibleStateSet reports.
	 */
	public void buttonClicked() {
		super.buttonClicked();

		if (accessibleContext != null) {
			if (isChecked()) {
				accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.CHECKED);
				accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.SELECTED);
			} else {
				accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.CHECKED, null);
				accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.SELECTED, null);
			}

		}

		if (!answerMode)
		{
			// announce which checkbox was clicked and its new state
			AccessibilityUtil.announce(new StringBuffer().append(getAccessibleContext().getAccessibleName()).append(" ").append(getAccessibleContext().getAccessibleRole()).append(getCheckedText()).toString());
		}

	}

	/**
	 * In answer mode check changes are dropped, so the shown answer cannot be altered.
	 */
	public void setChecked(boolean enabled) {
		if (!answerMode) {
			super.setChecked(enabled);
		}
	}

	public boolean isActive() {
		if (isSelectable() || hasFocus()) {
			return true;
		}
		return false;
	}

	/**
	 * With the context nulled, the next getAccessibleContext call builds a fresh one for the new
	 * page.
	 */
	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
		value = null;
		alternateText = null;
	}

	/**
	 * Runs after super.init so attributes are loaded; when attributes is null, value keeps the
	 * constructor's "" and alternateText stays null.
	 */
	public void init(CourseItemData item) {
		super.init(item);
		if (attributes != null) {
			value = TextUtil.toPlainText(attributes.getValue("value"));
			alternateText = TextUtil.toPlainText(attributes.getValue("alttextValue"));
		}
	}

	/**
	 * Context variant whose name is the item's label, given only while focused with neither
	 * suppressPaint nor idleFlag set; while either flag is set the role is LABEL.
	 */
	public static class CheckBoxAccessibleComponent extends Component.AccessibleAWTComponent
	{
	  private final CheckBoxItemAccessible owner;

	  public AccessibleStateSet getAccessibleStateSet()
	  {
	    AccessibleStateSet result;
	    result = super.getAccessibleStateSet();
	    //add the checked and selected states
	    if(owner.isChecked())
	    {
	      result.add( AccessibleState.CHECKED );
	      result.add( AccessibleState.SELECTED );
	    }
	    //uncheck
	    else
	    {
	      result.remove( AccessibleState.CHECKED );
	      result.remove( AccessibleState.SELECTED );
	    }
	    return result;
	  }

	  public AccessibleRole getAccessibleRole()
	  {
	    AccessibleRole result = AccessibleRole.LABEL;
	    if(!OffscreenImageContainer.suppressPaint &&
	        !OffscreenImageContainer.idleFlag)
	    {
	      result = AccessibleRole.CHECK_BOX;
	      if (CheckBoxItemAccessible.isRadio(owner))
	      {
	        result = AccessibleRole.RADIO_BUTTON;
	      }
	    }
	    return result;
	  }


	  public String getAccessibleName()
	  {
	    String text = owner.getLabel();
	    if( !owner.hasFocus() || OffscreenImageContainer.suppressPaint ||
	        OffscreenImageContainer.idleFlag )
	    {
	      text = "";
	    }
	    return text;
	    }

	  public CheckBoxAccessibleComponent( CheckBoxItemAccessible checkItem )
	    {
	      // AccessibleAWTComponent is an inner class of Component, so its constructor needs the
	      // qualified outer instance.
	      checkItem.super();
	    this.owner = checkItem;
	    }
	}

	public static class CheckBoxAccessibleContext2 extends  Component.AccessibleAWTComponent {
		private final CheckBoxItemAccessible item;

		/**
		 * CHECKED and SELECTED are added or removed together on the inherited set, so both always
		 * follow isChecked.
		 */
		public AccessibleStateSet getAccessibleStateSet() {
			AccessibleStateSet localAccessibleStateSet = super.getAccessibleStateSet();

			if (item.isChecked()) {
				localAccessibleStateSet.add(AccessibleState.CHECKED);
				localAccessibleStateSet.add(AccessibleState.SELECTED);
			} else {
				localAccessibleStateSet.remove(AccessibleState.CHECKED);
				localAccessibleStateSet.remove(AccessibleState.SELECTED);
			}

			return localAccessibleStateSet;
		}

		public CheckBoxAccessibleContext2(CheckBoxItemAccessible paramCheckBoxItemAccessible) {
			paramCheckBoxItemAccessible.super();
			this.item = paramCheckBoxItemAccessible;
		}

		public AccessibleRole getAccessibleRole() {
			// While suppressPaint or uiLocked is set, the item reports as a plain label instead of a
			// check box or radio button.
			if ((OffscreenImageContainer.suppressPaint) || (OffscreenImageContainer.uiLocked)) {
				return AccessibleRole.LABEL;
			}

			if (CheckBoxItemAccessible.isRadio(item)) {
				return AccessibleRole.RADIO_BUTTON;
			}
			return AccessibleRole.CHECK_BOX;
		}

		/**
		 * Value text plus the M_SpecificFeedback string when the item has specific feedback; it is
		 * returned only while focused with both flags clear, and otherwise "".
		 */
		public String getAccessibleName()
		{
			String str = item.getValueText();

			if (item.hasSpecificFeedback()) {
				str = new StringBuffer().append(str).append(" ").append(PlayerContext.getString("M_SpecificFeedback")).toString();
			}

			if ((item.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.uiLocked)) 		{
				return str;
			}
			return "";
		}
	}
}
