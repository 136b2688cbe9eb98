/*
 * Gives RuleXML a named raw Vector type for its ResourceEntry objects.
 */
package com.zenvinor.legacy.uae.RuleParser;

import java.util.Vector;

public class ResourceVector extends Vector{

}
