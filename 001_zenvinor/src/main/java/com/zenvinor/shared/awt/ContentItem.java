package com.zenvinor.shared.awt;

/**
 * A page item that shows course content.
 */
public interface ContentItem
{
}
