package com.zenvinor.shared.awt;

/**
 * A toolbar button panel; its command prefix is put before the name of each command it sends.
 */
public interface ToolbarComponent
{
    String getCommandPrefix();
}
