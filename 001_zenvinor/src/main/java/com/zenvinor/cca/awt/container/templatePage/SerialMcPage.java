package com.zenvinor.cca.awt.container.templatePage;

/**
 * A case study whose multiple choice questions follow one another in a dialog
 * (cs_serial_mc_container).
 */
public class SerialMcPage extends LabelledTemplatePage {
}
