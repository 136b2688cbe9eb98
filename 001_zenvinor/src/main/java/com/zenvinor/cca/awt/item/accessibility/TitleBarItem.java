/*
 * Draws a title bar whose look comes from titleBar.* properties read in init: font, height,
 * border, colours, insets, centring, and text, with a fallback to a property-named string. When
 * background fill mode 3 is in use, loadBackgroundImages loads left, centre and right images, and
 * paint draws the left and right images at their own widths with the centre image stretched
 * between them. The bar always takes the parent's width less its insets. Dimming is ignored.
 * freeAllResources releases the images, while freePageResources only drops the references to them.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.image.PageImage;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.util.ComponentUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Title bar item with an optional three-part stretched background.
 */
public class TitleBarItem extends InputTextItemAcc {
	private boolean fullWidth;

	private PageImage leftImage = null;
	private PageImage centerImage = null;
	private PageImage rightImage = null;
	private PageImage contentImage;

  public void paintBorder(Graphics g, int x, int y) {
		if (hasBorder) {
			super.paintBorder(g, x, y);
			Color currentColor = g.getColor();
			PlayerContext pc = PlayerContext.getInstance();
			// The extra lines run along the bottom and right edges, one pixel inside, in a darker
			// version of the background colour; the caller's colour is restored afterwards.
			Color borderColor = pc.getColor(getBackgroundColorPropName()).darker();
			g.setColor(borderColor);
			g.drawLine(x + 1, y + getBounds().height - 2, x + getBounds().width - 2, y + getBounds().height - 2);
			g.drawLine(x + getBounds().width - 2, y + 1, x + getBounds().width - 2, y + getBounds().height - 2);
			g.setColor(currentColor);
		}
	}

	public void paint(Graphics g, int x, int y) {
		// 3: three-part horizontal stretch background
		if(getBgFill() == 3) {
		  // The background is drawn only when all three images are loaded; the text is painted
		  // over it by super.paint either way.
		  int pos1 = y;
		  int start2 = x;

	    if((centerImage != null) && (rightImage != null) && (leftImage != null)) {
				leftImage.paint(g, start2, pos1);
				int wid2 = getCenterWidth();
		    start2 += leftImage.getImageInfo().getWidth();
		    // The centre image is stretched to the centre width and to the bar height less both
		    // border widths.
		    g.drawImage(centerImage.getImageInfo().getImage(), start2, pos1, wid2, getSize().height - (2*borderWidth), this);
				rightImage.paint(g, (start2+wid2), pos1);
			}
		}
 		super.paint(g, x, y);
	}

	private int getCenterWidth() {
		int wid = 0;

		if(fullWidth && (centerImage != null) && (rightImage != null) && (leftImage != null)) {
      // For a 400-pixel bar with 20-pixel left and right images and a border of 2, the centre is
      // 400 - 20 - 20 - 4 = 356 pixels wide.
      wid = getSize().width - leftImage.getImageInfo().getWidth() -rightImage.getImageInfo().getWidth() - (2*borderWidth);
		}
		else if(!fullWidth) {
			wid = getContentWidth();
		}
		return wid;
	}

	/*
	 * Width of the parent without its insets; the insets may be null.
	 */
	public int getAvailableWidth(){
		int leftInset = 0;
		int rightInset=0;
		// A parent is required here; with a 500-pixel parent and insets of 10 on each side, the
		// bar is 480 pixels wide.
		if(getParent().getInsets() != null){
			 leftInset = getParent().getInsets().left;
			 rightInset = getParent().getInsets().right;
		}
		int totalWidth = getParentWidth() - leftInset - rightInset;
		return totalWidth;
	}

	public Dimension getPreferredSize() {
		return new Dimension(getAvailableWidth(), itemHeight);
	}

	protected void loadBackgroundImages(String theme) {
		super.loadBackgroundImages(theme);

		// Only fill mode 3 loads images; each image is loaded only if its theme-prefixed file
		// property is present, and fullWidth is taken from its property in this mode only.
		switch(getBgFill()) {
			case 3:
				fullWidth = attributes.getBooleanProperty("titleBar.background.image.fullWidth");
				String leftName = attributes.getProperty(theme+".background.leftfile");
				if(leftName != null) {
					leftImage = ComponentUtil.loadImage(leftName, false);
				}
				String centerName = attributes.getProperty(theme+".background.centerfile");
				if(centerName != null) {
					centerImage = ComponentUtil.loadImage(centerName, false);
				}
				String rightName = attributes.getProperty(theme+".background.rightfile");
				if(rightName != null) {
					rightImage = ComponentUtil.loadImage(rightName, false);
				}
				break;
			default:
				break;
		}
	}

	public void init(CourseItemData id) {
		super.init(id);

		if(attributes != null) {
			cornerRadius= attributes.getIntProperty("border.cornerRadius");

			setFont(attributes.getFontProperty("titleBar.font"));

			if(itemFont != null) {
				fontSize = itemFont.getSize();
			}

			paintBackground = attributes.getBooleanProperty("titleBar.paintBackground");
			if(paintBackground) {
				// The theme "titleBar" selects property keys such as titleBar.background.leftfile.
				loadBackgroundImages("titleBar");
			}

			hasBorder = attributes.getBooleanProperty("titleBar.border");
			if(hasBorder) {
				setBorderColorPropName(attributes.getColorName("titleBar.border.color"));
				borderWidth = attributes.getIntProperty("titleBar.border.width");
			}

			setForegroundColorPropName(attributes.getColorName("titleBar.foreground.color"));

			itemHeight = attributes.getIntProperty("titleBar.height");

			// The order, centring and underline settings are set before applyStyle, so that call
			// sees them.
			setOrder(1);
			setCentered(attributes.getBooleanProperty("titleBar.centered"));

			setUnderlined(attributes.getBooleanProperty("titleBar.underlined"));

			applyStyle();
			String text = attributes.getAttribute("value");

			if((text == null) || (text.length() == 0)) {
				// For canned items with no value, a tag named "title" reads property "text.title",
				// and that property's value is the key passed to PlayerContext.getString.
				if((getCategory()!= null) && (getCategory().equals("canned"))) {
					//We need to search in properties for a matching value so do so with key "text."+tag
					String resKey = new StringBuffer().append("text.").append(itemTag.getName()).toString();
					String propertiesResValue = attributes.getProperty(resKey);
					if((propertiesResValue != null)&& (propertiesResValue.length()>0)) {
						text = PlayerContext.getString(propertiesResValue);
					}
				}
			}

			setValueText(text);

			setInsetX(attributes.getIntProperty("titleBar.insetX"));
			setInsetY(attributes.getIntProperty("titleBar.insetY"));
			setCenterOnX(attributes.getBooleanAttribute("titleBar.centerOnX"));
			setAutoSize(attributes.getBooleanAttribute("titleBar.autoSize"));
		}
	}

	/**
	 * Left empty so the title bar never takes on a dimmed look.
	 */
	public void setDimmed(boolean b) {
	}

	public void freeAllResources() {
		super.freeAllResources();

		if(contentImage != null) {
			contentImage.freeAllResources();
			contentImage = null;
		}

		if(leftImage != null) {
			leftImage.freeAllResources();
			leftImage = null;
		}
		if(centerImage != null) {
			centerImage.freeAllResources();
			centerImage = null;
		}
		if(rightImage != null) {
			rightImage.freeAllResources();
			rightImage = null;
		}
	}

	public void freePageResources(){
		super.freePageResources();
		contentImage = null;
		leftImage = null;
		centerImage = null;
		rightImage = null;
	}

  public TitleBarItem() {
		super();
		centerImage=null;
		rightImage=null;
		// fullWidth defaults to true and is replaced only when fill mode 3 images are loaded.
		fullWidth=true;
	}
}
