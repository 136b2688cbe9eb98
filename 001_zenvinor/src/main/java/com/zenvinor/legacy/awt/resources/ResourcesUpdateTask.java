package com.zenvinor.legacy.awt.resources;

class ResourcesUpdateTask
  implements Runnable
{
  private final k container;
  ResourceItem link;
  
  /**
   * The selection is activated before the link's item type is opened.
   */
  public void run()
  {
    this.container.activateSelection();
    this.container.playerController.open(this.link.getItemType());
  }
  
  public ResourcesUpdateTask(k paramResourcesContainer, ResourceItem paramResourceItem)
  {
    this.container = paramResourcesContainer;
    this.link = null;
    this.link = paramResourceItem;
  }
}
