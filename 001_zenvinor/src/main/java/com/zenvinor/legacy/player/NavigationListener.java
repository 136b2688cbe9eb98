package com.zenvinor.legacy.player;

/**
 * Names of the images the player ships under assets/img8x6/. An image is picked by set and index:
 * IMAGE_FOLDERS[set] + IMAGE_NAMES[set][index], and a button image set adds one IMAGE_STATES
 * suffix per button state. The loaders add ".gif" (some keep a name that ends in .jpg or .png).
 */
public interface NavigationListener {

	/** Folder of each image set, below the image folder. Sets 5 and 6 name their files in content. */
	public static final String[] IMAGE_FOLDERS = {
		"menupnl/",	// 0: learning points and resources icons
		"nav/",		// 1: navigation
		"buttons/",	// 2: buttons and page images
		"cmap/",	// 3: course map and tree scroll bar
		"trans/",	// 4: transition and assessment icons
		"custom/",	// 5: customised images named by the course
		"pages/"	// 6: page images named by the course
	};

	/** Suffixes of the button states: normal, hover, pressed, disabled. */
	public static final String[] IMAGE_STATES = {
		"_up", "_over", "_down", "_off"
	};

	public static final String[][] IMAGE_NAMES = {
		{
			"lp_plain", "lp_leaf", "lp_open", "lp_closed", "lp_arrow_down", "lp_arrow_right",
			"lp_scroll_down", "lp_scroll_track", "lp_scroll_up", "lp_expanded", "lp_scroll_thumb",
			"lp_collapsed", "resources", "skillbriefs", "jobaids", "mentoring", "nasba",
			"transcript", "print"
		},
		{
		},
		{
			"button00", "hotspot", "button02", "button03", "button04", "button05",
			"button06", "button07", "button08", "button09", "button10", "button11",
			"button12", "button13", "button14", "button15", "button16", "button17",
			"button18", "button19", "placeholder", "button21", "button22", "rating",
			"star", "button25", "button26", "button27", "button28", "button29",
			"button30", "button31", "button32", "button33", "choice_a", "choice_b",
			"choice_c", "choice_d", "choice_e", "choice_f", "choice_g", "choice_h",
			"button42", "button43", "button44", "button45", "button46", "button47",
			"button48", "button49", "button50", "button51", "button52", "button53",
			"button54", "button55", "button56", "button57", "button58", "button59",
			"button60", "button61", "button62", "button63", "button64", "button65",
			"button66", "button67", "button68", "cmap_test", "button70", "button71",
			"button72", "button73", "button74", "button75", "button76", "button77",
			"assess_arrow"
		},
		{
			"item_complete", "item_hover", "item_2", "item_3", "item_4", "item_normal",
			"item_incomplete", "scroll_track", "scroll_thumb", "scroll_9", "scroll_10",
			"scroll_down", "scroll_up", "scroll_13"
		},
		{
			"trans_button", "trans_1", "lp_indented", "assess_icon", "assess_key"
		},
		{
		},
		{
		}
	};
}
