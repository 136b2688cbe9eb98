/*
 * Base class for navigation buttons that listen to their own actions and observe changes through
 * the abstract update and actionPerformed. The constructor sets visibility, registers itself for
 * clicks and key acceleration, puts the default text on the tooltip and starts the button
 * disabled.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

/**
 * This class takes care of all the standard button behaviour
 */
public abstract class NavigationBarButton extends ButtonFilteredItem implements ActionListener, Observer
   {
      public abstract void update(Observable o, Object data);
   
      public abstract void actionPerformed(ActionEvent ae);
   
   
   
      public NavigationBarButton(String propertyName, PlayerComponent newFactory, String defaultText)
      {
         super(propertyName);
      
         // Always hidden in director mode; otherwise visibility comes from the context per
         // property name, so the context must be a PlayerAppletContext or the cast throws.
         if (Settings.getInstance().isDirectorMode())
            setVisible(false);
         else
            setVisible(  ((PlayerAppletContext) PlayerContext.getInstance()).isVisibleEnabled(propertyName) );
      
         addActionListener(this);
      
         // The button is passed as its own listener for key acceleration, so accelerator keys
         // reach the same actionPerformed as clicks.
         ButtonItem.addButtonAndListenerForKeyAcceleration(this, this);
      
         String text = defaultText;
      
         ((TextItem) this.getTooltip()).setLabel(text);
      
         // Buttons start disabled and stay unusable until something calls setEnabled(true); the
         // tooltip must be a TextItem for the cast above to succeed.
         setEnabled(false);
      
      
      }
   
   }
