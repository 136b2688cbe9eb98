/*
 * Runnable that first activates the container's selection and then sends the link's item type to
 * the container's player controller as a command.
 */
package com.zenvinor.legacy.awt.resources;

class ResourcesUpdateTask
  implements Runnable
{
  private final ResourcesContainer container;
  ResourceItem link;
  
  public void run()
  {
    this.container.activateSelection();
    // The link must be set; a null link fails here, after the selection has already been
    // activated.
    this.container.playerController.handleCommand(this.link.getItemType());
  }
  
  public ResourcesUpdateTask(ResourcesContainer paramResourcesContainer, ResourceItem paramResourceItem)
  {
    this.container = paramResourcesContainer;
    this.link = null;
    this.link = paramResourceItem;
  }
}
