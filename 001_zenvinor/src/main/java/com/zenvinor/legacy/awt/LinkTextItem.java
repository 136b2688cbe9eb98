/*
 * Text item whose embedded links are clickable and keyboard-selectable. addRegion and
 * extendLinkCount collect numbered hit regions for link segments, and paint resets them on each
 * pass. Mouse and key handlers map points and Tab presses onto those indexes and open the matching
 * entry of the link array taken from the course item. Relative links resolve against the course
 * base URL, and a focus underline is XOR-drawn under the visible regions of the selected link.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.course.TextLinkItem;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.item.LinkHost;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class LinkTextItem extends TextItem implements MouseMotionListener, MouseListener, KeyListener, FocusListener, LinkHost {
	
	private Color highlightColor;
	private int actionType;
	private boolean useAction;
	/**
	 * Plain link words from parseLinks, read by the selected index for the accessible tooltip.
	 */
	private Vector linkTexts;
	/**
	 * Region index under the last mouse press, -1 when none; a release opens a link only on the
	 * same index.
	 */
	private int pressedIndex;
	/**
	 * Set just before this item requests focus itself, so focusGained does not treat that focus as
	 * arriving by Tab.
	 */
	private boolean requestingFocus;
	/**
	 * True after focus arrives from elsewhere; the next Tab release then selects the first or last
	 * link.
	 */
	private boolean focusPending;


	/**
	 * Currently selected link index, -1 when none.
	 */
	private int selectedIndex;
	private Vector hitRegions;
	/**
	 * regionIndex is the last index given to a region; regionCount is the highest link index
	 * reached, capped at linkUrls.length - 1.
	 */
	private int regionIndex;
	private int regionCount;
	private int lineOffset;
	private int baselineY;
	private int pointerX;
	private int originX;
	private boolean pendingPaint;
	public boolean armed;

	/**
	 * False while a segment start has been recorded and addRegion is waiting for its end.
	 */
	private boolean positionValid;

	/**
	 * Last non-hand cursor, restored when the pointer leaves a link.
	 */
	private Cursor savedCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	private String[] linkUrls;

	public boolean isSelectable() {
		return true;
	}

	/**
	 * Stores the end point and returns its distance to the right of originX, or 0 if it lies at or
	 * left of it; e.g. originX 10 and i 45 give 35.
	 */
	private int computeSegmentWidth(int i, int j) {
		int k = 0;
		pointerX = i;
		lineOffset = j;
		if (pointerX > originX)
			k = pointerX - originX;
		return k;
	}

	/**
	 * Starts a new segment, leaving it open until addRegion closes it.
	 */
	public void setOrigin(int i, int j) {
		originX = i;
		baselineY = j;
		positionValid = false;
	}

	/**
	 * The first call in a paint pass only clears pendingPaint; later calls raise regionCount by
	 * one up to the last link index, e.g. with three links it goes 0, 1, 2 and then stays at 2.
	 */
	public void extendLinkCount() {
		if (regionCount == 0 && pendingPaint)
			pendingPaint = false; // if no regions yet for this line
		else if (regionCount < linkUrls.length - 1)
			regionCount++;
	}

	// records the clickable area of a link segment as the text is painted
	public void addRegion(int i, int j, int k, Graphics g, boolean flag, int anchorX) {
		// With no open segment, a flagged call records a start at i, while an armed call closes a
		// segment from anchorX to i; with an open segment, the call closes it at i, and a flagged
		// call also arms the next one. Only closing calls add a region.
		int x = 0;
		boolean flag2 = false;
		if (positionValid) {
			if (flag && armed) {
				setOrigin(anchorX, j);
				x = computeSegmentWidth(i, j);
				positionValid = true;
				flag2 = true;
			} else if (flag) {
				setOrigin(i, j);
				armed = false;
			} else if (armed) {
				setOrigin(anchorX, j);
				x = computeSegmentWidth(i, j);
				positionValid = true;
				flag2 = true;
				armed = false;
			}
		} else {
			x = computeSegmentWidth(i, j);
			if (flag)
				armed = true;
			flag2 = true;
			positionValid = true;
		}
		if (flag2) {
			if (baselineY != lineOffset)
				baselineY = lineOffset;
			PlacementInfo placementinfo = new PlacementInfo(null);
			placementinfo.visible = false;
			// Only regions painted in the highlight color are marked visible, which limits where
			// the focus underline is drawn; compatibility mode compares hash codes instead of
			// using equals.
			if (PlayerContext.isCompatibilityMode()) {
				if (g.getColor().hashCode() == highlightColor.hashCode())
					placementinfo.visible = true;
			} else if (g.getColor().equals(highlightColor))
				placementinfo.visible = true;
			// The region spans k pixels above the closing baseline; e.g. origin 10, end 45,
			// baseline 30 and k 12 give x 10, y 18, width 35, height 12.
			placementinfo.bounds = new Rectangle(originX, baselineY - k, x, k);
			// Regions take the next index until regionCount - 1 is reached and then take
			// regionCount itself; e.g. with regionCount 2 and regionIndex 0, the next regions get
			// 1, then 2, then 2.
			if (regionCount > 0 && regionIndex < regionCount - 1)
				placementinfo.index = ++regionIndex;
			else
				placementinfo.index = regionIndex = regionCount;
			hitRegions.addElement(placementinfo);
		}
	}
	
	public void paint(Graphics g) {
		// Resets the list and counters before super.paint, so regions added during this pass start
		// from an empty list at index 0.
		hitRegions.removeAllElements();
		regionCount = 0;
		pendingPaint = true;
		regionIndex = 0;
		
		super.paint(g);
	}
	

	public void dispose() {
		if (linkTexts != null) {
			linkTexts.removeAllElements();
			linkTexts = null;
		}
	}

	private void parseLinks() {
		// Tokenizes the item's text into words, which become linkTexts.
		TokenCollector collector = new TokenCollector(null);
		new TextUtil(getText(), collector).parse();
		linkTexts = collector.getWords();
	}

	private void runAction() {
		// Only action type 1, going home, does anything; other values fall through.
		if (actionType == 1) {
			PlayerContext.getInstance().goHome();
			return;
		}
	}

	private void openLink(String link) {
		// When the course item sets a link index, that action replaces the link entirely.
		if (useAction) {
			runAction();
			return;
		}
		if (link == null || link.equals(""))
			return;
		
		PlayerContext context = PlayerContext.getInstance();
		MessageFormat messageformat = null;
		try {
			URL destination;
			String linkDestination = link;
			// Links with neither a scheme nor a file: prefix resolve under output/html/ of the
			// course base URL, e.g. page.htm becomes <base>/output/html/page.htm.
			if (linkDestination.indexOf("://") < 0 && linkDestination.toLowerCase().indexOf("file:") < 0)
				destination = new URL(context.getCourseBaseUrl(), (new StringBuffer()).append("output/html/").append(linkDestination).toString());
			else
				destination = new URL(linkDestination);
			
			String target = "";
			if (PlayerContext.linkTargetMode)
				target = "link";
			
			// Applies the HTML link options, opens the destination, then loads startwin.htm from
			// the code base into HiddenFrame; a malformed code base URL is ignored.
			try {
				((com.zenvinor.legacy.player.PlayerAppletContext) (context)).applyHtmlOptions(PlayerContext.getString("M_ExtHTMLContentLinkOptions"));
				((com.zenvinor.legacy.player.PlayerAppletContext) (context)).openTarget(destination.toString());
				((com.zenvinor.legacy.player.PlayerAppletContext) (context)).showDocument(new URL(((com.zenvinor.legacy.player.PlayerAppletContext) (context)).getCodeBase(), "startwin.htm"), "HiddenFrame");
			} catch (MalformedURLException ignored) {
			}
		} catch (MalformedURLException e) {
			// Reached when the destination itself cannot be built; the link is reported on
			// standard output and nothing opens.
			System.out.println((new StringBuffer()).append("Unable to display the following link: ").append(link).toString());
		}
	}
	
	/**
	 * Resolves the same way as openLink without opening anything, returning null for an empty link
	 * or any URL error and ignoring the action override.
	 */
	public URL linkUrlAt(int index) {
		String link = linkUrls[index];
		if (link == null || link.equals(""))
			return null;

		PlayerContext context = PlayerContext.getInstance();
		URL destination = null;
		try {
			destination = null;
			if (link.indexOf("://") < 0 && link.toLowerCase().indexOf("file:") < 0) 
				destination = new URL(context.getCourseBaseUrl(), (new StringBuffer()).append("output/html/").append(link).toString());
			else
				destination = new URL(link);
		} catch(Exception e) {}
		return destination;
	}
	
	
	public void openLinkAt(int index) {
		openLink(linkUrls[index]);
	}

	/**
	 * Returns null when selectedIndex is not a valid index into linkTexts.
	 */
	public String getSelectedLinkText() {
		if (selectedIndex >= 0 && selectedIndex < linkTexts.size())
			return (String) linkTexts.elementAt(selectedIndex);
		else
			return null;
	}
	
	public String getSelectedUrl() {
		// Returns an empty string rather than null when nothing is selected.
		if (selectedIndex != -1) 
			return (String)linkUrls[selectedIndex];
		else 
			return "";
	}
	
	private void openSelectedLink() {
		if(selectedIndex >= 0 && selectedIndex < linkUrls.length) {
			String s = (String)linkUrls[selectedIndex];
			if(s == null)
				return; 
			openLink(s);
		}
	}
	
	public void setHandCursor(boolean flag) {
		// Type 12 is the hand cursor; only other cursors are saved, so a later restore never
		// brings back the hand.
		if(flag) {
			Cursor cursor = getCursor();
			if(cursor.getType() != 12)
				savedCursor = cursor;
			setCursor(Cursor.getPredefinedCursor(12));
		} else {
			setCursor(savedCursor);
		}
	}
	
	private PlacementInfo findRegion(int i, int j) {
		Enumeration enumeration = hitRegions.elements();
		
		while (enumeration.hasMoreElements())
			try {
				PlacementInfo placementinfo = (PlacementInfo) enumeration.nextElement();
				// Each region is hit-tested 5 pixels taller at the bottom, and the first match in
				// paint order wins; e.g. y 20 and height 12 hit rows 20 through 36.
				if (new Rectangle(placementinfo.bounds.x, placementinfo.bounds.y, placementinfo.bounds.width, placementinfo.bounds.height + 5).contains(i, j))
					return placementinfo;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		
		return null;
	}
	
	public int regionIndexAt(int i, int j) {
		PlacementInfo placementinfo = findRegion(i, j);
		if (placementinfo != null)
			return placementinfo.index;
		else
			return -1;
	}
	
	public void drawUnderline(boolean flag, Graphics g, int i, int j, int k, int d) {
		if (!isVisible() || g == null)
			return;
		if (OffscreenImageContainer.paintingSuspended) {
			return;
		} else {
			// Drawing on a copy leaves the caller's mode and color untouched; XOR against white
			// means drawing the same line twice erases it, so the underline can be toggled.
			Graphics rcontext = g.create();
			if (rcontext != null) {
				rcontext.setXORMode(Color.white);
				rcontext.setColor(highlightColor);
				// The line sits d pixels below j; when called from drawFocusRect that is one pixel
				// below the region's bottom edge.
				rcontext.drawLine(i, j + d, i + k, j + d);
				rcontext.setPaintMode();
				rcontext.dispose();
			}
			return;
		}
	}

	
	public void drawFocusRect(boolean flag, Graphics g) {
		if (selectedIndex < 0)
			return;
		
		// A link can span several regions, so every visible region with the selected index is
		// underlined, each shortened by 5 pixels.
		for (int i = 0; i < hitRegions.size(); i++) {
			PlacementInfo placementinfo = (PlacementInfo) hitRegions.elementAt(i);
			if (placementinfo.index == selectedIndex && placementinfo.visible) {
				Rectangle rectangle = placementinfo.bounds;
				drawUnderline(flag, g, rectangle.x, rectangle.y + 1, rectangle.width - 5, rectangle.height);
			}
		}
		
	}
	
	protected void deselect() {
		if (selectedIndex >= 0) {
			updateHighlight(false);
			if (Settings.getInstance().isAccessibleMode())
				clearTooltip();
		}
	}
	
	protected void updateHighlight(boolean flag) {
		if (flag)
			drawFocusRectNow(true);
		else
			drawFocusRectNow(false);
	}
	
	protected void activateSelection() {
		drawFocusRectNow(true);
		// In accessible mode the selected link's text is shown as a tooltip.
		if (Settings.getInstance().isAccessibleMode() && linkTexts.size() > 0 && linkTexts.size() >= selectedIndex)
			setFormattedTooltip((String) linkTexts.elementAt(selectedIndex));
	}
	
	void selectIndex(int i) {
		// The old selection is cleared while selectedIndex still holds its index, so its own
		// highlight is removed.
		deselect();
		selectedIndex = i;
		activateSelection();
	}
	
	public void focusLost(FocusEvent focusevent) {
		deselect();
		selectedIndex = -1;
	}
	
	public boolean selectPrevious() {
		// Returns false at the first link so Shift+Tab can move focus off the item.
		if (selectedIndex > 0) {
			selectIndex(selectedIndex-1);
			return true;
		} else 
			return false;
	}
	
	public boolean selectNext() {
		// Returns false at the last link so Tab can move focus on.
		if (selectedIndex < linkUrls.length-1) {
			selectIndex(selectedIndex+1);
			return true;
		} else 
			return false;
	}
	
	public void selectLast() {
		selectedIndex = linkUrls.length - 1;
		activateSelection();
	}
	
	public void selectFirst() {
		// An item with no links passes focus on instead of selecting.
		if (linkUrls != null && linkUrls.length >= 1) {
			selectedIndex = 0;
			activateSelection();
		} else {
			transferFocus();
		}
	}
	
	public void focusGained(FocusEvent focusevent) {
		// Only focus this item did not request itself sets focusPending.
		if (!requestingFocus)
			focusPending = true;
		requestingFocus = false;
	}
	
	public void mouseDragged(MouseEvent mouseevent) {
	}
	
	public void selectAtMouse(MouseEvent mouseevent) {
		// Hovering a link selects it, first requesting focus with requestingFocus set so the
		// Tab-entry logic is not triggered.
		int index = regionIndexAt(mouseevent.getX(), mouseevent.getY());
		if (index >= 0) {
			setHandCursor(true);
			if (index != selectedIndex) {
				if (!hasFocus()) {
					requestingFocus = true;
					requestFocus();
				}

				selectIndex(index);
			}
		} else {
			setHandCursor(false);
		}
	}
	
	public void mouseMoved(MouseEvent mouseevent) {
		selectAtMouse(mouseevent);
	}
	
	public void mouseExited(MouseEvent mouseevent) {
		setHandCursor(false);
	}
	
	public void mouseEntered(MouseEvent mouseevent) {
		setHandCursor(true);
		selectAtMouse(mouseevent);
	}
	
	public void keyTyped(KeyEvent keyevent) {
	}
	
	private boolean isTabKey(KeyEvent keyevent) {
		// Tab counts only with no modifier other than Shift, since masking with -2 clears just the
		// Shift bit, and never for KEY_TYPED events.
		if (keyevent.getKeyCode() == KeyEvent.VK_TAB && (keyevent.getModifiers() & -2) <= 0 && keyevent.getID() != KeyEvent.KEY_TYPED)
			return true;
		else 
			return false;
	}
	
	public void keyPressed(KeyEvent keyevent) {
		if (!isTabKey(keyevent)) {
			return;
		}
		// Shift+Tab steps back through links; before the first one, unless traversal is external,
		// focus goes to the previous component or else the header help button.
		if (keyevent.isShiftDown()) {
			if (selectPrevious()) {
				keyevent.consume();
			} else if (!AppFlags.externalFocusTraversal) {
				Component component = ComponentLocator.findPrevious(getParent(), this);
				if (component != null)
					component.requestFocus();
				else
					HeaderPanel.getInstance().focusHelpButton();
			}
		} else if (selectNext()) {
			keyevent.consume();
		} else if (!AppFlags.externalFocusTraversal) {
			Component component = ComponentLocator.findNext(getParent(), this);
			if (component != null)
				component.requestFocus();
			else
				NavigationBarSwitcher.getInstance().focusDefault();
		}
	}

	public void keyReleased(KeyEvent keyevent) {
		// Idle timers update on every release, even while the item is hidden.
		OffscreenImageContainer.updateIdleTimers();
		if (!isVisible())
			return;
		if (ColorUtil.isActivationKey(keyevent))
			openSelectedLink(); 
		if (!isTabKey(keyevent))
			return;
		// Handles the Tab release that brought focus here, selecting the last link with Shift and
		// the first one otherwise.
		if (focusPending) {
			if (keyevent.isShiftDown())
				selectLast();
			else
				selectFirst();
			focusPending = false;
			keyevent.consume();
		}
	}
	
	public void mouseClicked(MouseEvent mouseevent) {
		;
	}
	
	public void mouseReleased(MouseEvent mouseevent) {
		int index = regionIndexAt(mouseevent.getX(), mouseevent.getY());
		// A link opens only if press and release hit the same region; any other release acts like
		// a hover.
		if (index >= 0 && index == pressedIndex)
			openLink((String)linkUrls[index]);
		else
			selectAtMouse(mouseevent);
		pressedIndex = -1;
		OffscreenImageContainer.updateIdleTimers();
	}
	
	public void mousePressed(MouseEvent mouseevent) {
		pressedIndex = regionIndexAt(mouseevent.getX(), mouseevent.getY());
	}

	public void setFormattedText(String text) {
		// A new painter is created and linked back to this item before the text is stored and its
		// links reparsed.
		painter = createPainter(text);
		painter.setLinkHost(this);
		storeText(text);
		parseLinks();
	}
	


	public void setFocusTraversable(boolean flag) {
		focusTraversable = flag;
	}
	
	public boolean isEnabledState() {
		return PlayerContext.isCompatibilityMode();
	}

	public LinkTextItem(Rectangle layout, TextLinkItem textitem) throws IOException {
		super(layout, textitem);
		
		positionValid = true;
		armed = false;
		pendingPaint = true;
		originX = pointerX = baselineY = lineOffset = 0;
		regionCount = regionIndex = 0;
		hitRegions = new Vector<PlacementInfo>(); 
		
		selectedIndex = -1;
		focusPending = false;
		requestingFocus = false;
		pressedIndex = -1;
		useAction = false;
		actionType = -1;

		// Link destinations, looked up by region index.
		linkUrls = textitem.getLinks();

		painter.setColorKey(textitem.getColorKey());
		painter.setColor(textitem.getColor());
		ColorUtil.applyColors(this);
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);

		setFocusTraversable(true);
		useAction = textitem.linkIndexSet;
		actionType = textitem.linkIndex;
		// Read after the painter colors are set, since it uses the painter's color name.
		highlightColor = PlayerContext.getInstance().getColor(painter.getColorName());
	}
}
