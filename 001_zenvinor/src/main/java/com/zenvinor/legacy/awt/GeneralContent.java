/*
 * Lays out the player's main content area as a null-layout panel: top and bottom navigation bars
 * plus a hidden overlay container, each placed by named rectangles from PlayerContext that are
 * widened or lengthened in stretch modes and moved down when the toolbar sits on top. switchView
 * turns page ids 100, 102 and 103 into page views kept in a fixed slot array, creating each one by
 * reflection on first use, and showPage swaps the chosen view in as currentPage. showOverlay
 * places an extra panel either in the controller's content holder or in the overlay just above the
 * bottom bar. init has to run before the other methods because it sets the controller, slot arrays
 * and bars; release disposes of them and clears those fields.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.PageViewController;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.BaseContentPanel;
import com.zenvinor.shared.awt.ContentListener;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class GeneralContent
  extends BaseContentPanel
  implements FocusListener, ContentListener, NavigationListener
{
  /**
   * Sets the length of both slot arrays built in init and the loop bound in release; the slot
   * constants below index into these arrays.
   */
  private static int slotCount = 3;

  public static final int CONTENT_SLOT = 0;
  public static final int HELP_SLOT = 1;
  public static final int ASSESS_SLOT = 2;

  /**
   * Only switchView sets this, to true for page id 100 and false for any other id.
   */
  public boolean pageMode;
  public PageViewController resources;
  public FixedSizeContainer overlayPanel;
  public NavigationBarPanel topNavPanel;
  public NavigationBarPanel navPanel;
  protected boolean active = true;
  protected PageView[] slots;
  /**
   * Tracks, per slot, whether the slot's view was already created, so selectPage builds each view
   * once and reuses it on later calls.
   */
  protected boolean[] slotCreated;

  protected PageView currentPage;
  protected PlayerController controller;

  public GeneralContent()
  {
    pageMode = false;

    addMouseListener(new ControlDoubleClickListener(this));
    addFocusListener(this);
  }

  /**
   * Hands focus on as soon as it arrives, so this panel never keeps keyboard focus itself.
   */
  public void focusGained(FocusEvent event) {
    transferFocus();
  }
  public void focusLost(FocusEvent event) {
  }

  public PageView getCurrentPage()
  {
    return currentPage;
  }

  /**
   * Only the y coordinate of the top bar changes. Example: with the toolbar on top and a toolbar
   * height of 40, showing the toolbar puts the bar at y=40, and hiding it puts the bar back at
   * y=0. When the toolbar is not on top, y is 0 in both cases.
   */
  public void setToolbarShown(boolean visible) {
    if (visible) {
      ((ContentToolbarManager) controller.getToolbarManager()).setToolbarVisible(true);
    } else {
      ((ContentToolbarManager) controller.getToolbarManager()).setToolbarVisible(false);
    }
    Rectangle bounds = topNavPanel.getBounds();
    int y = 0;
    if (Settings.getInstance().isToolbarOnTop()) {
      y = PlayerContext.getInt("M_8x6ContentToolbarTop_HEIGHT");
    }
    if (visible) {
      topNavPanel.setBounds(bounds.x, y, bounds.width, bounds.height);
    } else {
      topNavPanel.setBounds(bounds.x, 0, bounds.width, bounds.height);
    }
  }

  /**
   * Grows the rectangle rather than moving it. Example in a stretch mode: content height 600,
   * screen height 768, and stretch-with-toolbar adding 40 gives 640, so the height grows by 128.
   * With the toolbar on top outside stretch mode, the height grows by the toolbar height, and the
   * panel keeps y.
   */
  private void fitBoundsToScreen(Container c, Rectangle bounds) {
    if ((Settings.getInstance().isStretchMode()) || (Settings.getInstance().isStretchWithToolbar()))
    {
      int screenWidth = PlayerContext.getInstance().getScreenWidth();
      if (screenWidth > bounds.width) {
        bounds.width = screenWidth;
      }
      int contentTopTotalHeight = PlayerContext.getInstance().getRectangle("GeneralContent").height;

      if (Settings.getInstance().isStretchWithToolbar()) {
        contentTopTotalHeight += PlayerContext.getInt(
          "M_8x6ContentToolbarTop_HEIGHT");
      }

      int cbHeight = PlayerContext.getInstance().getScreenHeight();
      if (cbHeight > contentTopTotalHeight) {
        bounds.height += cbHeight - contentTopTotalHeight;
      }
    }

    // This test is separate from the stretch block, so it also applies when stretch-with-toolbar
    // is on but plain stretch mode is off.
    if ((Settings.getInstance().isToolbarOnTop()) && (!Settings.getInstance().isStretchMode())) {
      bounds.height += PlayerContext.getInt("M_8x6ContentToolbarTop_HEIGHT");
    }
    c.setBounds(bounds);
  }

  /**
   * Unlike fitBoundsToScreen, this keeps the height and moves the rectangle down by the toolbar
   * height instead. In stretch modes it only widens the rectangle to the screen width, never
   * making it narrower.
   */
  private void offsetBoundsForToolbar(Container c, Rectangle bounds)
  {
    if ((Settings.getInstance().isStretchMode()) || (Settings.getInstance().isStretchWithToolbar()))
    {
      int screenWidth = PlayerContext.getInstance().getScreenWidth();
      if (screenWidth > bounds.width) {
        bounds.width = screenWidth;
      }
    }

    if ((Settings.getInstance().isToolbarOnTop()) && (!Settings.getInstance().isStretchMode()))
    {
      bounds.y += PlayerContext.getInt("M_8x6ContentToolbarTop_HEIGHT");
    }
    c.setBounds(bounds);
  }

  /**
   * Combines both rules on the PagePanel rectangle: it stretches width and height as
   * fitBoundsToScreen does, then moves y as offsetBoundsForToolbar does.
   */
  protected void sizeToPagePanel(Container c)
  {
    Rectangle bounds = PlayerContext.getInstance().getRectangle("PagePanel");

    if ((Settings.getInstance().isStretchMode()) || (Settings.getInstance().isStretchWithToolbar()))
    {
      int screenWidth = PlayerContext.getInstance().getScreenWidth();
      int screenHeight = PlayerContext.getInstance().getScreenHeight();
      if (screenWidth > bounds.width) {
        bounds.width = screenWidth;
      }
      int contentTopTotalHeight = PlayerContext.getInstance().getRectangle("GeneralContent").height;

      if (Settings.getInstance().isStretchWithToolbar()) {
        contentTopTotalHeight += PlayerContext.getInt(
          "M_8x6ContentToolbarTop_HEIGHT");
      }
      if (screenHeight > contentTopTotalHeight) {
        bounds.height += screenHeight - contentTopTotalHeight;
      }
    }

    if ((Settings.getInstance().isToolbarOnTop()) && (!Settings.getInstance().isStretchMode())) {
      bounds.y += PlayerContext.getInt("M_8x6ContentToolbarTop_HEIGHT");
    }
    c.setBounds(bounds);
  }

  /**
   * Order matters here: the view is sized to the page panel and laid out against the course
   * rectangle before it gets the controller and its init call.
   */
  private void initPage(PageView view, PlayerController controller) {
    sizeToPagePanel(view);
    view.layoutBounds(PlayerContext.getInstance().getRectangle("CourseRectangle"));
    view.setController(controller);
    view.init();
  }

  public void onShow()
  {
  }

  public void onHide()
  {
  }

  /**
   * Only ids 100, 102 and 103 pick a class name and an item list; switchView returns before
   * calling here for any other id. Ids 102 and 103 share the assessment slot, so they return the
   * same view.
   */
  public PageView selectPage(int pageNum) {
    int offset = 0;
    String className = null;
    Vector items = null;
    switch (pageNum) {
    case 100:
      offset = CONTENT_SLOT;
      items = HeaderPanel.getInstance().getLayoutItems();
      // When accessibility is enabled and SECTION_508_MODE is set, a different page class is
      // loaded into the same slot.
      if ((PlayerContext.getInstance().isAccessibilityEnabled()) && 
        (Settings.getInstance().getBoolean("SECTION_508_MODE"))) {
        className = "com.zenvinor.legacy.awt.cmap.CompletionCourseMapPanel";
      }
      else
      {
        className = "com.zenvinor.legacy.awt.cmap.CourseMapPanel";
      }
      break;
    case 102:
    case 103:
      offset = ASSESS_SLOT;
      if ((PlayerContext.getInstance().isAccessibilityEnabled()) && 
        (Settings.getInstance().getBoolean("SECTION_508_MODE"))) {
        className = "com.zenvinor.legacy.awt.assess.AccessibleHeaderPage";
      }
      else
      {
        className = "com.zenvinor.legacy.awt.assess.TestSummaryPage";
      }
      items = HeaderPanel.getInstance().getActionItems();
      break;
    }

    try
    {
      // The class is loaded by name only when the slot has not been built yet; later calls reuse
      // the cached instance.
      if (!slotCreated[offset]) {
        slots[offset] = ((PageView)Class.forName(className).newInstance());
        initPage(slots[offset], controller);

        if (pageNum == 100) {
          slots[offset].onStatusUpdate(controller.course, pageNum);
        }
        slotCreated[offset] = true;

        if (Settings.getInstance().isCustomHeaderMode())
          slots[offset].setVisible(false);
      }
    }
    catch (Exception e) {
      System.out.println(new StringBuffer().append("Class ").append(className).toString());
      if (slots[offset] == null) return null;
    }

    // Each item is added at index 0, so the list ends up in reverse order. Example: items [a, b]
    // give a at 0, then b at 0, leaving b before a. This runs on every call, so the same items are
    // added to the view again each time.
    for (int iter = 0; iter < items.size(); iter++) {
      Component toolbar = (Component)items.elementAt(iter);
      slots[offset].add(toolbar, 0);
    }
    slots[offset].onPageShown();

    return slots[offset];
  }

  /**
   * Does nothing when the view is already current. The old page is removed from this container
   * only when a new view is given and this panel has children; otherwise it is just hidden.
   */
  public void showPage(PageView view) {
    if (currentPage != view) {
      if ((view != null) && (getComponentCount() > 0) && (currentPage != null)) {
        remove(currentPage);
      }

      if (currentPage != null) {
        currentPage.setVisible(false);
      }
      currentPage = view;

      if (!currentPage.isVisible()) {
        currentPage.setVisible(true);
      }

      add(currentPage);

      Rectangle bounds = PlayerContext.getInstance().getRectangle("PagePanel");

      // The page is resized only when any of x, y, width or height differs from the PagePanel
      // rectangle.
      if ((currentPage.getBounds().width != bounds.width) || 
        (currentPage.getBounds().x != bounds.x) || 
        (currentPage.getBounds().height != bounds.height) || 
        (currentPage.getBounds().y != bounds.y)) {
        sizeToPagePanel(currentPage);
      }

      if ((currentPage instanceof com.zenvinor.legacy.awt.Page))
    	  ((Page)currentPage).initContents(this);
    }
  }

  public void switchView(int pageId) {
    try {
      if (pageId == 100)
        pageMode = true;
      else {
        pageMode = false;
      }
      // Both callback classes are created fresh by reflection and get onBack. Any failure here is
      // printed, and the view switch still goes on.
      if ((!Settings.getInstance().isMenuSuppressed()) && (!Settings.getInstance().isToolbarOnTop())) {
        ToolbarCallbacks menu = 
          (ToolbarCallbacks)Class.forName("com.zenvinor.legacy.awt.FadingTextItem").newInstance();
        menu.onBack();
      }
      if (!Settings.getInstance().isToolbarOnTop()) {
        ToolbarCallbacks menu = 
          (ToolbarCallbacks)Class.forName("com.zenvinor.legacy.awt.DissolveComponent").newInstance();
        menu.onBack();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // In custom header mode, the custom header text shows only for page id 100.
    if (Settings.getInstance().isCustomHeaderMode())
    {
      if (pageId == 100) {
        HeaderPanel.getInstance().setCustomTextVisible(true);
      } else {
        HeaderPanel.getInstance().setCustomTextVisible(false);
      }
    }

    if (pageId == 100) {
      ((ContentToolbarManager) controller.getToolbarManager()).clearItems();
    }

    if ((pageId != 100) && (pageId != 103) && (pageId != 102)) {
      return;
    }

    PageView pagePanel = selectPage(pageId);
    if (pagePanel == null) {
      return;
    }

    showPage(pagePanel);
    currentPage.setVisible(true);
    // Paints at once instead of waiting for a repaint. getGraphics returns null for a component
    // that is not displayable, and the finally block frees the graphics context even if paint
    // throws.
    Graphics g = currentPage.getGraphics();
    if (g != null) {
      try {
        currentPage.paint(g);
      } finally {
        g.dispose();
      }
    }
  }

  /**
   * A panel counts as usable only when it is non-null, visible and holds at least one child.
   */
  protected boolean isUsable(Container panel)
  {
    boolean usable = true;

    if (panel == null)
      usable = false;
    else if ((!panel.isVisible()) || (panel.getComponentCount() == 0)) {
      usable = false;
    }
    return usable;
  }

  public boolean hasVisibleContent() {
    boolean visible = true;

    if ((isUsable(controller.getContentHolder())) || (isUsable(overlayPanel)))
    {
      visible = true;
    }
    else
      visible = false;
    return visible;
  }

  /**
   * Takes one of two paths. It uses the controller's content holder when the caption area is
   * active and the active page supports export, is visible and is interactive; otherwise it uses
   * the overlay container above the bottom bar.
   */
  public void showOverlay(Container assessPanel)
  {
    Page page = NavigationState.getInstance().getActivePage();

    if ((NavigationState.getInstance().isCaptionAreaActive()) && (page.supportsExport()) && (page.isVisible())
        && (page.isInteractive())) {
      int assessHeight = 0;
      int height = ((ContentToolbarManager) controller.getToolbarManager()).getToolbarHeight();
      Container panel = controller.getContentHolder();

      // With no panel to add, there is nothing to show or clear when the holder is hidden or
      // already empty.
      if ((!panel.isVisible()) && (assessPanel == null)) {
        return;
      }
      if ((panel.getComponentCount() == 0) && (assessPanel == null)) {
        return;
      }
      PlayerContext.getInstance().getRectangle("NavPanelTop");

      if (assessPanel != null) {
        panel.add(assessPanel);
        panel.setSize(topNavPanel.getBounds().width, 
          assessPanel.getBounds().height);

        // Example: a 120-pixel assessment panel and a 30-pixel toolbar give 90, which is sent as
        // the x-showCap value in the URL below.
        assessHeight = assessPanel.getBounds().height - height;

        ((ContentToolbarManager) controller.getToolbarManager()).setExpanded(false);

        topNavPanel.setLocation(0, 0);
        panel.paint(getGraphics());
      } else {
        // A null assessPanel clears the holder, sets its height to zero, expands the toolbar again
        // and moves the top bar down by the toolbar height.
        panel.removeAll();
        panel.setSize(topNavPanel.getBounds().width, 0);
        ((ContentToolbarManager) controller.getToolbarManager()).setExpanded(true);
        topNavPanel.setLocation(0, height);
      }
      PlayerContext.getInstance().getContainer().validate();

      // The page loads into the frame named HiddenFrame. Content is marked not ready before the
      // load, then the context is paused.
      String urlStr = "assets/html/showCaptionArea.htm?x-showCap=" + assessHeight;
      try {
        URL url = new URL(PlayerContext.getInstance().getCodeBase(), urlStr);
        ((PlayerAppletContext)PlayerContext.getInstance()).setContentReady(false);
        PlayerContext.getInstance().showDocument(url, "HiddenFrame");
        ((PlayerAppletContext)PlayerContext.getInstance()).pause(400);
      } catch (MalformedURLException e) {
        System.out.println("Unable to show overlay container");
      }
    }
    else if (assessPanel == null) {
      // Hiding the overlay repaints only the part of the current page that the overlay covered.
      overlayPanel.setVisible(false);
      currentPage.clippedPaint(overlayPanel.getBounds());
    } else {
      overlayPanel.removeAll();
      overlayPanel.add(assessPanel);

      Rectangle curb = navPanel.getBounds();
      new Rectangle(0, curb.getBounds().y - 
        assessPanel.getBounds().height, navPanel.getBounds().width, 
        assessPanel.getBounds().height);
      // Puts the overlay directly above the bottom bar, as wide as that bar. Example: bar at y=560
      // and a 100-pixel panel give an overlay at y=460 with height 100.
      overlayPanel.setLocation(0, curb.getBounds().y - 
        assessPanel.getBounds().height);
      overlayPanel.setSize(navPanel.getBounds().width, 
        assessPanel.getBounds().height);

      overlayPanel.setVisible(true);
      PlayerContext.getInstance().getContainer().validate();
    }
  }

  /**
   * Each slot view and both bars are disposed, and the fields are set to null. Methods that use
   * the slots, bars or controller need a new init call after this.
   */
  public void release()
  {
    for (int iter = 0; iter < slotCount; iter++) {
      if (slots[iter] != null) {
        slots[iter].dispose();
        slots[iter] = null;
      }
    }
    currentPage = null;
    slots = null;
    slotCreated = null;

    if (navPanel != null) {
      navPanel.dispose();
    }
    if (topNavPanel != null) {
      topNavPanel.dispose();
    }

    if (overlayPanel != null) {
      overlayPanel.removeAll();
    }

    removeAll();

    navPanel = null;
    topNavPanel = null;
    overlayPanel = null;
    if (resources != null) {
      resources.release();
      resources = null;
    }
    controller = null;
  }

  /**
   * Colour key for pages that name none of their own: the key of the content's own background.
   */
  public String getPanelKey() {
    return "PlayerPageBG";
  }

  public void refresh() {
    repaint();
  }

  public void init(PlayerController playerCtrl, CourseNavigator navInfo) {
    ColorUtil.applyColors(this);
    // The background spec joins the PlayerPageBG key and the colour string for white with a double
    // pipe.
    setBackgroundSpec(new StringBuffer().append("PlayerPageBG||").append(ColorUtil.toColorString(Color.white)).toString());

    resources = new PageViewController(this, navInfo);

    // With a null layout, every child keeps the bounds set by the sizing helpers in this class.
    setLayout(null);
    fitBoundsToScreen(this, PlayerContext.getInstance().getRectangle(
      "GeneralContent"));

    controller = playerCtrl;

    slotCreated = new boolean[slotCount];
    for (int i = 0; i < slotCount; ++i) {
      slotCreated[i] = false;
    }

    slots = new PageView[slotCount];
    
    HeaderPanel.getInstance().initialize(playerCtrl);

    // Both bars come from the same factory with the same controller and navigator arguments; they
    // differ only by the rectangle each is placed in.
    NavigationBarPanelFactory navPanelFactory = 
    NavigationBarPanelFactory.getInstance();
    Object[] params = { playerCtrl, navInfo };
    topNavPanel = navPanelFactory.createPanel(params);
    offsetBoundsForToolbar(topNavPanel, 
      PlayerContext.getInstance().getRectangle("NavPanelTop"));
    navPanel = navPanelFactory.createPanel(params);
    offsetBoundsForToolbar(navPanel, PlayerContext.getInstance().getRectangle("NavPanel"));

    // This runs only in a stretch mode when the screen is taller than the base content rectangle,
    // because only then did fitBoundsToScreen make this panel taller.
    if (((Settings.getInstance().isStretchMode()) || 
      (Settings.getInstance().isStretchWithToolbar())) && 
      (PlayerContext.getInstance().getScreenHeight() > 
      PlayerContext.getInstance().getRectangle("GeneralContent").height))
    {
      PlayerContext.getInstance().getRectangle(
        "ContentToolbarTop");

      // Pin the bottom navigation bar to the bottom of the enlarged content area.
      Rectangle bounds = navPanel.getBounds();
      int newY = getBounds().height - bounds.height;
      navPanel.setBounds(bounds.x, newY, bounds.width, bounds.height);
    }
    
    NavigationBarSwitcher navBarSwitcher = NavigationBarSwitcher.getInstance();
    navBarSwitcher.setPanels(navPanel, topNavPanel);

    // In AWT, components added earlier sit higher in the z-order, so both bars are drawn above the
    // overlay added after them.
    add(topNavPanel);
    add(navPanel);
    overlayPanel = new FixedSizeContainer();
    add(overlayPanel);
    overlayPanel.setVisible(false);

    // From here on, navigation events go to the page view controller created above.
    navInfo.getNavigation().eventDispatcher = resources;
  }

}
