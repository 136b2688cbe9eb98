package com.zenvinor.legacy.awt.settings;

/**
 * Releases the settings trigger button and returns the focus to it.
 */
class DeferredButtonClick implements Runnable
{
  private final SettingsContainer container;

  public void run()
  {
    // The same steps as the direct path in SettingsContainer.closeDialog(). triggerButton must still be set when
    // this runs.
    container.triggerButton.buttonClicked();
    container.triggerButton.onSelectionChanged(container.triggerButton.isToggled());

    container.triggerButton.requestFocus();
  }

  DeferredButtonClick(SettingsContainer container)
  {
    this.container = container;
  }
}
