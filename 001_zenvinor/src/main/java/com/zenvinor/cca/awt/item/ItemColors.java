package com.zenvinor.cca.awt.item;

/**
 * The colours that tell the speakers of a dialog apart: the lines of the first speaker are in the
 * first colour, and so on.
 */
public class ItemColors {

	public static final String FIRST_COLOR = "#1F4E96";
	public static final String SECOND_COLOR = "#8B1A1A";
	public static final String THIRD_COLOR = "#2E6B2E";
	public static final String FOURTH_COLOR = "#7A4B00";
	public static final String FIFTH_COLOR = "#5B2C83";
	public static final String SIXTH_COLOR = "#00666B";
}
