package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page whose items stand in titled containers (titled_container): each container's title is
 * read before its items.
 */
public class TitledTemplatePage extends TemplatePage {
}
