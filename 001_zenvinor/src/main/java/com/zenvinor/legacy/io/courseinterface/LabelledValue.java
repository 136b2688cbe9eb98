package com.zenvinor.legacy.io.courseinterface;

/**
 * Combines a label with a value.
 */
public interface LabelledValue
{
    /**
     * A label paired with a value, as passed to Section.addLabel.
     */
    public String getLabel();
    public String getValue();
    public void setValue(String inValue);
    public void setLabel(String inKey);
}
