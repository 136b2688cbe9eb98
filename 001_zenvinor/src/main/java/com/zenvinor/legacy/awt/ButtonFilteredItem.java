package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.player.PlayerConstants;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Locale;

public class ButtonFilteredItem extends ButtonItem implements PlayerConstants, KeyboardHandler, NavigationListener,
		KeyListener
{
	
	/**
	 * @param show
	 *            true to paint the image when style properties are in use.
	 */
	public void setImageOnHover(boolean show)
	{
		imageOnHover = show;
	}
	
	/**
	 * @param show
	 *            New value of the image-on-press flag.
	 */
	public void setImageOnPress(boolean show)
	{
		imageOnPress = show;
	}
	
	/**
	 * @param show
	 *            New value of the image-on-focus flag.
	 */
	public void setImageOnFocus(boolean show)
	{
		imageOnFocus = show;
	}
	
	/**
	 * @param show
	 *            true to underline the label while rolled over or pressed.
	 */
	public void setRolloverEffect(boolean show)
	{
		rolloverEffect = show;
	}
	
	/**
	 * @return This button's normal foreground.
	 */
	public String getNormalForeground()
	{
		// While style properties are in use, these getters return fixed property names, so the
		// stored colour fields have no effect.
		if (PlayerContext.usesStyleProperties())
		{
			return "buttonItem.foreground.normal";
		}
		return normalForeground;
	}
	
	/**
	 * @return This button's current foreground.
	 */
	public String getCurrentForeground()
	{
		return currentForeground;
	}
	
	/**
	 * @return This button's clickon foreground.
	 */
	public String getClickonForeground()
	{
		if (PlayerContext.usesStyleProperties())
		{
			return "buttonItem.foreground.rollover";
		}
		return clickonForeground;
	}
	
	/**
	 * @return This button's rollover background.
	 */
	public String getRolloverBackground()
	{
		if (PlayerContext.usesStyleProperties())
		{
			return "buttonItem.background.rollover";
		}
		return rolloverBackground;
	}
	
	/**
	 * @return This button's normal background.
	 */
	public String getNormalBackground()
	{
		if (PlayerContext.usesStyleProperties())
		{
			return "buttonItem.background.normal";
		}
		return normalBackground;
	}
	
	/**
	 * @return The accelerator key set for this button.
	 */
	public String getAccelerator()
	{
		return accelerator;
	}
	
	/**
	 * @param key
	 *            The key to use as an accelerator for this button.
	 */
	public void setAccelerator(String key)
	{
		accelerator = key;
	}
	
	/**
	 * Determine if this button can receive keyboard focus.
	 * 
	 * @return The contentFocusAllowed flag, true by default.
	 */
	
	public boolean allowContentFocus()
	{
		return contentFocusAllowed;
	}
	
	/**
	 * Handles Tab and Shift+Tab to move keyboard focus away from this button.
	 * 
	 * @param e
	 *            The keyevent.
	 */
	
	public void keyPressed(KeyEvent e)
	{
		int keycode = e.getKeyCode();
		int modifiers = e.getModifiers();
		String s = "modifiers = " + modifiers;
		String modString = KeyEvent.getKeyModifiersText(modifiers);
		if (modString.length() > 0)
		{
			s += (" (" + modString + ")");
		}
		else
		{
			s += (" (no modifiers)");
		}
		s = "key code = " + keycode + " (" + KeyEvent.getKeyText(keycode) + ")";
		// Before the page is complete, plain Tab moves focus to the header help button and
		// Shift+Tab moves it back; both are skipped when tab navigation is disabled. The test
		// modifiers == 0 is exact, so Tab with Ctrl or Alt alone does nothing.
		if (!NavigationState.getInstance().isCurrentPageComplete())
		{
			if (keycode == KeyEvent.VK_TAB && !AppFlags.tabNavigationDisabled)
			{
				if (modifiers == 0)
				{
					HeaderPanel.getInstance().focusHelpButton();
				}
				else if ((modifiers & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK)
				{
					ComponentLocator.focusPrevious(this, 0);
				}
			}
		}
		else
		{
			FocusableComponent focused = FocusableComponent.getFocusedComponent();
			// Once the page is complete, only the focused button reacts. Plain Tab stops the
			// active page and clears focus even when tab navigation is disabled.
			if (focused != null && focused.equals(this)) if (keycode == KeyEvent.VK_TAB)
			{
				if (modifiers == 0)
				{
					(NavigationState.getInstance()).getActivePage().onStop();
					FocusableComponent.setFocusedComponent((FocusableComponent) null);
				}
				else if ((modifiers & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK && !AppFlags.tabNavigationDisabled)
				{
					ComponentLocator.focusPrevious(this, 0);
				}
			}
		}
	}
	
	/**
	 * Drops the image reference when the image may be cleared.
	 */
	public void clearImage()
	{
		// Unlike dispose, this drops the reference without calling release.
		if (imageClearable)
		{
			image = null;
		}
	}
	
	/**
	 * Cleanup members to avoid memory leak.
	 */
	public void dispose()
	{
		super.dispose();
		if (actionListener2 != null)
		{
			removeActionListener(actionListener2);
			actionListener2 = null;
		}
		if (image != null)
		{
			image.release();
			image = null;
		}
		if (captionItem != null)
		{
			captionItem.dispose();
			captionItem = null;
		}
		if (labelItem != null)
		{
			labelItem.dispose();
			labelItem = null;
		}
		if (normalBackground != null)
		{
			normalBackground = null;
		}
		if (rolloverBackground != null)
		{
			rolloverBackground = null;
		}
	}
	
	/**
	 * Marks the text layout as pending or done and resets the vertical offset.
	 * 
	 * @param layoutPending
	 *            true to lay out the text again on the next paint.
	 */
	public void setLayoutPending(boolean layoutPending)
	{
		// The offset is reset because centerVertically adds to yOffset instead of assigning it;
		// without the reset, each new layout would shift the label further down.
		layoutDone = !layoutPending;
		yOffset = 0;
	}
	
	/**
	 * Vertically centres the label inside the button for the given font.
	 * 
	 * @param f
	 *            Label font.
	 */
	protected void centerVertically(Font f)
	{
		int textHeight = textHeight(f);
		if (!TextPainter.skipsHeightAdjustment(Locale.getDefault()))
		{
			// Small fonts are treated as shorter than measured: 4 pixels less at size 9 or below,
			// 2 pixels less at sizes 10 to 12, and no change at larger sizes or in locales where
			// TextPainter skips the adjustment.
			if (f.getSize() <= 9)
			{
				textHeight -= 4;
			}
			else if (f.getSize() <= 12)
			{
				textHeight -= 2;
			}
		}
		// Integer division truncates. For example, a button 24 high with a size 11 font and text
		// height 14 gives 14 - 2 = 12, so yOffset grows by (24 - 12) / 2 = 6.
		yOffset += (getBounds().height - textHeight) / 2;
	}
	
	/**
	 * @param f
	 *            Font.
	 * @return The number of lines retrieved from the text component.
	 */
	private int lineCount(Font f)
	{
		return labelItem.countLines((getParent()).getGraphics(), f);
	}
	
	/**
	 * @param f
	 *            Font.
	 * @return The fontheight retrieved from the text component.
	 */
	protected int textHeight(Font f)
	{
		if (labelItem != null)
		{
			// Measuring uses the parent's Graphics, so the button must have a parent once a label
			// exists.
			return labelItem.measureHeight((getParent()).getGraphics(), f);
		}
		return 0;
	}
	
	/**
	 * @param f
	 *            Font.
	 * @return The pixel width of the label retrieved from the text component.
	 */
	private int textWidth(Font f)
	{
		return labelItem.measureWidthOnComponent(f, getParent(), labelKey);
	}
	
	/**
	 * Based on bounds of button, shrink the font until the button text fits
	 * inside of the button, but not below the smallest font size. Single-line
	 * labels are shrunk until their width fits.
	 */
	protected void fitFont()
	{
		boolean widthHeightReset = false;
		int h = getBounds().height - 2;
		int w = getBounds().width - 2;
		int MINFONTSIZE = 8; // set the smallest desirable font size
		boolean fitText = true;
		
		if (labelItem != null && baseFont != null)
		{
			
			int fontsize = baseFont.getSize();
			String s = labelItem.getText();
			
			int lines = lineCount(baseFont);
			while (lines > 1 && textHeight(baseFont) > h) // only while the text spans
                                                   // more than one line
			{
				// setLabelFont replaces baseFont with a font one size smaller, so each pass reads
				// the new size. A size below MINFONTSIZE ends the loop without being applied.
				fontsize = baseFont.getSize() - 1;
				widthHeightReset = true;
				if (fontsize < MINFONTSIZE)
				{
					break;
				}
				setLabelFont(baseFont.getName(), fontsize, baseFont.isBold(), baseFont.isItalic(), reverse);
				
				lines = lineCount(baseFont);
			}
			// Width and height are checked only when the label is a single line. If the first loop
			// stopped at the size floor while the text still spanned several lines, no further
			// shrinking happens.
			if (lines == 1) // a single line, so check on the real width.
			{
				while (textWidth(baseFont) > w)
				{
					fontsize = baseFont.getSize() - 1;
					if (fontsize < MINFONTSIZE)
					{
						break;
					}
					setLabelFont(baseFont.getName(), fontsize, baseFont.isBold(), baseFont.isItalic(), reverse);
				}
				// The height loop runs only when the multi-line loop shrank nothing, so the font
				// is never shrunk twice for height.
				if (!widthHeightReset) // if the first loop didn't shrink the font
					// then find the right font height to fit the button
				{
					while (textHeight(baseFont) > h)
					{
						fontsize = baseFont.getSize() - 1;
						if (fontsize < MINFONTSIZE)
						{
							break;
						}
						setLabelFont(baseFont.getName(), fontsize, baseFont.isBold(), baseFont.isItalic(), reverse);
					}
				}
			}
			// The per-state fonts are resized to the fitted size so that a later applyStateStyle
			// does not undo the fit. If no loop ran, fontsize is the unchanged base size.
			resizeFonts(fontsize);
		}
	}
	
	/**
	 * Paint button to the screen.
	 * 
	 * @param g
	 *            Graphics object.
	 */
	public void paint(Graphics g)
	{
		paintButton(g, 0, 0);
	}
    
    /**
     * Paints the button's image at the given relative offset
     * 
     * @param g       The graphics context to use
     * @param xOffset Offset from current x location to paint the image
     * @param yOffset Offset from current y location to paint the image
     */
    protected void paintImage(Graphics g, int xOffset, int yOffset) {
        image.draw(g, xOffset, yOffset, buttonState);
    }
	
	public void paintButton(Graphics g, int xOffset, int yOffset)
	{
		// The fit runs once per button. The constructor that takes an enabled state sets
		// fontFitted and layoutDone to true, so those buttons are never fitted or centered.
		if (!fontFitted)
		{
			fontFitted = true;
			fitFont();
		}
		
		if (!layoutDone && buttonText != null && !buttonText.equals(""))
		{
			layoutDone = true;
			centerVertically(baseFont);
			
			if (centered)
			{
				// This needs a non-null image. For example, an image 400 wide gives a 100-pixel
				// frame, so a label 60 wide moves right by (100 - 60) / 2 = 20.
				int w = image.getWidth() / 4;
				this.xOffset += (w - labelItem.measureStringWidth(baseFont, g, 
						labelItem.getText())) / 2;
			}
		}
		
		if (isVisible())
		{
			// Without style properties, or when there is no label, the image alone stands for the
			// button. Otherwise the state colours, background and border are painted first and the
			// image is painted over them.
			if (image != null && (!PlayerContext.usesStyleProperties() || labelItem == null))
			{
                // The parameters xOffset and yOffset hide the fields of the same name, so the
                // image is drawn at the caller's offsets (0, 0 from paint) while the label below
                // uses this.xOffset and this.yOffset.
                paintImage(g, xOffset, yOffset);
			}
			else
			{
                /* This case is necessary so that the button's border and bg colour is not lost */
				applyStateColors(buttonState);
				paintBackgroundAndBorder(g);
				if (PlayerContext.usesStyleProperties() && !hasFocus() && image != null)
				{
                    paintImage(g, xOffset, yOffset);
				}
				else if (PlayerContext.usesStyleProperties() && imageOnHover && image != null)
				{
                    paintImage(g, xOffset, yOffset);
				}
			}
			if (labelItem != null)
			{
				// A true M_<itemName>_HIDELABEL property hides the label even when a label item
				// exists.
				if (!PlayerContext.getBoolean("M_" + resourceKey
						+ "_HIDELABEL"))
				{
					labelItem.setPainterColor(getCurrentForeground());
					labelItem.highlightColor = getCurrentForeground();
					labelItem.paintAt(g, this.xOffset, this.yOffset);
				}
			}
		}
	}
	
	/**
	 * @param type
	 *            Page type.
	 */
	
	private void setTransitionLabel(int type)
	{
		String caseKey = null;
		switch (type)
		{
			
			case 4:
			{
				caseKey = "M_Skip";
				break;
			}
			case 5:
			{
				caseKey = "M_Start";
				break;
			}
			case 6:
			{
				caseKey = "M_Return";
				break;
			}
			case 7:
			{
				caseKey = "M_TryAgain";
				break;
			}
			case 8:
			{
				caseKey = "M_End";
				break;
			}
			case 9:
			{
				caseKey = "M_TransExit";
				break;
			}
			default:
			{
				System.out.println("unknown pageitem in getButtonText() ButtonFilteredItem: " + type);
			}
		}
		labelKey = labelKey = PlayerContext.getString(caseKey);
		// The command name is the key without its "M_" prefix, for example "M_Start" becomes
		// "Start".
		commandName = caseKey.substring(2);
	}
	
	/**
	 * @param type
	 *            Page type.
	 */
	protected String setPageItemLabel(int type)
	{
		String caseKey = null;
		String optionalString = null;
		switch (type)
		{
			
			case 27:
			{
				caseKey = "M_Question";
				optionalString = " 1";
				break;
			}
			case 28:
			{
				caseKey = "M_Question";
				optionalString = " 2";
				break;
			}
			case 29:
			{
				caseKey = "M_Question";
				optionalString = " 3";
				break;
			}
			case 30:
			{
				caseKey = "M_Question";
				optionalString = " 4";
				break;
			}
			case 31:
			{
				caseKey = "M_Question";
				optionalString = " 5";
				break;
			}
			case 17:
			{
				caseKey = "M_ToContinue";
				break;
			}
			case 25:
			{
				caseKey = "M_ReviewCS";
				break;
			}
			case 26:
			{
				caseKey = "M_More";
				break;
			}
			case 75:
			{
				caseKey = "M_TransExit";
				break;
			}
			case 77:
			{
				caseKey = "M_ReturntoQ";
				break;
			}
			case 76:
			{
				caseKey = "M_EnterCS";
				break;
			}
			case 73:
			{
				caseKey = "M_Enter";
				break;
			}
			case 66:
			{
				caseKey = "M_Prev";
				break;
			}
			case 70:
			{
				caseKey = "M_Next";
				break;
			}
			case 72:
			{
				caseKey = "M_RolePlay_Evaluate_Button";
				break;
			}
			case 71:
			{
				caseKey = "M_RolePlay_Done_Button";
				break;
			}
			case 67:
			{
				caseKey = "M_ExitRP";
				break;
			}
			case 64:
			{
				caseKey = "M_EnterScoreM";
				break;
			}
			case 65:
			{
				caseKey = "M_EnterEM";
				break;
			}
			case 7:
			{
				caseKey = "M_Evaluate";
				break;
			}
			case 5:
			{
				caseKey = "M_Done";
				break;
			}
			case 6:
			{
				caseKey = "M_AmIRight";
				break;
			}
			case 13:
			{
				caseKey = "M_TryAgain";
				break;
			}
			default:
			{
				System.out.println("unknown pageitem in getButtonText() ButtonFilteredItem: " + type);
			}
		}
		labelKey = PlayerContext.getString(caseKey);
		if (optionalString != null)
		{
			labelKey = labelKey + optionalString;
		}
		// The command name is the key without its "M_" prefix, for example "M_TryAgain" becomes
		// "TryAgain".
		commandName = caseKey.substring(2);
		
        /* Append the question number to the returned key. */
		if (optionalString != null)
		{
			// The returned key has no space before the number. For type 29, the label is the text
			// of M_Question plus " 3", while the returned key is "M_Question3" and the command
			// stays "Question".
			caseKey = caseKey + optionalString.trim();
		}
		return caseKey;
	}
	
	/**
	 * Creates the text item that shows this button's text.
	 * 
	 * @return Appropriate text item for this button.
	 */
	protected TextItem createLabelItem(boolean centered)
	{
		TextItem textItem = new TextItem(getBounds(), buttonText, centered, false);
		textItem.setWrapping(true);
		return textItem;
	}
	
	/**
	 * Sets up the label, image, foreground and font of this button from the
	 * type of its page item.
	 * 
	 * @exception IOException
	 *                If the button image cannot be loaded.
	 */
	public void loadResources() throws IOException
	{
		int imgType = 0;
		int fontSize = 0;
		int imgSubType = 0;
		String fontName = PlayerContext.getString("M_ButtonItem_STYLE");
		
		if (courseItem != null)
		{
			// The page item's value must be an Integer, or the cast throws.
			int typeOfPage = ((Integer) courseItem.copyContent()).intValue();
			
			// Page item type 23 uses image kind 4 with sub-type 0. Type 5 uses image kind 2 with
			// the page type as sub-type, so the page type must index a name in that row. Any other
			// type except 40 keeps kind 0, sub-type 0 and font size 0.
			if (courseItem.getIndex() == 23)
			{
				imgType = 4;
				fontSize = PlayerContext.getInstance().getInt("TranPageItemFontSize");
				setTransitionLabel(typeOfPage);
			}
			else if (courseItem.getIndex() == 5)
			{
				imgType = 2;
				fontSize = PlayerContext.getInstance().getInt("CoursePageItemFontSize");
				setPageItemLabel(typeOfPage);
				imgSubType = typeOfPage;
			}
			else if (courseItem.getIndex() == 40)
			{
				// Type 40 only sets colours and returns, so it gets no image, font or size change.
				setForegrounds("TopicTransNextTopicButton");
				normalForeground = "M_TopicTransNextTopicButtonFG_Normal||" + super.textColor;
				currentForeground = normalForeground;
				return;
			}
			image = ImageLoader.loadImage(IMAGE_FOLDERS[imgType]
					+ IMAGE_NAMES[imgType][imgSubType] + ".gif");
            
			// Default button text color to white
			normalForeground = "M_NormButtonTextColor||" + ColorUtil.toColorString(Color.white);
			currentForeground = normalForeground;
			
			// Types 5, 6 and 7 are emphasized in both the transition and the course branches.
			if (typeOfPage == 6
					|| typeOfPage == 7
					|| typeOfPage == 5)
			{
				setEnabledState(true);
			}
			
			normalFont = new Font(fontName, Font.BOLD, fontSize);
			// This goes through setLabelFont, which rebuilds the text from labelKey, so
			// setTransitionLabel or setPageItemLabel must have set labelKey before this line.
			applyFont(normalFont, true);
			// A button is assumed to be enabled.
			setEnabled(true);
			
			// Resize button here based on the chosen image
			setSize(getBounds().width, image.getHeight());
			// Crop image.
			image.setFrameSize(getBounds().height, image.getWidth() / 4);
		}
	}
	
	/**
	 * @return If the button has an image return the image location as a String,
	 *         otherwise null.
	 */
	public String getImageLocation()
	{
		if (image != null)
		{
			// Every ImageBuffer is an ImageData, so the cast always holds.
			return ((ImageData) image).name;
		}
		return null;
	}
	
	/**
	 * @return The buttontext for this button.
	 */
	public String getCaption()
	{
		return buttonText;
	}
	
	/**
	 * Create a new label for the button if one doesn't exist yet. Otherwise set
	 * the button's text to the new string.
	 * 
	 * @param string
	 * 
	 *            The buttontext string to use in the panel's TEXTITEM.
	 */
	public void setLabel(String string, boolean state)
	{
		if (labelItem == null)
		{
			createLabel(getResourceKey(), string);
			labelItem.setVisible(state);
		}
		else
		{
			setLabelText(string, state);
		}
	}
	
	/**
	 * Changes the text of this button and keeps the label's visibility.
	 */
	public void setButtonText(String text)
	{
		setLabel(text, labelItem == null || labelItem.isVisible());
	}
	
	/**
	 * Change the text of this button.
	 * 
	 * @param string
	 * 
	 *            The buttontext string to use in the panel's TEXTITEM.
	 */
	public void setLabelText(String string, boolean state)
	{
		buttonText = stylePrefix + string;
		labelKey = string;
		if (labelItem == null)
		{
			labelItem = createLabelItem(true);
			labelItem.setFormattedText(buttonText);
		}
		else
		{
			labelItem.setFormattedText(buttonText);
		}
		labelItem.setVisible(state);
	}
	
	/**
	 * @param font
	 *            Fontname.
	 * @param size
	 *            Fontsize.
	 * @param boldStyle
	 *            Bold style suggested for this button.
	 * @param italicStyle
	 *            Italic style suggested for this button.
	 */
	public void setLabelFont(String font, int size, boolean boldStyle, boolean italicStyle, boolean reverse)
	{
		
		// At size 10 or below, bold and italic are dropped and the plain font is used.
		if (size <= 10)
		{
			italicStyle = false;
			boldStyle = false;
		}
		
		// Plain style
		if (!boldStyle && !italicStyle)
		{
			// For example, ("Arial", 12, bold only) gives "|f Arial |s 12  |b ". The reverse and
			// underline markers are prepended after this, so underline ends up outermost.
			stylePrefix = "|f " + font + " |s " + size + " ";
			baseFont = TextPainter.getFont(font, Font.PLAIN, size);
		} // Bold only style
		else if (boldStyle && !italicStyle)
		{
			stylePrefix = "|f " + font + " |s " + size + " " + " |b ";
			baseFont = TextPainter.getFont(font, Font.BOLD, size);
		} // Italic only style
		else if (!boldStyle && italicStyle)
		{
			stylePrefix = "|f " + font + " |s " + size + " " + " |i ";
			baseFont = TextPainter.getFont(font, Font.ITALIC, size);
		}
		else
		// Bold and italic style
		{
			stylePrefix = "|f " + font + " |s " + size + " " + " |z ";
			baseFont = TextPainter.getFont(font, Font.BOLD + Font.ITALIC, size);
		}
		
		if (reverse)
		{
			stylePrefix = " |r " + stylePrefix;
		}
		if (underlined)
		{
			stylePrefix = " |u " + stylePrefix;
		}
		// The flag is stored so that applyStateStyle can reuse the same reverse setting when it
		// swaps fonts.
		this.reverse = reverse;
		// This always passes true, so changing the font makes the label visible even if it was
		// hidden.
		setLabelText(labelKey, true);
	}
	
	/**
	 * Set font, useful to when reusing buttons with changing fonts.
	 * 
	 * @param font
	 *            FONT
	 * @param reverse
	 *            Reverse style flag for the label.
	 */
	private void applyFont(Font font, boolean reverse)
	{
		setLabelFont(font.getName(), font.getSize(), font.isBold(), font.isItalic(), reverse);
	}
	
	public void setButtonState(int state)
	{
		// Fonts and colours are re-applied only when the state actually changes;
		// super.setButtonState always runs.
		if (buttonState != state)
		{
			applyStateStyle(state);
			if (PlayerContext.usesStyleProperties())
			{
				applyStateColors(state);
			}
		}
		super.setButtonState(state);
		if (rolloverEffect)
		{
			// Underline is on for states 1 and 2. This runs after super.setButtonState so that
			// setUnderlined re-applies the new state.
			setUnderlined(state == 1 || state == 2);
		}
	}
	
	/**
	 * Set appearance of button based upon its state.
	 * 
	 * @param state
	 *            State
	 */
	private void applyStateStyle(int state)
	{
		// Only states 0 to 3 are handled; any other value leaves the foreground and font
		// unchanged. Applying a font rebuilds the style prefix, which is how an underline change
		// takes effect.
		switch (state)
		{
			case 0:
				currentForeground = getNormalForeground();
				if (normalFont != null)
				{
					applyFont(normalFont, reverse);
				}
				if (captionItem != null && getCurrentForeground() != null)
				{
					captionItem.setPainterColor(getCurrentForeground());
					captionItem.repaint();
				}
				break;
			case 1:
				currentForeground = getRolloverForeground();
				if (rolloverFont != null)
				{
					applyFont(rolloverFont, reverse);
				}
				// The caption shows its rollover only when rollover is enabled in Settings.
				if (captionItem != null && Settings.getInstance().isRolloverEnabled())
				{
					captionItem.setHighlighted(true);
				}
				break;
			case 2:
				currentForeground = getClickonForeground();
				if (clickonFont != null)
				{
					applyFont(clickonFont, reverse);
				}
				break;
			case 3:
				currentForeground = disabledForeground;
				if (disabledFont != null)
				{
					applyFont(disabledFont, reverse);
				}
				if (captionItem != null && getCurrentForeground() != null)
				{
					captionItem.setPainterColor(getCurrentForeground());
					captionItem.repaint();
				}
				break;
		}
	}
	
	/**
	 * @return This button's captionitem.
	 */
	public TextItem getCaptionItem()
	{
		return captionItem;
	}
	
	/**
	 * Set visibility.
	 * 
	 * @param state
	 *            True to set visible state.
	 */
	public void setVisible(boolean state)
	{
		super.setVisible(state);
		if (captionItem != null)
		{
			captionItem.setVisible(state);
		}
		if (tooltip != null && !state)
		{
			tooltip.setVisible(state);
		}
		if (getParent() instanceof NavigationBarPanel)
		{
			if (getParent().isVisible() && getParent().isEnabled())
			{
				NavigationBarSwitcher.getInstance().refreshFocus();
			}
		}
	}
	
	/**
	 * Set the caption of this button to a new string.
	 * 
	 * @param caption
	 * 
	 *            The new caption text.
	 */
	public void setCaption(String caption)
	{
		if (captionItem != null)
		{
			captionItem.setFormattedText(caption);
		}
	}
	
	/**
	 * @return The rollover foreground.
	 */
	public String getRolloverForeground()
	{
		if (PlayerContext.usesStyleProperties())
		{
			return "buttonItem.foreground.rollover";
		}
		return rolloverForeground;
	}
	
	/**
	 * Force disable.
	 */
	public void forceDisable()
	{
		// This bypasses getAllowDisable and the navigation focus refresh.
		super.setEnabled(false);
	}
	
	/**
	 * This has been extended so that the navigation bar focus can be
	 * refreshed based upon the new status of the button.
	 * 
	 * @param enabled
	 *            Enabled state.
	 */
	public void setEnabled(boolean enabled)
	{
		// Disabling is honoured only when getAllowDisable() is true, while enabling always
		// applies. The focus check below still runs with the requested value either way.
		if (this.getAllowDisable() && !enabled)
		{
			super.setEnabled(enabled);
		}
		else if (enabled)
		{
			super.setEnabled(enabled);
		}
		if (!focusNotify) return;
		
		if (getParent() != null)
		{
			if (getParent().isVisible() && getParent().isEnabled())
			{
				ActionableItem focusItem = NavigationBarSwitcher.getInstance().getFocusedItem();
				// Focus is refreshed when the focused button is disabled, or when this button is
				// enabled while another item holds focus.
				if (!enabled && focusItem != null && focusItem.equals(this))
				{
					NavigationBarSwitcher.getInstance().refreshFocus();
				}
				else if (enabled && focusItem != null && !focusItem.equals(this))
				{
					NavigationBarSwitcher.getInstance().refreshFocus();
				}
			}
		}
	}
	
	/**
	 * Applies the style property colours for the given button state.
	 * 
	 * @param state
	 *            Button state.
	 */
	public void applyStateColors(int state)
	{
		if (PlayerContext.usesStyleProperties() && labelItem != null)
		{
			switch (state)
			{
				case 0:
				{
					currentForeground = getNormalForeground();
					setAccelerator(getNormalBackground());
					setBackgroundKey(getNormalBackground());
					setBottomBorderColorPropName(getNormalForeground());
					setTopBorderColorPropName(getNormalForeground());
					if (captionItem != null && getCurrentForeground() != null)
					{
						captionItem.setPainterColor(getCurrentForeground());
						captionItem.repaint();
					}
					break;
				}
				// States 1 and 2 share the rollover colours. The disabled state keeps the normal
				// fill and uses the disabled foreground only for text and borders.
				case 1:
				case 2:
				{
					currentForeground = getRolloverForeground();
					setAccelerator(getRolloverBackground());
					setBackgroundKey(getRolloverBackground());
					setBottomBorderColorPropName(getRolloverForeground());
					setTopBorderColorPropName(getRolloverForeground());
					if (captionItem != null && getRolloverForeground() != null)
					{
						captionItem.setPainterColor(getRolloverForeground());
						captionItem.repaint();
					}
					break;
				}
				case 3:
				{
					currentForeground = disabledForeground;
					setAccelerator(getNormalBackground());
					setBackgroundKey(getNormalBackground());
					setBottomBorderColorPropName(disabledForeground);
					setTopBorderColorPropName(disabledForeground);
					if (captionItem != null && disabledForeground != null)
					{
						captionItem.setPainterColor(disabledForeground);
						captionItem.repaint();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Set colours for foreground based upon the button type.
	 * 
	 * @param buttonType
	 *            Buttontype.
	 */
	private void setForegrounds(String buttonType)
	{
		normalForeground = "M_" + buttonType + "FG_Normal||M_NormButtonTextColor||" + ColorUtil.toColorString(Color.white);
		rolloverForeground = "M_" + buttonType + "FG_Rollover||M_RolloverButtonTextColor||"
				+ ColorUtil.toColorString(Color.yellow);
		clickonForeground = "M_" + buttonType + "FG_Clickon||M_ClickonButtonTextColor||" + ColorUtil.toColorString(Color.yellow);
		disabledForeground = "M_" + buttonType + "FG_Disabled||M_DisabledButtonTextColor||" + ColorUtil.toColorString(Color.gray);
		// The current state is re-applied so that currentForeground picks up the new strings
		// immediately.
		applyStateStyle(buttonState);
	}
	
	/**
	 * @param fontSize
	 *            size of font.
	 */
	private void resizeFonts(int fontSize)
	{
		if (rolloverFont != null)
		{
			rolloverFont = TextPainter.getFont(rolloverFont.getName(), rolloverFont
					.getStyle(), fontSize);
		}
		if (normalFont != null)
		{
			normalFont = TextPainter.getFont(normalFont.getName(), normalFont.getStyle(), fontSize);
		}
		if (clickonFont != null)
		{
			clickonFont = TextPainter.getFont(clickonFont.getName(), clickonFont.getStyle(), fontSize);
		}
		if (disabledFont != null)
		{
			disabledFont = TextPainter.getFont(disabledFont.getName(), disabledFont.getStyle(),
					fontSize);
		}
	}
	
	/**
	 * Look up the fonts for this button type in the player context.
	 * 
	 * @param buttonType
	 *            The type of button, used in lookup.
	 */
	private void loadFonts(String buttonType)
	{
		
		Font fontObj = PlayerContext.getInstance().getFont(buttonType);
		// If no font is found, the normal font is left unchanged.
		if (fontObj != null)
		{
			// The rollover, clickon and disabled fonts below are overwritten even when the lookup
			// returns null, so fonts from a previous button type do not survive.
			normalFont = fontObj;
		}
		
		// The rollover, clickon and disabled fonts are null when not found.
		rolloverFont = PlayerContext.getInstance().getFont(buttonType
				+ "_Rollover");
		clickonFont = PlayerContext.getInstance().getFont(buttonType + "_Clickon");
		disabledFont = PlayerContext.getInstance().getFont(buttonType + "_Disabled");
	}
	
	protected String labelKey = "";
	/** Command name of the button: its caption key without "M_", or the one passed in. */
	protected String commandName;
	protected String stylePrefix = "";
	protected TextItem labelItem;
	protected boolean contentFocusAllowed = true;
	protected int xOffset = 0;
	/**
	 * The vertical offset starts at 1; setLayoutPending resets it to 0.
	 */
	protected int yOffset = 1;
	protected boolean centered = false;
	protected String accelerator = null;
	protected String rolloverBackground = null;
	protected String normalBackground = null;
	protected String normalForeground = null;
	protected String currentForeground = null;
	protected String rolloverForeground = null;
	protected String clickonForeground = null;
	protected String disabledForeground = null;
	protected Font normalFont = null;
	protected Font rolloverFont = null;
	protected Font clickonFont = null;
	protected Font disabledFont = null;
	protected Font baseFont = null;
	boolean fontFitted = false;
	boolean layoutDone = false;
	boolean underlined = false;
	boolean reverse = false;
	protected ImageBuffer image;
	protected String imageName;
	protected TextItem captionItem;
	private ActionListener actionListener2 = null;
	protected boolean focusNotify = false; // this is used to determine if the
                                             // navigation bar focus should be
                                             // refreshed when the button's
                                             // enabled status changes.
	protected boolean rolloverEffect = false; // this is used to indicate if the
                                                // label should be underlined
                                                // while rolled over or pressed.
	protected boolean imageOnFocus = false;
	protected boolean imageOnPress = false;
	protected boolean imageOnHover = false; // paint the image when style
                                              // properties are in use.
	
	/**
	 * Constructor.
	 */
	public ButtonFilteredItem()
	{
		super();
		setForegrounds((String) null);
	}
	
	/**
	 * @param image
	 *            IMAGE data on this button.
	 */
	public void setImage(ImageBuffer image)
	{
		this.image = image;
        /* Crop image to the button height */
		if (image != null) image.setFrameSize(getBounds().height, image.getWidth() / 4);
	}
	
	/**
	 * @param width
	 *            Width
	 * @param height
	 *            Height
	 */
	public void setBlankImage(int width, int height)
	{
		this.image = ImageLoader.createBlank(width, height);
        /* Crop image to the button height */
		image.setFrameSize(getBounds().height, image.getWidth() / 4);
	}
	
	/**
	 * This sets the boolean to indicate this button's text draws underlined.
	 */
	public void setUnderlined(boolean on)
	{
		underlined = on;
		applyStateStyle(buttonState);
	}

	public String getCategory()
	{
		return commandName;
	}
	
	/**
	 * Turns off the button background flag and gives the label the normal
	 * background when style properties are in use.
	 */
	public void applyLabelBackground()
	{
		if (PlayerContext.usesStyleProperties())
		{
			setEnabledState(false);
			// This needs an existing label item when style properties are in use.
			labelItem.setBackgroundKey(getNormalBackground());
		}
	}
	
	/**
	 * Override to use the style property name when style properties are in use.
	 */
	public String getBottomBorderColorPropName()
	{
		if (PlayerContext.usesStyleProperties())
		{
			return "dropShadow.bottomColor";
		}
		return "BorderBottom";
	}
	
	/**
	 * Override to use the style property name when style properties are in use.
	 */
	public String getTopBorderColorPropName()
	{
		if (PlayerContext.usesStyleProperties())
		{
			return "dropShadow.topColor";
		}
		return "BorderTop";
	}
	
	/**
	 * Creates the label and registers the listener.
	 * 
	 * @param buttonName Unique button name
	 * @param text       Button text label
	 * @param command    Command name of the button
	 * @param listener   ActionListener to register for events
	 */
	private void init(String buttonName, String text, String command, ActionListener listener)
	{
		createLabel(buttonName, text);
		commandName = command;
		registerListener(listener);
	}
    
    /**
     * Create the text label of a named button.
     * 
     * @param buttonName  Unique button name
     * @param text        Button text label
     */
    private void createLabel(String buttonName, String text) {
        /* Create text item */
        if (text != null && !text.equals("")) {
            labelItem = new TextItem(buttonName);
            
            // Set the label offsets.
            String offsetx = PlayerContext.getString("M_" + buttonName + "_OFFSET");
            if (offsetx != null) {
                labelItem.alignment = PlayerContext.getInt("M_" + buttonName + "_OFFSET");
                labelItem.offsetY = (
                        PlayerContext.getInt("M_" + buttonName + "_OFFSET"));
            }
            
            String offsety = PlayerContext.getString("M_" + buttonName + "_OFFSETY");
            if (offsety != null)
                labelItem.offsetY = (
                        PlayerContext.getInt("M_" + buttonName + "_OFFSETY"));
            
            labelItem.setWrapping(false);
            setEnabledState(true);
            loadFonts(buttonName);
            setForegrounds(buttonName);
            // Set the text and its visibility from the config.
            setLabelText(text, ((PlayerAppletContext) PlayerContext.getInstance())
                        .isVisibleEnabled(buttonName));
            
            // Create a base label role to display text with the button. Its the
            // Normal state by default and inherits other states from it.
            this.normalForeground = "M_" + buttonName + "FG_Normal||" + super.textColor;
            this.currentForeground = this.normalForeground;
            
            // Set whether to underline or not based on config.
            this.underlined = ((PlayerAppletContext)PlayerContext.getInstance())
                    .isUnderlined(buttonName);
            // Refresh labelItem.
            applyFont(this.normalFont, ((PlayerAppletContext)PlayerContext.getInstance())
                    .isCenterEnabled(buttonName));
            
            // Underline the label when it's moused over or pressed.
            rolloverEffect = ((PlayerAppletContext) PlayerContext.getInstance()).isUnderlineOnRollover(buttonName);
        }
    }
	
	/**
	 * Set whether this button can receive content focus.
	 * 
	 * @param enable
	 *            New value of the contentFocusAllowed flag.
	 */
	public void setContentFocusAllowed(boolean enable)
	{
		contentFocusAllowed = enable;
	}
	
	/**
	 * Add a new listener.
	 * 
	 * @param l
	 *            Listener to add; ignored when null.
	 */
	protected void registerListener(ActionListener l)
	{
		if (l != null)
		{
			// The listener is kept so that dispose can remove it. It is also registered for key
			// acceleration.
			actionListener2 = l;
			addActionListener(l);
			ButtonItem.addButtonAndListenerForKeyAcceleration(this, l);
		}
	}
	
	/**
	 * @param buttonName
	 *            Item name.
	 * @param string
	 *            Button name, also used as accelerator.
	 * @param caption
	 *            Button text.
	 * @param l
	 *            Action listener.
	 * @param accelerator
	 *            Command name.
	 */
	public ButtonFilteredItem(String buttonName, String string, String caption, ActionListener l, String accelerator)
	{
		super(buttonName);
		setAccelerator(string);
		// The label, fonts, foregrounds and config keys all use string, not buttonName; only super
		// receives buttonName. The command name is the accelerator argument.
		init(string, caption, accelerator, l);
	}
	
	/**
	 * @param buttonName
	 *            Button name.
	 * @param string
	 *            Button text.
	 * @param l
	 *            Action listener.
	 * @param caption
	 *            Command name.
	 */
	public ButtonFilteredItem(String buttonName, String string, ActionListener l, String caption)
	{
		this(buttonName);
		// this(buttonName) has already loaded the image and foregrounds; init then adds the label
		// and may replace those foregrounds.
		init(buttonName, string, caption, l);
	}
	
	/**
	 * @param caption
	 *            Command name.
	 * @param state
	 *            Enabled state.
	 */
	public ButtonFilteredItem(String buttonName, ActionListener l, String caption, boolean state)
	{
		this(buttonName);
		fontFitted = true;
		layoutDone = true;
		actionListener2 = l;
		init(buttonName, PlayerContext
				.getString("M_" + buttonName), caption, l);
		setEnabled(state);
	}
	
	/**
	 * @param added
	 *            Enabled state.
	 */
	public ButtonFilteredItem(String property, ActionListener l, String caption, Boolean added)
	{
		// added must not be null, since unboxing a null Boolean throws NullPointerException.
		this(property, l, caption, added.booleanValue());
	}
	
	/**
	 * Loads the image configured for the given button name.
	 * 
	 * @param buttonName
	 *            Button name.
	 */
	protected void loadImage(String buttonName)
	{
		imageName = buttonName;
		
		String imageOn;
		
		imageOn = PlayerContext.getString("M_" + buttonName
				+ "_IMAGEON");
		if (imageOn != null && imageOn.length() != 0)
		{
			setImage(ImageLoader.loadImage(imageOn));
		}
	}
	
	/**
	 * @param buttonName
	 *            Button itemname.
	 */
	public ButtonFilteredItem(String buttonName)
	{
		super(buttonName);
		loadImage(buttonName);
		setForegrounds(buttonName);
	}
	
	/**
	 * This sets the boolean to use when the enabled state changes.
	 * 
	 * @param enable
	 *            true to refresh the navigation bar focus.
	 */
	public void setFocusNotify(boolean enable)
	{
		focusNotify = enable;
	}
	
	/**
	 * @param bounds
	 *            Alternate bounds passed to buttonItemConstructor.
	 */
	public ButtonFilteredItem(Rectangle bounds, ImageBuffer image, boolean autoabsolutizeBounds)
	{
		super(bounds, autoabsolutizeBounds);
		setForegrounds((String) null);
		this.image = image;
		// Unlike setImage, the image must not be null here. The crop uses the height passed in
		// bounds.
		this.image.setFrameSize(bounds.height, image.getWidth() / 4);
		fontFitted = false;
		layoutDone = false;
	}
	
}
