/*
 * Builds a course page component from a PageInfo and keeps it in step with the audio controller
 * and navigation. The constructor turns the info's children into PageItem2 components and lays
 * them out in one of three ways: grid cells merged by linked text, a single column, or a plain add
 * with duplicate image frames removed and number labels moved next to their text. The page's audio
 * source lives in pageData, and savedState keeps the one it started with so saveCourseState can
 * restore it when the page is hidden or reset. As an Observer of NavigationAudioController, update
 * reacts to button events, and item calls such as selectItem, revealItem and hideItem index into
 * items and rebuild the accessible text when 508 mode is on. Many methods are empty hooks that
 * subclasses override.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.awt.event.ItemActionTarget;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ButtonEvent;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class Page extends PageView implements Observer, PageNavigator, ItemActionTarget
{
 /**
  * Component that had focus when revealItem showed a focus-traversable item; hideItem hands focus
  * back to it and clears it, so it is restored once.
  */
 private FocusableComponent focusTarget = null;
  protected PageInfo pageData;
  protected PageNavigator navigator;
  /**
   * Audio source pageData held at construction, captured whether or not it was loaded;
   * saveCourseState writes it back into pageData.
   */
  protected AudioSource savedState;
  /**
   * Set by button event type 1 and cleared by types 0 and 10; type 10 leads to leavePage only if
   * this was set.
   */
  protected boolean active;
  // set when the page listens to the audio controller itself
  protected boolean audioObserved;
  public Page parentPage;
  protected int index;
  protected Page[] subPages;
  protected Page[] previousPages;
  protected Page[] nextPages;
  /**
   * Set by startAudio while the audio bar is active, and cleared by button event types 0 and 3.
   */
  protected boolean pendingAudio;
  /**
   * Set by checkAudioSupport when any item has media, which makes registerAudio set audio mode 0
   * instead of observing.
   */
  protected boolean skipAudio;
  protected int columns;
  protected boolean complete;
  protected boolean accessible;
  public boolean cached;
  /**
   * singleColumn and gridMode are read by the constructor right after onCreate, so a subclass must
   * set them there for them to pick the layout.
   */
  public boolean singleColumn;
  public boolean gridMode;
  protected int depth;
  public AssessmentPage assessment;
  /**
   * Last item chosen by selectItem; a later selection hides it when their bounds overlap.
   */
  protected PageItem2 selectedItem;
  protected PageItem2[] items;
  protected boolean ready;
  protected boolean requested;
  /**
   * Last TextItem prepared by highlightText; its highlight is cleared by the next highlightText,
   * by clearHighlight and by setVisible(true).
   */
  protected TextItem focusedText;
  private boolean locked;
  /**
   * Image returned by addRightImage; setBounds moves it by each width change so it keeps its
   * distance from the right edge.
   */
  private ImageItem rightImage;
  /**
   * Built once by initContents; null means not built yet, and release sets it back to null.
   */
  private Vector contentItems;
  /**
   * Shared by every page and loaded by reflection on first use in getCaseStudyHandler.
   */
  static PageEventListener caseStudyHandler = null;
  public static boolean legacyFlag = false;

  public void setIndex(int i)
  {
    index = i;
  }

  public int getIndex()
  {
    return index;
  }

  /**
   * Compares by identity, so an equal but distinct item gives -1; items must not be null, which it
   * is after release.
   */
  public int indexOf2(PageItem2 item)
  {
    for (int i = 0; i < items.length; i++)
      if (items[i] == item)
        return i;

    return -1;
  }
  public Page()
  {
  }

	/**
	 * Recomputed on every call from the same two checks the constructor uses to set the accessible
	 * field.
	 */
	public boolean isAccessible() {
		if (PlayerContext.getInstance().isAccessibilityEnabled()
				&& Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			return true;
		}
		return false;
	}


  public Page(PageNavigator n, PageInfo info)
  {
	  if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		  accessible = true;
	  
    navigator = n;
    pageData = info;
    // createItems reads pageData.isEnabled, so pageData must be assigned first; it also adds the
    // left and right images to the page before any item.
    items = createItems(info.getChildren());
    // Runs after the items exist but before layout, which is the point where a subclass can switch
    // on gridMode or singleColumn.
    onCreate();

    if (gridMode) {
      layoutGrid();
    }
    else if (singleColumn) {
      setupLayout();
    }
    else {
      // removeDuplicateFrames and relocateNumberLabels work on the components already added, so
      // addAll must run before them.
      addAll();
      removeDuplicateFrames();
      relocateNumberLabels();
    }

    assessment = null;
    selectedItem = null;

    // A page that reports isDeferredFlag skips loading, but savedState below still takes the same
    // source.
    if ((pageData.getAudio() != null) && (!isDeferredFlag()))
    {

      pageData.getAudio().loadAudio();
    }
    savedState = pageData.getAudio();
    ColorUtil.applyColors(this, false);
  }

  protected void onCreate()
  {
  }

  public void reset()
  {
    // The controller is told to refresh only when the restore actually replaced the audio source.
    if (saveCourseState()) {
    	
      NavigationAudioController.getInstance().setNeedsUpdate(true);
    }
  }

  /**
   * Returns true only when pageData has a non-null audio source that differs from savedState; a
   * null current source is left as it is. Example: built with source A, then useItemAudio sets B;
   * the first call puts A back and returns true, and a second call returns false.
   */
  public boolean saveCourseState()
  {
    boolean flag = false;

    if (pageData != null) {
      AudioSource state = pageData.getAudio();

      if ((state != null) && (!state.equals(savedState))) {
        pageData.setAudio(savedState);
        flag = true;
      }
    }

    return flag;
  }
  
  public void onUpdate()
  {
  }

  public boolean isBlocking()
  {
    return false;
  }

  /**
   * Only visible items count, so a hidden video item does not stop auto-advance in startAudio;
   * null items give false.
   */
  public boolean hasMedia()
  {
    boolean flag = false;

    if (items == null) {
      return flag;
    }

    for (int i = 0; i < items.length; i++) {
      PageItem2 item = items[i];
      if ((item.isVisible()) && ((item.hasAudio())||(item.hasVideo()) ||(item.hasAnimation())))
      {
        flag = true;
        break;
      }
    }

    return flag;
  }

  /**
   * Unlike hasMedia, this ignores visibility and also counts simulations; it stops at the first
   * such item, sets skipAudio and returns false, so true means the page has no media at all.
   */
  protected boolean checkAudioSupport()
  {
    boolean flag = true;

    for (int i = 0; i < items.length; i++) {
      PageItem2 item = items[i];

      if ((item.hasVideo()) || (item.hasAnimation()) || (item.hasSimulation()) || (item.hasAudio()))
      {
        skipAudio = true;
        flag = false;
        break;
      }
    }

    return flag;
  }

  public void onDeactivate()
  {
  }

  public void onResume()
  {
  }

  public void onStop()
  {
  }

  /**
   * The page's visible feedback text (item type 36), or null.
   */
  private PageItem2 findFeedbackItem()
  {
    if (items != null) {
      // The first visible feedback item in items order wins.
      for (int i = 0; i < items.length; i++)
        if ((items[i] instanceof com.zenvinor.legacy.awt.assess.FeedbackTextItem) && (items[i].isVisible()))
          return items[i];
    }
    return null;
  }

  public boolean hasFeedbackButton()
  {
    return findFeedbackItem() != null;
  }

  public void focusFeedbackButton()
  {
    PageItem2 item = findFeedbackItem();

    if (item != null)
      item.requestFocus();
  }

  /**
   * The page's audio items (those that report hasAudio), in page order.
   */
  public PageItem2[] getAudioItems()
  {
    Vector found = new Vector();

    if (items != null) {
      for (int i = 0; i < items.length; i++)
        if (items[i].hasAudio())
          found.addElement(items[i]);
    }
    // With no items, or none with audio, the result is an empty array, not null.
    PageItem2[] result = new PageItem2[found.size()];
    found.copyInto(result);
    return result;
  }

  public boolean supportsExport()
  {
    return false;
  }

  /**
   * Role play pages (RolePlayAssessPage) answer true to both.
   */
  public boolean isRolePlay()
  {
    return false;
  }

  public boolean allowsReturn()
  {
    return false;
  }

  /**
   * Page kinds that decide navigation themselves (NavigationState.canNavigateBack/Forward); a
   * plain page is none of them, so its navigation answers are never asked.
   */
  public boolean isSimulation()
  {
    return false;
  }

  public boolean isObjective()
  {
    return false;
  }

  public boolean isStandalone()
  {
    return false;
  }

  public boolean canGoBack()
  {
    return true;
  }

  public boolean canGoForward()
  {
    return true;
  }

  /**
   * A runner page runs its page action itself when the user goes on (CourseNavigator).
   */
  public boolean isRunnerPage()
  {
    return false;
  }

  /**
   * Notes, a dialog or a pending result that the next "forward" first closes (CourseNavigator
   * handleInput/moveBack). A plain page has none, so the confirm and close calls are not made.
   */
  public boolean hasOpenNotes()
  {
    return false;
  }

  public void confirmNotes()
  {
  }

  public void closeNotes()
  {
  }

  public boolean hasOpenDialog()
  {
    return false;
  }

  public void confirmDialog()
  {
  }

  public boolean isWaitingForResult()
  {
    return false;
  }

  public boolean isInteractive()
  {
    return false;
  }

  public boolean isObserving()
  {
    return this.audioObserved;
  }

  /**
   * A hidden page does nothing. With a current page, the forward move happens only if the
   * navigation state allows it; with none, the navigator is asked directly.
   */
  public void leavePage()
  {
    if (!isVisible())
    {
      return;
    }

    // The observer is removed before navigating so this page gets no further audio events while
    // leaving.
    unregisterAudio();
    OffscreenImageContainer.updateIdleTimers();

    if (NavigationState.getInstance().hasCurrentPage()) {
      if (NavigationState.getInstance().canNavigateForward()) {
        PlayerController.getInstance().navigator.handleInput();
      }
    }
    else
    {
      PlayerController.getInstance().navigator.handleInput();
    }
  }

  public void clearPendingAudio() {
    if (pendingAudio) {
      pendingAudio = false;
    }
  }

  public boolean isAudioEnabled() {
    return NavigationBarSwitcher.getInstance().isBarActive();
  }

  public void update(Observable o, Object arg)
  {
    // Other arguments and other button event types are ignored.
    if (arg instanceof ButtonEvent)
      switch (((ButtonEvent)arg).getType())
      {
      // Type 0 clears both active and any pending audio.
      case 0:
        if (active) {
          active = false;
        }

        if (pendingAudio) {
          clearPendingAudio();
        }
        break;

      // Type 3 clears only the pending audio and leaves active as it is.
      case 3:            
        if(pendingAudio){
          clearPendingAudio();
        }
        break;

      // Type 10 leaves the page only if it was active, the audio bar is on and the controller is
      // in auto-advance.
      case 10:
        if (active) {
          active = false;

          if (isAudioEnabled() && NavigationAudioController.getInstance().isAutoAdvance()) {
            leavePage();
          }
        }
        break;
      // Type 1 marks the page active and starts audio, which sets pendingAudio and picks the
      // auto-advance mode.
      case 1:
        active = true;
        startAudio();
        break;
      }
  }

  /**
   * Auto-advance is turned off only when the audio bar is active and a visible item has audio,
   * video or animation. Example: a visible video item makes hasMedia true, so the page waits
   * instead of moving on.
   */
  public void startAudio()
  {
    if (isAudioEnabled()) {
      pendingAudio = true;

      if (hasMedia())
        NavigationAudioController.getInstance().setAutoAdvance(false);
      else
        NavigationAudioController.getInstance().setAutoAdvance(true);
    }
    else
    {
      NavigationAudioController.getInstance().setAutoAdvance(true);
    }
  }

  public boolean isContentLoaded()
  {
    return pageData.isVisited();
  }

  public PageInfo getPageData()
  {
    return pageData;
  }

  public boolean isTimed()
  {
    return false;
  }

  public void onLoad()
  {
  }

  public String getSummary()
  {
    return null;
  }

  public void reset2()
  {
  }

  public String getLabel()
  {
    return null;
  }

  public void setPosition(int x, int y)
  {
  }

  public PageItem2[] getItems()
  {
    return items;
  }

  public void requestNavigation(PageNavigator source)
  {
    requested = true;
  }

  /**
   * Resets each ChildItem child, clears the page audio, then drops the references; afterwards
   * getItems returns null and hasMedia returns false.
   */
  public void release()
  {
    navigator = null;
    int cnt = getComponentCount();

    for (int i = 0; i < cnt; i++)
    {
      if ((getComponent(i) instanceof ChildItem)) {
        ((ChildItem)getComponent(i)).reset();
      }

    }

    if ((pageData != null) && (pageData.getAudio() != null)) {
      pageData.getAudio().clear();
    }

    savedState = null;
    items = null;
    contentItems = null;
    selectedItem = null;
    nextPages = null;
    subPages = null;
    pageData = null;
  }

  /**
   * Unlike release, this calls dispose on each ChildItem child and on the parent view, and keeps
   * pageData and items.
   */
  public void dispose()
  {
    navigator = null;
    int cnt = getComponentCount();

    for (int i = 0; i < cnt; i++)
    {
      if ((getComponent(i) instanceof ChildItem)) {
        ((ChildItem)getComponent(i)).dispose();
      }

    }

    super.dispose();
  }

  public void onNavigate(NavigationState state)
  {
	updatePageLayer((PageItem2)null);
  }

  public boolean isDeferredFlag()
  {
    return false;
  }

  public boolean isFocusableFlag()
  {
    return false;
  }


  public int getColumns()
  {
    return this.columns;
  }

  
  public Page[] getPreviousPages()
  {
    return this.previousPages;
  }

  public Page[] getNextPages()
  {
    return this.nextPages;
  }

  /**
   * Only ChildItem components get the new state, in component order.
   */
  public void broadcastState(int newState, int subState, NavigationState currentState)
  {
    int cnt = getComponentCount();

    for (int i = 0; i < cnt; i++)
    {
      if (!(getComponent(i) instanceof ChildItem)) continue;
      ((ChildItem)getComponent(i)).onNavigate(newState, subState, currentState);
    }
  }

  public PageInfo getPageInfo()
  {
    return pageData;
  }

  public boolean hasSubItems()
  {
    return pageData.isRequired();
  }

  public boolean isFirstPage() {
    return pageData.isFinal();
  }

  public boolean hasAssessment() {
    return assessment != null;
  }

  /**
   * True for question pages (AssessmentPage, an AssessmentSettings).
   */
  public boolean isAssessment() {
    return false;
  }

  public boolean isComplete() {
    return pageData.isCompleted();
  }

  public boolean isBookmarked() {
    return pageData.isReadOnly();
  }

  public boolean isHidden() {
    return pageData.isHidden();
  }

  public boolean isGridLayout() {
    return gridMode;
  }

  public boolean isLocked2() {
    return pageData.isLocked();
  }

  public boolean isReviewedFlag() {
    return pageData.isOptional();
  }

  public void setCourseMenuVisible(boolean value) {
    complete = value;
  }

  public boolean isReviewed() {
    return complete;
  }

  public int refreshCourseMenu() {
    return depth;
  }

  public void setLimit(int value) {
    depth = value;
  }

  /**
   * Drops the saved focus and the selection, has every ChildItem child apply its visibility again,
   * then registers the header and refreshes the display.
   */
  public void resetPage()
  {
    focusTarget = null;
    selectedItem = null;
    
    Component[] children = getComponents();

          
    for (int i = 0; i < children.length; i++) {
      if ((children[i] instanceof ChildItem)) {
        ((ChildItem)children[i]).applyVisibility();
      }
    }

    registerHeader();
    PlayerContext.getInstance().updateDisplay();
  }

  public void refreshPage()
  {
    resetPage();
    repaint();
  }

  public void undo()
  {
  }

  public void markDirty()
  {
  }

  public void clearSelection()
  {
  }

  public void unregisterAudio()
  {
    NavigationAudioController.getInstance().deleteObserver(this);
  }

  /**
   * Does nothing unless audio seek is enabled. A page without media observes the controller; one
   * whose media set skipAudio switches audio mode to 0; the last branch turns auto-advance off.
   */
  public void registerAudio() {
	  if(Settings.getInstance().isAudioSeekEnabled()){
		 
		  audioObserved = checkAudioSupport();
		  if (audioObserved)
	        NavigationAudioController.getInstance().addObserver(this);
	      else if (skipAudio)
	        NavigationAudioController.getInstance().setAudioMode(0);
	      else {
	        NavigationAudioController.getInstance().setAutoAdvance(false);
	      }
	  }
	  
  }

  /**
   * Showing clears the text highlight and resets the page; hiding hides the TextAreaItem children
   * and restores the saved audio source.
   */
  public void setVisible(boolean show)
  {
    super.setVisible(show);

    if (show) {
      if (focusedText != null) {
        focusedText.setHighlighted(false);
      }

      resetPage();
    }
    else {
      hideNested();
      saveCourseState();
    }
  }

  

  public void showPage(int offset, Page page)
  {
    navigator.showPage(offset, page);
  }

  public void setWidth(int kind)
  {
    navigator.setWidth(kind);
  }

  public CourseNavigator getPlayer()
  {
    return navigator.getPlayer();
  }

  public NavigationState getNavigationState() {
    if (navigator != null) {
      return navigator.getNavigationState();
    }

    return null;
  }

  public int getCurrentIndex()
  {
    return navigator.getCurrentIndex();
  }

  /**
   * A negative selection is ignored. The focus saved by revealItem is restored once and then dropped.
   */
  public void hideItem(int selection)
  {
    if (selection < 0) return;
	  
    items[selection].setVisible(false);

    // After the change, the accessible text is rebuilt from the whole item list.
    if ((isAccessible()) && 
    	(pageHandler != null)) {
      pageHandler.clearBody();
      pageHandler.appendPageItems(items);
    }

    if (focusTarget != null) {
      focusTarget.requestFocus();
      focusTarget = null;
    }
  }

  /**
   * When there is no earlier selection nothing is hidden. Example: earlier item at (0,0,100,50),
   * new at (50,20,100,50) overlap, so the earlier one is hidden; a new item at (200,0,100,50)
   * leaves both visible.
   */
  public void selectItem(int selection)
  {
    if ((selectedItem != null) && (selectedItem.getBounds().intersects(items[selection].getBounds())))
    {
      selectedItem.setVisible(false);
    }
    selectedItem = items[selection];
    revealItem(selection);
  }

  /**
   * The item must be a TextItem: onPrepare runs first and the cast after it throws otherwise.
   */
  public void highlightText(int selection)
  {
    if (focusedText != null) {
      focusedText.setHighlighted(false);
    }
    items[selection].onPrepare();
    focusedText = (TextItem)items[selection];
  }

  public void activateItem(int selection)
  {
    items[selection].activate();
  }

  public void clearHighlight(int selection)
  {
    if (focusedText != null) {
      focusedText.setHighlighted(false);
    }
  }

  /**
   * The item must be a SingleAudioItem. Its stats become the page audio, so a later
   * saveCourseState puts savedState back.
   */
  public void useItemAudio(int selection)
  {
    pageData.setAudio(((SingleAudioItem)items[selection]).getCourseItem().getStats());

    NavigationAudioController.getInstance().updateForNavigation(getNavigationState(), 4);
  }

  /**
   * The focused component is read after the item is shown, so hideItem can return focus to it.
   */
  public void revealItem(int selection)
  {
    showItem(selection);

    // Records the focused component so hideItem can hand focus back to it.
    if (items[selection].isFocusTraversable())
      focusTarget = FocusableComponent.getFocusedComponent();
  }



  /**
   * With launch true the whole body is spoken; otherwise only this item.
   */
  public void announceItem(PageItem2 item, boolean launch)
  {
  	
    if ((isAccessible()) && 
    	(pageHandler != null)) {
      pageHandler.appendText(item.getAccessibleText());

      if (launch)
        pageHandler.speakBody();
      else
        pageHandler.speakItem(item); 
    }
  }

  public void announcePage(boolean launch)
  {

    if ((isAccessible()) &&
    	(pageHandler != null)) {
      pageHandler.clearBody();
      pageHandler.appendPageItems(items);

      if (launch)
        pageHandler.speakBody();
    }
    
  }

  /**
   * The item is announced before it becomes visible; launch also sets it active.
   */
  public void showItemAt(int offset, boolean launch)
  {
  
    announceItem(items[offset], false);
    items[offset].setVisible(true);

    if (launch)
      items[offset].setActive(true);
  }

  public void showItem(int index)
  {
    showItemAt(index, false);
  }

  public void resetItems()
  {
  }

  public void setItemWidth(int width)
  {
  }

  public void setEnabledState(boolean state)
  {
  }

  public void setChecked(boolean state)
  {
  }

  public Page[] getSubPages() {
    return subPages;
  }

  public void hideContent()
  {
  }

  public void lockContent()
  {
  }

  public void jumpBack()
  {
  }

  /**
   * false does nothing.
   */
  public void setPaused(boolean flag)
  {
    if (flag) onIdle();
  }

  /**
   * The base idle runs only when this page is the navigation state's active page and the current
   * mode is not 3.
   */
  public void onIdle()
  {
    if (getNavigationState() != null) {
      Page activePage = getNavigationState().getActivePage();
      if ((activePage != null && equals(activePage)) && 
        (getNavigationState().getCurrentMode() != 3))
        super.onIdle();
    }
  }

  /**
   * The text builder is made from the current items and gridMode; it speaks at once unless
   * painting is suppressed.
   */
  public void initAccessibility()
  {

    if ((isAccessible()) && 
    	(getItems() != null)) {
      pageHandler = new PageTextBuilder(getItems(), gridMode);

      if (!OffscreenImageContainer.suppressPaint)
        pageHandler.speak();
    }
    
    
  }

  public void hideNested()
  {
    Component[] children = getComponents();

    for (int i = 0; i < children.length; i++) {
      if ((children[i] instanceof TextAreaItem)) {
        children[i].setVisible(false);
      }
    }
  }


  public void registerHeader()
  {
    HeaderPanel.getInstance().addItemsToContainer(this);
  }

  public void addAll()
  {
    for (int i = 0; i < items.length; i++)
      add((Component)items[i]);
  }

  /**
   * Only items whose visibleFlag is false have their visibility applied again.
   */
  public void hideChildren()
  {
    Component[] children = getComponents();

    for (int i = 0; i < children.length; i++)
      if ((children[i] instanceof PageItem2) && (!((PageItem2)children[i]).visibleFlag))
        ((ChildItem)children[i]).applyVisibility();
  }

  public String getStyleName()
  {
    return "GeneralContent";
  }

  /**
   * The background image, when there is one, goes first, and page items with index 16 are then
   * left out.
   */
  private Vector buildItems(PageItemInfo[] pageItems)
  {
    Vector items = new Vector(pageItems.length);
    ImageItem bgImage = loadImageItem("ContentBackgroundImage", false);
    if (bgImage != null) {
      items.addElement(bgImage);
    }
    for (int i = 0; i < pageItems.length; i++) {
      if ((bgImage == null) || (pageItems[i].getIndex() != 16)) {
        items.addElement(PageItem2.createItem(pageItems[i].getBounds(), pageItems[i], this));
      }
    }
    return items;
  }

  /**
   * Without a background image, a plain SimpleItem covering the parent's full size, labelled with
   * getStyleName, stands in.
   */
  public Vector buildBackground(Container parent)
  {
    Vector v = new Vector(3);
    SimpleItem bg = new SimpleItem();
    ImageItem logo = loadImageItem("ContentBackgroundImage", false);
    if (logo != null) {
      v.addElement(logo);
    } else {
        bg.setBounds(new Rectangle(0, 0, parent.getBounds().width, parent.getBounds().height));
        bg.setAltLabel(getStyleName());
        bg.setVisible(true);
        bg.visibleFlag = true;
        v.addElement(bg);
      }
    return v;
  }

  /**
   * Runs once per page until release clears contentItems; a page without items gets only the
   * background.
   */
  public void initContents(Container parent)
  {
    if (contentItems == null) {
      PageItemInfo[] pageItems = pageData.getItems();
      if (pageItems == null) {
        contentItems = buildBackground(parent);
      } else {
        contentItems = buildItems(pageItems);
      }
      setOverlays(contentItems);
    }
  }

  
  /**
   * The old width is read before resizing so the right image moves by the difference. Example:
   * width 600 to 800 moves an image at x 520 to x 720.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    int oldWidth = super.getSize().width;
    super.setBounds(x, y, width, height);
    if (rightImage != null) {
      Point location = rightImage.getLocation();
      location.x += width - oldWidth;
      rightImage.setLocation(location);
    }
  }

  /**
   * If loading fails the field stays null, each caller skips the call, and the next call tries to
   * load again.
   */
  protected PageEventListener getCaseStudyHandler() {
    if (caseStudyHandler == null) {
      try {
        caseStudyHandler = (PageEventListener)Class.forName("com.zenvinor.legacy.awt.PageNavigationActions").newInstance();
      }
      catch (Exception e)
      {
        System.out.println("Error getting CaseStudyNavigate class");
      }
    }
    return caseStudyHandler;
  }

  public void clearGroup()
  {
    if (getCaseStudyHandler() != null)
      getCaseStudyHandler().onClearGroup(this);
  }

  public void refresh()
  {
    if (getCaseStudyHandler() != null)
      getCaseStudyHandler().onRefresh(this);
  }

  public void notifyCaseStudyExit()
  {
    if (getCaseStudyHandler() != null)
      getCaseStudyHandler().onExit(this);
  }

  public void showCaseStudy()
  {
    if (getCaseStudyHandler() != null)
      getCaseStudyHandler().onShow(this);
  }

  /**
   * Searches a 20x20 box that starts at the number's right edge, 5 pixels above its top. Example:
   * number at (10,100,30,15) gives the box x 40..60, y 95..115, so a TextItem at (45,100) matches;
   * the first match at or after start is returned, or -1.
   */
  public int findNearbyTextItem(Component[] components, int start, Component number) {
    Rectangle numberFrame = number.getBounds();
    Rectangle neighborhood = new Rectangle(numberFrame.x + numberFrame.width, numberFrame.y - 5, 20, 20);

    for (int i = start; i < components.length; i++)
      if (((components[i] instanceof TextItem)) && (neighborhood.contains(components[i].getLocation()))) {
        return i;
      }

    return -1;
  }

  private int findTextItemFor(Component number)
  {
    return findNearbyTextItem(getComponents(), 0, number);
  }

  /**
   * The raw text must end with a digit and a period; after conversion to plain text, every
   * character before the last two must be a digit. Example: "12." and "1." pass, "a1." fails.
   */
  private boolean isNumberLabel(Component item) {
    if (!(item instanceof TextItem)) return false;
    String text = ((TextItem)item).getText();
    if (text == null) return false;
    int len = text.length();
    if (len < 2) return false;
    if (text.charAt(len - 1) != '.') return false;
    if (!Character.isDigit(text.charAt(len - 2))) {
      return false;
    }

    text = TextUtil.toPlainText(text);
    for (int i = text.length() - 3; i >= 0; i--) {
      if (!Character.isDigit(text.charAt(i))) return false;
    }
    return true;
  }

  /**
   * Each number label is taken out and put back at the index of the text item beside it, so it
   * comes just before that text in component order; with no such text it goes to the end.
   */
  private void relocateNumberLabels()
  {
    for (int i = 0; i < items.length; i++) {
      if (isNumberLabel((Component)items[i]))
      {
        PageItem2 label = items[i];
        remove((Component)label);

        int index = findTextItemFor((Component)label);
        if (index >= 0) {
          add((Component)label, index);
        }
        else
          add((Component)label);
      }
    }
  }

  /**
   * Walking from the last component down keeps the latest visible image for each bounds rectangle
   * and removes earlier ones with equal bounds. Example: visible images at indices 2 and 5, both
   * (0,0,800,600), keep index 5 and remove 2. Animated and hidden images are never removed.
   */
  private void removeDuplicateFrames()
  {
    Hashtable pred = new Hashtable();
    Component children[] = getComponents();

    for (int i = children.length - 1; i >= 0; i--)
      if ((children[i].isVisible()) && ((children[i] instanceof ImageItem)) && (!(children[i] instanceof AnimatedImageItem)))
      {
        Rectangle bounds = children[i].getBounds();

        if (pred.get(bounds) == null)
          pred.put(bounds, bounds);
        else
          remove(children[i]);
      }
  }

  private void markTextItems() {
    for (int i = 0; i < items.length; i++)
      if ((items[i] instanceof TextItem))
        items[i].clickable = true;
  }

  private void setupLayout()
  {
    // Calls the empty base hook, which a subclass can override.
    setItemWidth(100);
    markTextItems();
    addAll();
  }

  /**
   * Texts are handed out in order, one to each enabled ChildItem in component order.
   */
  private void applyLinkTexts(Vector texts)
  {
    Enumeration e = texts.elements();
    Component[] components = getComponents();

    for (int i = 0; i < components.length; i++)
      if (((components[i] instanceof ChildItem)) && (((ChildItem)components[i]).isEnabledFlag()))
      {
        ((PageItem2)components[i]).setFormattedTooltip((String)e.nextElement());
      }
  }

  /**
   * A counter whose limit is 18 carries an item index in its count; the first such index that
   * points at a TextItem is returned.
   */
  private TextItem findLinkedTextItem(PageItem2 item)
  {
    Counter[] counters = item.courseItem.getCounters();

    for (int i = 0; i < counters.length; i++)
      if (counters[i].getLimit() == 18) {
        int index = counters[i].getCount();
        if ((items[index] instanceof TextItem)) {
          return (TextItem)items[index];
        }
      }
    return null;
  }

  /**
   * Cells linked to the same text item merge: the first is added and kept as master, and later
   * ones only widen its bounds. Example: master (0,0,50,50) and cell (50,0,50,50) give
   * (0,0,100,50). Cells are clipped to the background first, and the tooltip number is the
   * inventory size after insertion, so the first cell gets 1.
   */
  private void addGridCell(FocusableComponent cell, Hashtable duplicates, Rectangle clip)
  {
    TextItem text = findLinkedTextItem((PageItem2)cell);
    if (text == null) {
      add((Component)cell);
      return;
    }

    if (clip != null) {
      cell.setBounds(cell.getBounds().intersection(clip));
    }
    FocusableComponent master = (FocusableComponent)duplicates.get(text);
    if (master == null)
    {
      duplicates.put(text, cell);
      add((Component)cell);

      if (Settings.getInstance().isGridTooltipEnabled()) {
        String base = PlayerContext.getString("M_GridBoxToolTip");
        cell.setFormattedTooltip(base + " " + duplicates.size());
      }
    }
    else
    {
      master.setBounds(master.getBounds().union(cell.getBounds()));
    }
  }

  /**
   * Splits the description at each occurrence of the link keyword; each piece runs from one
   * keyword up to the next, and text before the first is dropped. Example: keyword "K" on "xK1K2"
   * gives "K1" and "K2".
   */
  private Vector extractLinkTexts(ImageItem bg)
  {
    if (!Settings.getInstance().isGridTooltipEnabled()) {
      return null;
    }

    if (bg == null) return null;

    TextItem description = bg.getTextItem();
    if (description == null) return null;

    String text = description.getText();
    if ((text == null) || (text.length() == 0)) return null;

    String keyword = PlayerContext.getString("M_LinkTo");
    if ((keyword == null) || (keyword.length() == 0)) return null;

    Vector result = new Vector(6);

    int p2;
    for (int p1 = text.indexOf(keyword); p1 != -1; p1 = p2) {
      p2 = text.indexOf(keyword, p1 + 1);
      String linkText = null;

      if (p2 == -1)
        linkText = text.substring(p1);
      else {
        linkText = text.substring(p1, p2);
      }
      result.addElement(linkText);
    }
    return result;
  }

  /**
   * Takes the last element, or in grid mode the second-to-last when the last is not an image. An
   * image with no name or one ending in "customized.gif" falls back to the second-to-last element.
   */
  private ImageItem findBackgroundImage(Vector elements)
  {
    FocusableComponent bg = (FocusableComponent)elements.lastElement();

    if ((isGridLayout()) && (!(bg instanceof ImageItem))) {
      bg = (FocusableComponent)elements.elementAt(elements.size() - 2);
    }

    if (!(bg instanceof ImageItem)) return null;

    if ((((ImageItem)bg).getImageName() != null) && (!((ImageItem)bg).getImageName().endsWith("customized.gif")))
    {
      return (ImageItem)bg;
    }

    bg = (FocusableComponent)elements.elementAt(elements.size() - 2);
    if ((bg instanceof ImageItem)) {
      return (ImageItem)bg;
    }

    return null;
  }

  private Vector toVector(Object[] array)
  {
    Vector result = new Vector(array.length);
    for (int i = 0; i < array.length; i++) {
      result.addElement(array[i]);
    }
    return result;
  }

  /**
   * The background is added first and removed from the list so it is not added twice; enabled
   * items go through addGridCell, the rest are added as they are. Link texts are applied only when
   * their count equals the number of distinct linked text items.
   */
  private void layoutGrid()
  {
    Hashtable inventory = new Hashtable(11);
    Vector linkTexts = null;
    Rectangle clip = null;

    Vector elements = toVector(items);
    ImageItem bg = findBackgroundImage(elements);

    if (bg != null) {
      clip = bg.getBounds();
      add(bg);
      linkTexts = extractLinkTexts(bg);
      elements.removeElement(bg);
    }

    for (int i = 0; i < elements.size(); i++) {
      FocusableComponent f = (FocusableComponent)elements.elementAt(i);

      if (f.isEnabledFlag())
        addGridCell(f, inventory, clip);
      else {
        add((Component)f);
      }
    }

    if ((linkTexts != null) && (linkTexts.size() == inventory.size()))
      applyLinkTexts(linkTexts);
  }

  /**
   * A null entry gets a blank PageItem2 so indices stay aligned with the info's children. With a
   * right image, badge labels move to TitleRectX, and a disabled page disables every item.
   */
  private PageItem2[] createItems(PageItemInfo[] set)
  {
    addLeftImage("ContentLeftImage");
    rightImage = addRightImage("ContentRightImage");

    PageItem2[] result = new PageItem2[set.length];
    for (int i = 0; i < set.length; i++) {
      if (set[i] == null) {
        result[i] = new PageItem2();
      }
      else {
        result[i] = PageItem2.createItem(set[i].getBounds(), set[i], this);

        if ((rightImage != null) && ((result[i] instanceof PageBadgeLabel))) {
          int x = PlayerContext.getInstance().getInt("TitleRectX");
          Point location = result[i].getLocation();
          location.x = x;
          result[i].setLocation(location);
        }
        if (!pageData.isEnabled()) {
          result[i].setEnabled(false);
        }
      }
    }
    return result;
  }
}
