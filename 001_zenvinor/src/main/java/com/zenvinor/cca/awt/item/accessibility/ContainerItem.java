/*
 * Gives a base container item an accessibility context that presents it to assistive technology as
 * a push button named by the item's text. The context is built on first request and cached.
 * freePageResources drops it, so the next request builds a fresh one bound to the same item.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.BaseContainerItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * ContainerItem
 */
public class ContainerItem extends BaseContainerItem implements Accessible {
   AccessibleContext accessibleContext = null;
    
   //Required Implementation for Accessible interface
   public AccessibleContext getAccessibleContext() {
      if (accessibleContext == null) {
         accessibleContext = new LabelledButtonAccessibleComponent(this);
      }
      return accessibleContext;
   }    

   public void freePageResources() {
      super.freePageResources();

      accessibleContext = null;
   }

   public static class LabelledButtonAccessibleComponent extends Component.AccessibleAWTComponent {

   	private final ContainerItem component;

       public LabelledButtonAccessibleComponent(ContainerItem component) {
           // component.super() is the qualified constructor call that AccessibleAWTComponent
           // needs, because it is an inner class of Component and must be tied to the enclosing
           // item instance.
           component.super();
           this.component = component;
       }

   	public AccessibleRole getAccessibleRole() {
   		return AccessibleRole.PUSH_BUTTON;
   	}

   	public String getAccessibleName() {
   		String text = component.getText();
   		return text;
   	}
   }
}
//----------------------------------------------------------------------------//
// End of ContainerItem.java                                                  //
//----------------------------------------------------------------------------//
