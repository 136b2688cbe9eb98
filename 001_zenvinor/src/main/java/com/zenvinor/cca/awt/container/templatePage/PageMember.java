package com.zenvinor.cca.awt.container.templatePage;

/**
 * An item that belongs to the scoring of its template page (a rating of a rating page).
 */
public interface PageMember {
}
