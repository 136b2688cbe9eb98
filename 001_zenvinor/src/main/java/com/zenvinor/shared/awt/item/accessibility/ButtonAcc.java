package com.zenvinor.shared.awt.item.accessibility;

import com.zenvinor.shared.awt.PlayerDialog;
import com.zenvinor.shared.awt.item.AccessibleItem;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.AccessibilityUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * This is an extension of {@link java.awt.Button} that implements 
 * {@link javax.accessibility.Accessible}, allowing for voicing of Buttons.
 */
public class ButtonAcc
		extends Button
		implements Accessible, AccessibleItem
{

	protected boolean newWindowLink;
	String roleText;
	String label;

	/**
	 * Created on the first call to getAccessibleContext() and reused after that.
	 */
	AccessibleContext accessibleContext = null;

	public boolean isNewWindowLink()
	{
		return newWindowLink;
	}

	public void setIsNewWindowLink(boolean newWindowLink)
	{
		this.newWindowLink = newWindowLink;
	}


	/**
	 * Help text and title are not stored: the getters always return null and the setters ignore
	 * their argument.
	 */
	public String getHelpText()
	{
		return null;
	}

	public void setHelpText(String string)
	{
		//do nothing
	}

	public String getTitle()
	{
		return null;
	}

	public void setTitle(String string)
	{
		//do nothing
	}

	/**
	 * @see javax.accessibility.Accessible#getAccessibleContext()
	 */
	public AccessibleContext getAccessibleContext()
	{
		if (accessibleContext == null)
		{
			accessibleContext = new ButtonAccessibleContext(this);
		}

		return accessibleContext;
	}

	/**
	 * Voices the button label and role when the button gains focus.
	 */
	protected void processFocusEvent(FocusEvent e)
	{
		super.processFocusEvent(e);

		// Only a FOCUS_GAINED event while this button still holds focus is voiced.
		if (e.getID() == FocusEvent.FOCUS_GAINED && hasFocus())
		{

			//Announce the dialog the first time it is displayed.
			if (this.getParent().getParent() instanceof PlayerDialog) {
				// The button's parent and grandparent must both be non-null here. The dialog intro
				// is voiced once per dialog because the flag is cleared after the first
				// announcement.
				String msg = AccessibilityMessages.dialogIntroText;
				if (((PlayerDialog) this.getParent().getParent())
						.firstTimeDisplayed) {
					AccessibilityUtil.announce(this.getAccessibleContext(), msg,
							true);
					((PlayerDialog) this.getParent().getParent()).firstTimeDisplayed = false;
				}
			}

			if(Settings.getInstance().getBoolean("DEBUG"))
			{
				System.out.println("reading "+label);
			}
			// label must be non-null. The no-argument constructor starts it as the empty label.
			// For example, " OK " with role "Button" gives "OK Button". The new-window
			// text is appended with no space before it.
			String OKString = label.trim() + " " + roleText;
			if (isNewWindowLink())
			{
				OKString = OKString + PlayerContext.getString("M_OpensNewWindow");
			}
			AccessibilityUtil.announce(
				this.getAccessibleContext(),
				OKString,
				true);

		}	
	}

	/**
	 * @see java.awt.Button#setLabel(java.lang.String)
	 */
	public void setLabel(String label)
	{
		super.setLabel(label);

		// This copy is what gets voiced, so labels must be set through this method.
		this.label = label;
	}

	public ButtonAcc(String label)
	{
		super(label);
		// Text is loaded before the role is looked up; "Button" is used when M_ButtonText is
		// absent.
		PlayerContext.loadText();
		roleText = PlayerContext.getTextOrDefault("M_ButtonText", "Button");
		newWindowLink = false;

		this.label = label;
	}

	public ButtonAcc()
	{
		super();
		PlayerContext.loadText();
		roleText = PlayerContext.getTextOrDefault("M_ButtonText", "Button");
		newWindowLink = false;
		this.label = getLabel();
	}

	/**
	 * The accessible context for ButtonAcc.
	 */
	public static class ButtonAccessibleContext
		extends Component.AccessibleAWTComponent
	{
		private final ButtonAcc owner;

		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.AWT_COMPONENT;
		}


		/**
		 * @see java.awt.Component.AccessibleAWTComponent#getAccessibleName()
		 */
		public String getAccessibleName()
		{
			return "";
		}

		/**
		 * owner.super() binds this context to the button as its enclosing Component. The constructor
		 * is protected, so only subclasses and this package can create one.
		 */
		protected ButtonAccessibleContext(ButtonAcc owner)
		{
			owner.super();
			this.owner = owner;
		}

	}
}
