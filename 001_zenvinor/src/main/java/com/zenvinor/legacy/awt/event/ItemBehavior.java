/*
 * Base for item behaviors, which are built by name from a behavior type. create reads the type
 * from a counter's limit and the code from its count, and maps the type to a class name through
 * classNameForType. It then creates that class by reflection and sets the target view, the code
 * and the navigator, which subclasses read when they fire. An unknown type falls back to
 * NoOpItemBehavior, and a failed creation is printed and yields null.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;

public abstract class ItemBehavior implements CourseInterfaceConstants
{
  /**
   * The argument a subclass passes to the view, such as the item to show or hide; it comes from
   * the counter's count.
   */
  protected int behaviorCode;
  /**
   * The navigator, used by the behaviors that act on the player rather than on the view.
   */
  protected PageNavigator player;
  /**
   * The view that most subclasses act on when they fire.
   */
  protected ItemActionTarget courseView;
  
  
  

  /**
   * Subclasses need a no-argument constructor, because create builds them with Class.newInstance
   * and sets the fields only afterwards.
   */
  protected ItemBehavior()
  { 
  
  }

  // Maps a behavior type to the name of the class that implements it; null if the type is unknown.
  public static String classNameForType(int paramInt)
  {
    String str = null;
    // Types 55 and 40 share NoOpItemBehavior. A type with no case, for example 99, leaves str
    // null.
    switch (paramInt)
    {
    default:
      break;
    case 27:
      str = "com.zenvinor.legacy.awt.event.IndexedBehavior";
      
      break;
      
    case 17:
      str = "com.zenvinor.legacy.awt.event.EmptyAction";
      
      break;
    case 22:
      str = "com.zenvinor.legacy.awt.event.StopNavigationTask";
      
      break;
    case 13:
      str = "com.zenvinor.legacy.awt.event.NavigationResetBehavior";
      
      break;
      
    case 10:
      str = "com.zenvinor.legacy.awt.event.HighlightTextAction";
      
      break;
      
    case 25:
      str = "com.zenvinor.legacy.awt.event.ShowViewAction";
      
      break;
    case 20:
      str = "com.zenvinor.legacy.awt.event.ClearHighlightAction";
      
      break;
      
    case 12:
      str = "com.zenvinor.legacy.awt.event.SetIndexTask";
      
      break;
      
    case 18:
      str = "com.zenvinor.legacy.awt.event.SelectItemAction";
      
      break;
      
    case 26:
      str = "com.zenvinor.legacy.awt.event.NavigateTask";
      
      break;
    case 19:
      str = "com.zenvinor.legacy.awt.event.ItemModeAction";
      
      break;
      
    case 16:
      str = "com.zenvinor.legacy.awt.event.ShowItemTask";
      
      break;
      
    case 14:
      str = "com.zenvinor.legacy.awt.event.LockContentAction";
      
      break;
    case 54:
      str = "com.zenvinor.legacy.awt.event.AcceleratedPathInfoAction";
      
      break;
      
    case 37:
      str = "com.zenvinor.legacy.awt.event.ClearCheckedTask";
      
      break;
    case 62:
      str = "com.zenvinor.legacy.awt.event.RefreshTask";
      
      break;
      
    case 41:
      str = "com.zenvinor.legacy.awt.event.RerunAssessmentAction";
      
      break;
      
    case 64:
      str = "com.zenvinor.legacy.awt.event.ReloadTask";
      
      break;
      
    case 21:
      str = "com.zenvinor.legacy.awt.event.ActivateItemAction";
      
      break;
    case 55:
    case 40:
      str = "com.zenvinor.legacy.awt.event.NoOpItemBehavior";
      
      break;
      
    case 23:
      str = "com.zenvinor.legacy.awt.event.CloseBehavior";
      
      break;
      
    case 15:
      str = "com.zenvinor.legacy.awt.event.AdvanceAction";
      
      break;
      
    case 58:
      str = "com.zenvinor.legacy.awt.event.ItemValueAction";
      
      break;
    case 59:
      str = "com.zenvinor.legacy.awt.event.ItemReleaseAction";
      
      break;
    case 11:
      str = "com.zenvinor.legacy.awt.event.HideItemAction";
      
      break;
    case 36:
      str = "com.zenvinor.legacy.awt.event.SetCheckedTask";
      
      break;
      
    case 57:
     str = "com.zenvinor.legacy.awt.event.RefreshAction";
      
      break;
      
    case 56:
      str = "com.zenvinor.legacy.awt.event.ClearGroupTask";
      
      break;
      
    case 24:
      str = "com.zenvinor.legacy.awt.event.ClearSelectionAction";
      
      break;
    case 60:
      str = "com.zenvinor.legacy.awt.event.EmptyTask";
    }
  
    

    
    return str;
  }

  public static ItemBehavior create(ItemActionTarget paramItemActionTarget, PageNavigator paramPlayer, Counter paramCounter)
  {
    ItemBehavior localItemBehavior = null;
    // For example, a counter with limit 11 and count 3 yields a HideItemAction that calls
    // hideItem(3) on the view.
    String str = classNameForType(paramCounter.getLimit());
    
    if (str == null)
    {
      System.out.println("Warning: unknown item behavior: " + paramCounter.getLimit());
      // Unknown types still get a class name, so create returns null only when reflection fails.
      str = "com.zenvinor.legacy.awt.event.NoOpItemBehavior";
    }
    
    try
    {
      // The fields are set after construction, so subclass constructors cannot use courseView,
      // player or behaviorCode.
      localItemBehavior = (ItemBehavior)Class.forName(str).newInstance();
      localItemBehavior.setItemActionTarget(paramItemActionTarget);
      localItemBehavior.setBehaviorCode(paramCounter.getCount());
      localItemBehavior.setPlayer(paramPlayer);
      
      
    }

    catch (Exception localException)
    {
      // Any exception here, including a ClassCastException for a class that is not an
      // ItemBehavior, is printed, and create returns null.
      System.out.println("Dynamic class creation exception  " + str);
      localException.printStackTrace();
    }
    return localItemBehavior;
  }

  public void setBehaviorCode(int paramInt)
  {
    this.behaviorCode = paramInt;
  }

  public void setPlayer(PageNavigator paramPageNavigator)
  {
    this.player = paramPageNavigator;
  }

  public void setItemActionTarget(ItemActionTarget paramItemActionTarget)
  {
    this.courseView = paramItemActionTarget;
  }
}
