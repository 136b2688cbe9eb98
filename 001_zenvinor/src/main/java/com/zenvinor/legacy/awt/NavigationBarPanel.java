/*
 * Builds and runs the course navigation bar. It is a null-layout panel holding a center card panel
 * (navigation buttons or a work-in-progress holder), a right panel and an access panel, each made
 * by reflection, with an accessibility variant chosen in Section 508 mode. Navigation callbacks
 * build the buttons once, then pass each state change to the access, center and right panels, and
 * stop page audio at the course end or in controller mode 100. Focus requests search these panels
 * in turn for a focusable child. Repaint and swap requests act only while this bar is the
 * switcher's active bar.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.shared.awt.WipIndicator;
import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.DefaultOverlayHolder;
import com.zenvinor.shared.awt.LoadingHelper;
import com.zenvinor.shared.awt.NavigationBarControl;
import com.zenvinor.shared.awt.OverlayHolder;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.awt.item.PaintableItem;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;

/**
 * Description: NavigationBarPanel displays the Course toolbar items.
 */
public class NavigationBarPanel extends PageView implements PlayerComponent,
    NavigationBarControl, NavigationListener
{

  /**
   * Right-hand panel; its auto-advance flags back the nav-button and right-panel accessors below,
   * and its note button is the center item.
   */
  NavigationRightPanel rightPanel = null;

  NavigationBarCenterPanel2 navPanel = null;

  ButtonFilteredItem navButton = null;

  /**
   * Holder shown as the wip card of centerPanel; swapItemComponent places items and the overlay
   * here.
   */
  Container centerHolder;

  /**
   * Card panel that flips between navPanel as the center card and centerHolder as the wip card.
   */
  NavigationCardPanel centerPanel;

  /**
   * Exists only when WipIndicator.enabled was set at construction, so every use checks both it and
   * its overlay for null.
   */
  OverlayHolder focusTarget = null;

  LoadingHelper accessHelper = null;

  /**
   * Built lazily by getTickMark and reused for every placement until dispose.
   */
  ImageItem tickMark = null;

  /**
   * Container that now holds the tick mark, or null while it is detached; placeTickMark and
   * detachTickMark keep the two in step.
   */
  Container parentContainer = null;

  /**
   * Fallback result of findFocusItem when no visible, enabled button is found.
   */
  ButtonFilteredItem defaultItem = null;

  /**
   * Must be set before createPanel runs, because each panel constructor is passed this
   * controller's navigator; cleared on dispose.
   */
  PlayerController controller2 = null;

  NavigationBarCenterPanel accessPanel = null;

  /**
   * Set once by activate, so buttons are built only on the first activation outside mode 3.
   */
  boolean initialized = false;

  /** Set while a UI task holds the bars (LockUiTask); unlock clears it. */
  boolean locked = false;

  /**
   * Get a tick mark image.
   */
  private ImageItem getTickMark()
  {
    // Lazy load; the result stays null when no tick mark image key is configured.
    if (tickMark == null)
    {
      loadTickMark();
    }
    return tickMark;
  }

  private void loadTickMark()
  {
    // All three settings come from the player context; position defaults to 0,0 and the size is
    // taken from the loaded image.
    String imageFile = PlayerContext.getString("M_TickMarkImage");
    if (imageFile != null)
    {
      int x = PlayerContext.getInstance().getInt("M_TickMark_X", 0);
      int y = PlayerContext.getInstance().getInt("M_TickMark_Y", 0);
      ImageData tickIcon = ImageLoader.loadImageAsset(imageFile);
      tickMark = new ImageItem(new Rectangle(x, y, tickIcon.getWidth(),
          tickIcon.getHeight()), tickIcon, true);
    }
    // Guarded because the image key may be absent and leave tickMark null.
    if (tickMark != null)
      tickMark.setVisible(true);
  }

  /**
   * Place tick mark on menubar item.
   * 
   * @param parentC
   * @param item
   */
  public void placeTickMark(Container parentC, ButtonFilteredItem item)
  {

    // Detaching first keeps the mark in at most one container at a time.
    detachTickMark();
    // Centres the mark over the item: an item at x=100 with width 40 and a 10-wide mark gives 100
    // + 20 - 5 = 115, with y fixed at 0.
    int x = (int) item.getX() + (int) (item.getWidth() / 2)
        - (int) (getTickMark().getWidth() / 2);
    getTickMark().setLocation(x, 0);
    parentContainer = parentC;
    // Inserted at child index 4 of the target container rather than appended.
    parentContainer.add(getTickMark(), 4);
  }

  /**
   * Remove the tick mark from the current menu it was attached to. This should
   * be done when the items in the menu are changing rendering it inoperative
   */
  public void detachTickMark()
  {
    // validate lays the old container out again right away after the mark leaves it.
    if (parentContainer != null)
    {
      parentContainer.remove(getTickMark());
      parentContainer.validate();
    }
    parentContainer = null;

  }

  /**
   * Send custom color, remove background image if any
   * 
   */
  public void setBackgroundMode(boolean bNoImage)
  {
    // True drops the background image and uses the "navpanel" title key; false restores the nav
    // image when one was loaded and uses "navBar.color".
    if (bNoImage)
    {
      setBackgroundImage((ImageData) null);
      setTitleKey("navpanel");
    }
    else
    {
      if (navImage != null)
        setBackgroundImage(navImage.getImage());
      setTitleKey("navBar.color");
    }
  }

  /**
   * This bar always reports not busy, not paused, not scrollable and not compact, and the
   * tracking, dragging, dimming, silence, width, padding and layout setters have empty bodies.
   */
  public boolean isBusy()
  {
    return false;
  }

  public boolean isPaused()
  {
    return false;
  }

  public void setTrackingEnabled(boolean b)
  {
  }

  public void setDragging(boolean b)
  {
  }

  public void setDimmed(boolean b)
  {
  }

  public void setSilent(boolean b)
  {
  }

  public void setMinWidth(int width)
  {
  }

  public void setPadding(int width)
  {
  }

  public boolean isScrollable()
  {
    return false;
  }

  /**
   * Writes the right panel's auto-advance enabled flag, the same flag setRightPanelFocusable
   * writes.
   */
  public void setNavButtonsVisible(boolean b)
  {
    rightPanel.setAutoAdvanceEnabled(b);
  }

  /**
   * Visible maps to the right panel's auto-advance active state, active to its enabled flag and
   * focusable to its selected state.
   */
  public boolean isRightPanelVisible()
  {
    return rightPanel.isAutoAdvanceActive();
  }

  public boolean isRightPanelActive()
  {
    return rightPanel.isAutoAdvanceEnabled();
  }

  public void setRightPanelFocusable(boolean b)
  {
    rightPanel.setAutoAdvanceEnabled(b);
  }

  public boolean isRightPanelFocusable()
  {
    return rightPanel.isAutoAdvanceSelected();
  }

  public boolean isCompact()
  {
    return false;
  }

  public void setLayoutDirty(boolean b)
  {

  }

  /**
   * These accessors map onto the access panel's learning points, settings and resources buttons:
   * flag setters set hover, lock setters set focus and queries read the toggled state. Each call
   * creates the access panel on first use.
   */
  public boolean isAccessFlagSet()
  {
    return ensureAccessPanel().learningPointsButton.isToggled();
  }

  public void setAccessFlag(boolean flag)
  {
    ensureAccessPanel().learningPointsButton.setHovered(flag);
  }

  public void setAccessLock(boolean lock)
  {
    ensureAccessPanel().learningPointsButton.setFocused(lock);
  }

  public void setPanelFlag(boolean flag)
  {
    ensureAccessPanel().settingsButton.setHovered(flag);
  }

  public void setPanelLock(boolean lock)
  {
    ensureAccessPanel().settingsButton.setFocused(lock);
  }

  public boolean isPanelLocked()
  {
    return (ensureAccessPanel().settingsButton.isToggled());
  }

  public void resetAccessPanel()
  {
    ensureAccessPanel().refreshCourseMenu();
  }

  public boolean isAccessPanelLocked()
  {
    return (ensureAccessPanel().resourcesButton.isToggled());
  }

  public void setAccessPanelFlag(boolean flag)
  {
    ensureAccessPanel().resourcesButton.setHovered(flag);
  }

  public void setAccessPanelLock(boolean lock)
  {
    ensureAccessPanel().resourcesButton.setFocused(lock);
  }

  public void clear()
  {
    // Moves focus to the first focusable child of the right panel, or else of the access panel; if
    // neither has one, focus does not move.
    Component right = ComponentLocator.findFirstFocusable(rightPanel);
    if (right != null)
    {
      right.requestFocus();
    }
    else
    {
      Component access = ComponentLocator.findFirstFocusable(accessPanel);
      if (access != null)
      {
        access.requestFocus();
      }
    }
  }

  public void focusFirst()
  {
    // Prefers the center panel's previous button when it exists and is enabled and visible, then
    // falls back to the same search clear() uses.
    if (getFocusedItem() != null && getFocusedItem().isEnabled()
        && getFocusedItem().isVisible())
    {
      getFocusedItem().requestFocus();
    }
    else
    {
      Component right = ComponentLocator.findFirstFocusable(rightPanel);
      if (right != null)
      {
        right.requestFocus();
      }
      else
      {
        Component access = ComponentLocator.findFirstFocusable(accessPanel);
        if (access != null)
        {
          access.requestFocus();
        }
      }
    }
  }

  public ActionableItem getNavItem()
  {
    return null;
  }

  // Override
  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    // Only direct children are switched; the tooltip refresh runs only when enabling.
    for (int i = 0; i < getComponentCount(); i++)
    {
      getComponent(i).setEnabled(b);
    }
    if (b)
      NavigationBarSwitcher.getInstance().updateToolTips();
  }

  // Override
  public Component add(Component comp, int n)
  {
    // A child inserted through this two-argument overload while the bar is disabled starts
    // disabled, so it matches its siblings.
    if (!isEnabled())
    {
      comp.setEnabled(false);
    }
    return super.add(comp, n);
  }

  public Container getAccessPanel()
  {
    return accessPanel;
  }

  private NavigationBarCenterPanel ensureAccessPanel()
  {
    // Created on first use; the constructor calls this, so it normally exists before any accessor
    // runs.
    if (accessPanel == null)
    {
      accessPanel = (NavigationBarCenterPanel) createPanel(
          "com.zenvinor.legacy.awt.NavigationBarCenterPanel",
          "com.zenvinor.legacy.awt.accessibility.NavigationBarLeftPanel");
      add(accessPanel);
    }
    return accessPanel;
  }

  /**
   * Create Menubar, Rightpanel and Centerpanel.
   */
  private Container createPanel(String className, String accessClassName)
  {
    Container panel = null;
    Class panelClass = null;
    Constructor panelConst = null;

    try
    {
      // The accessibility class is used only when the player has accessibility on and the
      // SECTION_508_MODE setting is true.
      if (PlayerContext.getInstance().isAccessibilityEnabled()
          && Settings.getInstance().getBoolean("SECTION_508_MODE"))
      {
        panelClass = Class.forName(accessClassName);
      }
      else
      {
        panelClass = Class.forName(className);
      }

      // Constructor for MenuBar and RightPanel
      panelConst = panelClass.getConstructor(new Class[]
      { NavigationBarPanel.class, CourseNavigator.class });

      // Create instances of MenuBar and RightPanel
      panel = (Container) panelConst.newInstance(new Object[]
      { this, controller2.navigator });
    }
    catch (Exception e)
    {
      // Any failure in class lookup, constructor lookup or instantiation is printed, and null is
      // returned to the caller.
      e.printStackTrace();
    }
    return panel;
  }

  public void activate()
  {
    // Mode 3 defers button building, so a later call in another mode does the work.
    if (!initialized && NavigationState.getCurrentMode() != 3)
    {
      rightPanel.buildButtons();
      navPanel.createButtons();
      navPanel.refreshState();
      if (navButton == null)
      {
        // defaultItem takes whatever navButton holds after the access panel's getNavigationState
        // call.
        ensureAccessPanel().getNavigationState();
        defaultItem = navButton;
      }
      initialized = true;
    }
  }

  public ActionableItem getPrevItem()
  {
    return null;
  }

  public ActionableItem findFocusItem()
  {
    // The scans run over the bar, right, access and center panels in order, and each visible
    // enabled button found replaces the last, so the final one wins. If the center panel has any,
    // its last such button is returned; with none anywhere, defaultItem is returned.
    ButtonFilteredItem foundItem = defaultItem;
    for (int i = 0; i < getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof ButtonFilteredItem && comp.isVisible() && comp.isEnabled())
      {
        foundItem = (ButtonFilteredItem) comp;
      }
    }
    if (rightPanel != null)
    {
      for (int i = 0; i < rightPanel.getComponentCount(); i++)
      {
        Component comp = rightPanel.getComponent(i);
        if (comp instanceof ButtonFilteredItem && comp.isVisible() && comp.isEnabled())
        {
          foundItem = (ButtonFilteredItem) comp;
        }
      }
    }

    if (accessPanel != null)
    {
      for (int i = 0; i < accessPanel.getComponentCount(); i++)
      {
        Component comp = accessPanel.getComponent(i);
        if (comp instanceof ButtonFilteredItem && comp.isVisible() && comp.isEnabled())
        {
          foundItem = (ButtonFilteredItem) comp;
        }
      }
    }

    if (navPanel != null)
    {
      for (int i = 0; i < navPanel.getComponentCount(); i++)
      {
        Component comp = navPanel.getComponent(i);
        if (comp instanceof ButtonFilteredItem && comp.isVisible() && comp.isEnabled())
        {
          foundItem = (ButtonFilteredItem) comp;
        }
      }
    }
    return foundItem;
  }

  /**
   * Without a focusable child in c, focus goes to the center panel's enabled button chosen from
   * the current focused component, and if that fails to navButton when it is enabled.
   */
  public void focusContainer(Container c, boolean forward)
  {
    // With server audio and feedback mode, a visible feedback button takes focus and c is ignored.
    // This holds except in navigation mode 4 or on the course map (controller mode 100).
    if (Settings.getInstance().isServerAudio() && Settings.getInstance().isFeedbackMode()
        && NavigationState.getInstance().getActivePage() != null
        && NavigationState.getInstance().getActivePage().hasFeedbackButton()
        && NavigationState.getInstance().getActivePage().isVisible())
    {
      // The early focus shortcut is skipped in navigation mode 4 and on the course map.
      if (NavigationState.getCurrentMode() != 4
          && PlayerController.getInstance().getMode() != 100)
      {
        NavigationState.getInstance().getActivePage().focusFeedbackButton();
        return;
      }
    }
    // Captured before searching so the center panel can choose its fallback button relative to the
    // current focus.
    FocusableComponent fc = FocusableComponent.getFocusedComponent();
    Component fc1 = null;
    if (c != null)
    {
      // Forward searches take the first focusable child and backward searches the last.
      if (forward)
        fc1 = ComponentLocator.findFirstFocusable(c);
      else
        fc1 = ComponentLocator.findLastFocusable(c);
    }

    // a forward search skips items that refuse focus
    if (forward && fc1 instanceof PageItem2 && !((PageItem2) fc1).isFocusTraversable())
    {
      fc1 = null;
    }

    if (fc1 == null)
    {
      if (!navPanel.focusEnabledButton(fc) && navButton != null && navButton.isEnabled())
      {
        navButton.requestFocus();
      }
    }
    else
    {
      fc1.requestFocus();
    }
  }

  public void focusContainerDefault(Container c)
  {
    focusContainer(c, true);
  }

  public void onNavigationStart(NavigationState navState)
  {
    // Center state is refreshed only when the center panel exists, and the access panel's course
    // menu is reloaded each time.
    if (navPanel != null)
    {
      navPanel.refreshState();
    }

    accessPanel.refreshCourseMenu();
  }

  public void onNavigationUpdate(NavigationState navState, int index)
  {
    // Index is passed unchanged to the center panel's text item update.
    if (navPanel != null)
      navPanel.updateTextItem(navState, index);
  }

  public void setLocked(boolean locked)
  {
    this.locked = locked;
  }

  /**
   * Active is the inverse of the lock flag set through setLocked.
   */
  public boolean isActive()
  {
    return !locked;
  }

  public boolean isInitialized()
  {
    return initialized;
  }

  /**
   * Update buttons
   */
  public synchronized void onNavigationStateChanged(NavigationState navState,
      int index)
  {
    // Before initialization the bar's buttons are made (activate, which waits for a mode other
    // than 3), and in every mode except 3 the bar state is updated. navPanel and rightPanel must
    // already exist.
    if (!initialized)
    {
      activate();

      if (NavigationState.getCurrentMode() != 3)
      {
        NavigationBarSwitcher.getInstance().updateBarsState(navState);
      }
    }
    // In navigation mode 4, end is true only when the current item is named "End of Playback -
    // Course"; the second argument is passed as true.
    boolean end = false;
    if (NavigationState.getCurrentMode() == 4)
    {
      controller2.getCourseLoader();
      end = navState.isCurrentItemNamed("End of Playback - Course", true);

    }

    // Tell server to stop Audio when the user hit finished
    if (PlayerController.getInstance().getMode() == 100 || end)
    {
      NavigationAudioController.stopClip();
    }
    // The access panel is updated first when present, then the center and right panels in that
    // order.
    if (accessPanel != null)
    {
      accessPanel.onNavigate(navState, index);
    }
    navPanel.update(navState, index);
    rightPanel.onNavigationChanged(navState, index);
  }

  public void setAudioEnabled(boolean flag)
  {
    // Both branches pass the flag on unchanged; only the false branch checks that the center panel
    // exists.
    if (flag)
    {
      navPanel.setTextItemVisible(flag);
    }
    else if (navPanel != null)
    {
      navPanel.setTextItemVisible(flag);
    }
  }

  public void setNavLabel(boolean toggle)
  {
  }

  public void repaintItem(PaintableItem item)
  {
    // Inactive bars ignore repaint requests so that only the displayed bar draws.
    if (NavigationBarSwitcher.getInstance().getActiveBar() != this)
    {
      return;
    }

    Graphics g = null;

    // make sure the wip panel is showing before painting
    if (!centerPanel.isWipShowing())
    {
      // Painting is suspended while the card flips to the wip panel and the whole bar is drawn
      // once directly, then resumed.
      AwtUtil.suspendPainting();
      centerPanel.showWipPanel();
      g = getGraphics();
      if (g != null)
      {
        paint(g);
        g.dispose();
      }
      AwtUtil.resumePainting();
    }

    if (item != null)
    {

      // A NullPointerException while getting graphics ends the repaint quietly, skipping the
      // overlay paint as well.
      try
      {
        g = item.getGraphics();
      }
      catch (NullPointerException ex)
      {
        return;
      }
      if (g != null)
      {
        item.paint(g);
        g.dispose();
      }
    }

    // The overlay is drawn after the item so it appears over it.
    if (focusTarget != null && focusTarget.getOverlay() != null)
    {
      try
      {
        g = ((Component) focusTarget.getOverlay()).getGraphics();
      }
      catch (NullPointerException ex)
      {
        return;
      }
      if (g != null)
      {
        focusTarget.getOverlay().paint(g);
        g.dispose();
      }
    }
  }

  public void swapItemComponent(PaintableItem item)
  {
    if (NavigationBarSwitcher.getInstance().getActiveBar() != this)
    {
      return;
    }

    // Local alias of the center panel; only the holder is used below.
    NavigationBarCenterPanel2 center = navPanel;
    Container holder = centerHolder;

    // A null item returns the card panel to the center card and leaves the holder's contents as
    // they are.
    if (item == null)
    {
      centerPanel.showCenterPanel();
      return;
    }

    // Checks identity against the holder's children so the same item is never added twice.
    boolean exists = false;
    Component[] comps = holder.getComponents();
    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i] == item)
      {
        exists = true;
      }
    }
    if (!exists)
    {
      // The overlay is taken out and added again after the item, so it stays the holder's last
      // child.
      if (focusTarget != null && focusTarget.getOverlay() != null)
      {
        holder.remove((Component) focusTarget.getOverlay());
      }

      if (item != null)
      {
        holder.add((Component) item);
      }

      if (focusTarget != null && focusTarget.getOverlay() != null)
      {
        holder.add((Component) focusTarget.getOverlay());
      }
    }
  }

  public LoadingHelper getAccessHelper()
  {
    return accessHelper;
  }

  public void dispose()
  {
    // Unregisters first so the player context stops reaching this bar while it is being torn down.
    PlayerContext.getInstance().unregister(this);

    if (accessPanel != null)
    {
      accessPanel.dispose();
    }

    // Child panels and page items are disposed before removeAll, since removeAll empties the child
    // list used to find them.
    navPanel.dispose();
    rightPanel.dispose();

    for (int i = 0; i < getComponentCount(); i++)
    {
      if (getComponent(i) instanceof PageItem2)
      {
        ((ChildItem) getComponent(i)).dispose();
      }
    }

    removeAll();
    navButton = null;
    if (focusTarget != null)
    {
      focusTarget.dispose();
      focusTarget = null;
    }
    if (accessHelper != null)
    {
      accessHelper.dispose();
      accessHelper = null;
    }
    controller2 = null;

    if (tickMark != null)
    {
      tickMark.dispose();
      tickMark = null;
    }
  }

  public ActionableItem getCenterItem()
  {

    // Each accessor below returns a fixed button of a sub-panel, or null when that panel is
    // absent: the right panel's note button, and the center panel's previous, next and bookmark
    // buttons.
    return rightPanel != null ? rightPanel.noteButton : null;
  }

  public ActionableItem getFocusedItem()
  {
    return navPanel != null ? navPanel.getPrevButton() : null;
  }

  public ActionableItem getFirstButton()
  {
    return navPanel != null ? navPanel.getNextButton() : null;
  }

  public void setNavVisible(boolean flag)
  {
    if (navPanel != null)
    {
      navPanel.setNextButtonEnabled(flag);
    }
  }

  public ActionableItem getDefaultButton()
  {
    return navButton;
  }

  public ActionableItem getLastItem()
  {
    return navPanel != null ? navPanel.getBookmarkButton() : null;
  }

  ImageItem navImage;

  /**
   * Load the image for the menubar
   */
  private ImageItem loadNavImage()
  {
    // Local result; the constructor stores it in the navImage field.
    ImageItem navImage = null;

    String imageFile = PlayerContext
        .getString("M_8x6NavImageFile");

    // With no image key configured, null is returned and the constructor uses the "navBar.color"
    // title key instead.
    if (imageFile != null)
    {

      int x = PlayerContext.getInstance().getInt("M_8x6NavImageX", 0);
      int y = PlayerContext.getInstance().getInt("M_8x6NavImageY", 0);
      ImageData icon = ImageLoader.loadImageAsset(imageFile);
      navImage = new ImageItem(new Rectangle(x, y, icon.getWidth(),
          icon.getHeight()), icon, true);
    }
    // Stretch the image to the screen width when it is narrower
    if (Settings.getInstance().isScaledWidth()
        || Settings.getInstance().isWideLayout())
    {
      // Only widens: an 800-wide image on a 1024 screen becomes 1024 wide with the same height,
      // and a wider image is left alone.
      int screenWidth = PlayerContext.getInstance().getScreenWidth();
      if (navImage != null
          && navImage.getImage() != null
          && navImage.getImage().getWidth() < screenWidth)
      {
        navImage.getImage().resize(screenWidth, navImage
            .getImage().getHeight());
      }
    }
    return navImage;
  }

  /**
   * Required by PlayerComponent: refresh the menu bar, not implemented
   */
  public void refresh()
  {
  }

  /**
   * set background image
   */
  public void setBackgroundImage(ImageData imgData)
  {
    // Stores the image in the field inherited from PageView; the next paint uses it.
    backgroundImage = imgData;
  }

  /**
   * Constructor
   */
  public NavigationBarPanel(PlayerController controller,
      CourseNavigator navigator1)
  {
    // Null layout means every child is placed by explicit bounds from the player context or the
    // code below.
    super();
    setLayout(null);

    // store controller
    controller2 = controller;

    // Create the center panel
    navPanel = (NavigationBarCenterPanel2) createPanel(
        "com.zenvinor.legacy.awt.NavigationBarCenterPanel2",
        "com.zenvinor.legacy.awt.accessibility.NavigationBarCenterPanel");

    // Plain container that becomes the wip card.
    centerHolder = new Container();

    centerPanel = new NavigationCardPanel(this);
    // Bounds for the card panel come from the "NavCenterPanel" rectangle, and the center panel is
    // sized to match at origin 0,0.
    Rectangle r = PlayerContext.getInstance().getRectangle(
        "NavCenterPanel");
    if (r != null)
      centerPanel.setBounds(r);

    navPanel.setBounds(0, 0, r.width, r.height);
    // the bookmark button was centred while the panel had no size yet
    if (navPanel.bookmarkButton != null)
      navPanel.centerButton(navPanel.bookmarkButton);
    this.add(centerPanel);
    centerPanel.add(centerPanel.getCenterPanelName(),
        navPanel);
    centerPanel.add(centerPanel.getWipPanelName(),
        centerHolder);

    // Created after the center panel and added directly to the bar; the access panel follows.
    rightPanel = (NavigationRightPanel) createPanel(
        "com.zenvinor.legacy.awt.NavigationRightPanel",
        "com.zenvinor.legacy.awt.accessibility.NavigationBarRightPanel");

    add(rightPanel);

    ensureAccessPanel();

    // The loading helper and the overlay holder wrapping it exist only with the wip indicator
    // enabled.
    if (WipIndicator.enabled)
    {
      accessHelper = new WipLoadingItem(NavigationBarSwitcher
          .getInstance(), this);

      focusTarget = new DefaultOverlayHolder(
          accessHelper);
    }

    addMouseListener(new NavigationBarClickListener(this));

    // get Image
    navImage = loadNavImage();

    // The loaded image becomes the background; without one the bar uses the "navBar.color" title
    // key.
    if (navImage != null)
      setBackgroundImage(navImage.getImage());
    else
      setTitleKey("navBar.color");

    // Set location of the nav buttons on the right and in the center
    if (Settings.getInstance().isScaledWidth()
        || Settings.getInstance().isWideLayout())
    {
      // Wide layouts pin the right panel to the screen's right edge and centre the card panel:
      // screen width 1024 and a 300-wide card give x = 512 - 150 = 362.
      int screenWidth = PlayerContext.getInstance().getScreenWidth();

      Rectangle rightR = rightPanel.getBounds();
      int rightX = screenWidth - rightR.width;
      if (rightX != rightR.x)
        rightPanel.setLocation(rightX, rightR.y);

      Rectangle centerR = centerPanel.getBounds();
      int centerX = (screenWidth / 2) - (centerR.width / 2);
      if (centerX != centerR.x)
        centerPanel.setLocation(centerX, centerR.y);
    }

    // Colors are applied after all children exist, and registration is the last step, once the bar
    // is fully built.
    ColorUtil.applyColors(this, false);
    PlayerContext.getInstance().register(this);
  }

  public NavigationBarPanel()
  {
    // Builds an empty bar with no panels or controller; the navigation and focus methods rely on
    // the panels the other constructor creates.
    super();
  }

}
