/*
 * Holds one resource record as four strings (src, type, parentName and name), each starting empty;
 * RuleXML appends one per xmlfile tag and then fills the last one through the setters.
 */
package com.zenvinor.legacy.uae.RuleParser;

public class ResourceEntry {

    private String src="";
    private String type="";
    private String parentName="";

	private String name="";

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

	public String getParentName() {
        return parentName;
    }

    public String getName() {
        return name;
    }

	public void setSrc(String NewSrc) {
        src = NewSrc;
    }

    public void setType(String NewType) {
        type = NewType;
    }

	public void setParentName(String NewParentName) {
        parentName = NewParentName;
    }

    public void setName(String NewName) {
        name = NewName;
    }

 	/**
 	 * Copies the four string references from source; Java strings are immutable, so later setter
 	 * calls on either object do not affect the other.
 	 */
 	public ResourceEntry(ResourceEntry source)  {
		name = source.getName();
        parentName = source.getParentName();
        type = source.getType();
        src = source.getSrc();
    }

	public ResourceEntry()  {
        name = "";
        parentName = "";
        type = "";
        src = "";
      
    }

}
