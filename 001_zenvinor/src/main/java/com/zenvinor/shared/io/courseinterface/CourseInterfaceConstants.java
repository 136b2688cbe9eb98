/*
 * Collects the string tokens and integer codes shared by code that reads XML course interface
 * files, as fields of an interface so any class implementing it can use them unqualified. Every
 * field is implicitly public, static and final, and each one is a compile-time constant, so its
 * value is copied into the classes that use it when they compile; changing a value means
 * recompiling those classes too. There are no methods and no state.
 */
package com.zenvinor.shared.io.courseinterface;

/** 
 * This interface contains all the constants for XML interface files.
*/

public interface CourseInterfaceConstants
{
	/**
	 * Provider identifiers are upper or mixed case, unlike the lowercase attribute and type tokens
	 * below, so a case-sensitive comparison must use exactly these spellings.
	 */
	static public final String PROVIDER_SPX = "SPX";
	static public final String PROVIDER_WE = "WE";
	public static final String UNSUPPORTED_TYPE = "unsupported";
	/**
	 * Begins and ends with a slash, so a relative name can be appended directly; for example
	 * PLAYER_PATH + "a.html" gives "/ccplayer/a.html" with no doubled separator.
	 */
	public static final String PLAYER_PATH = "/ccplayer/";
	/**
	 * A single camel-case token with no spaces or path separators, so unlike PLAYER_PATH it is a
	 * bare name rather than a path.
	 */
	public static final String NAV_FRAME_NAME = "sfNavContentFrame";
	public static final String PROVIDER_E3_MIX_AND_MATCH = "E3MixAndMatch";
	
												 		//Attribute Tags
	public static final String AUDIO_CACHE_TYPE = "audiocache";										 		
	/**
	 * The _ATTR constants name attributes, while HIDDEN_VALUE and YES_VALUE below are attribute
	 * values rather than names, so the two sets are not interchangeable.
	 */
	public static final String MODULE_SRC_ATTR	 		=	"module_src";	
	public static final String DURATION_ATTR			=	"duration";	
	public static final String REFERENCES_PATH_ATTR		=	"referencespath";
	public static final String CUSTOMIZED_TYPE_ATTR	= "customizedtype";
	public static final String TARGET_ATTR	= "target";
	public static final String HIDDEN_VALUE = "hidden";
	public static final String YES_VALUE = "yes";
	public static final String XML_FILE_ATTR		=		"xmlfile";	
	public static final String ID_ATTR				=		"id";
	public static final String NAME_ATTR			=		"name";
	public static final String TYPE_ATTR			=		"type";
	public static final String SRC_ATTR			=		"src";
	
												//Course Interface Type Matches	
	public static final String INTERFACE_TYPE			=		"interface";
	/**
	 * Type tokens are all lowercase with no separators, for example "objectivetext" rather than
	 * "objective_text", so a type written in another spelling or case matches none of them under a
	 * case-sensitive comparison.
	 */
	public static final String TOPIC_TYPE			=		"topic";
	public static final String OBJECTIVE_TYPE		=		"objective";
	public static final String OBJECTIVE_TEXT_TYPE		=		"objectivetext";
	public static final String TRANSCRIPT_TYPE		=		"transcript";	
	public static final String ASSESSMENT_TYPE		=		"assessment";
	public static final String MAP_TYPE				=		"map";
	public static final String MENTORING_TYPE			=		"mentoring";
	public static final String RESOURCES_TYPE		=		"resources";	
	public static final String LR_TYPE				=		"lr";
	public static final String NASBA_TYPE			=		"nasba";
	public static final String AUDIO_INTERFACE_TYPE			=		"audiointerface";
	public static final String ASSISTIVE_HYBRID_TYPE = "assistivehybrid";

	/**
	 * Values repeat across groups: MODE_1, LEVEL_1, STAGE_1, RANK_1, FIELD_1, ITEM_1, STATE_1 and
	 * INDEX_1 are all 1. An int alone cannot tell which group it came from, and a switch that uses
	 * constants from two groups with the same value fails to compile with a duplicate case label.
	 */
	public static final int MODE_1 = 1;
	public static final int MODE_0 = 0;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_0 = 0;
	public static final int STAGE_3 = 3;
	public static final int STAGE_2 = 2;
	public static final int STAGE_1 = 1;
	public static final int STAGE_0 = 0;
	public static final int RANK_5 = 5;
	public static final int RANK_4 = 4;
	public static final int RANK_3 = 3;
	public static final int RANK_2 = 2;
	public static final int RANK_1 = 1;
	public static final int RANK_0 = 0;
	/**
	 * FIELD covers every value from 0 to 41 with no gaps, declared from highest to lowest; the
	 * order of declaration has no effect on the values.
	 */
	public static final int FIELD_41 = 41;
	public static final int FIELD_40 = 40;
	public static final int FIELD_39 = 39;
	public static final int FIELD_38 = 38;
	public static final int FIELD_37 = 37;
	public static final int FIELD_36 = 36;
	public static final int FIELD_35 = 35;
	public static final int FIELD_34 = 34;
	public static final int FIELD_33 = 33;
	public static final int FIELD_32 = 32;
	public static final int FIELD_31 = 31;
	public static final int FIELD_30 = 30;
	public static final int FIELD_29 = 29;
	public static final int FIELD_28 = 28;
	public static final int FIELD_27 = 27;
	public static final int FIELD_26 = 26;
	public static final int FIELD_25 = 25;
	public static final int FIELD_24 = 24;
	public static final int FIELD_23 = 23;
	public static final int FIELD_22 = 22;
	public static final int FIELD_21 = 21;
	public static final int FIELD_20 = 20;
	public static final int FIELD_19 = 19;
	public static final int FIELD_18 = 18;
	public static final int FIELD_17 = 17;
	public static final int FIELD_16 = 16;
	public static final int FIELD_15 = 15;
	public static final int FIELD_14 = 14;
	public static final int FIELD_13 = 13;
	public static final int FIELD_12 = 12;
	public static final int FIELD_11 = 11;
	public static final int FIELD_10 = 10;
	public static final int FIELD_9 = 9;
	public static final int FIELD_8 = 8;
	public static final int FIELD_7 = 7;
	public static final int FIELD_6 = 6;
	public static final int FIELD_5 = 5;
	public static final int FIELD_4 = 4;
	public static final int FIELD_3 = 3;
	public static final int FIELD_2 = 2;
	public static final int FIELD_1 = 1;
	public static final int FIELD_0 = 0;
	/**
	 * SLOT values are not contiguous: between 2 and 23 only 2, 4, 6 to 11 and 14 to 23 have names.
	 */
	public static final int SLOT_23 = 23;
	public static final int SLOT_22 = 22;
	public static final int SLOT_21 = 21;
	public static final int SLOT_20 = 20;
	public static final int SLOT_19 = 19;
	public static final int SLOT_18 = 18;
	public static final int SLOT_17 = 17;
	public static final int SLOT_16 = 16;
	public static final int SLOT_15 = 15;
	public static final int SLOT_14 = 14;
	public static final int SLOT_11 = 11;
	public static final int SLOT_10 = 10;
	public static final int SLOT_9 = 9;
	public static final int SLOT_8 = 8;
	public static final int SLOT_7 = 7;
	public static final int SLOT_6 = 6;
	public static final int SLOT_4 = 4;
	public static final int SLOT_2 = 2;
	/**
	 * -1 lies outside the non-negative range of every other SLOT constant, so it can be told apart
	 * from all of them.
	 */
	public static final int SLOT_NONE = -1;
	/**
	 * ITEM is declared out of numeric order, yet together the entries name every value from 0 to
	 * 64 exactly once.
	 */
	public static final int ITEM_27 = 27;
	public static final int ITEM_26 = 26;
	public static final int ITEM_64 = 64;
	public static final int ITEM_63 = 63;
	public static final int ITEM_62 = 62;
	public static final int ITEM_61 = 61;
	public static final int ITEM_60 = 60;
	public static final int ITEM_55 = 55;
	public static final int ITEM_54 = 54;
	public static final int ITEM_25 = 25;
	public static final int ITEM_24 = 24;
	public static final int ITEM_23 = 23;
	public static final int ITEM_22 = 22;
	public static final int ITEM_53 = 53;
	public static final int ITEM_52 = 52;
	public static final int ITEM_51 = 51;
	public static final int ITEM_50 = 50;
	public static final int ITEM_49 = 49;
	public static final int ITEM_48 = 48;
	public static final int ITEM_47 = 47;
	public static final int ITEM_46 = 46;
	public static final int ITEM_45 = 45;
	public static final int ITEM_44 = 44;
	public static final int ITEM_43 = 43;
	public static final int ITEM_42 = 42;
	public static final int ITEM_41 = 41;
	public static final int ITEM_40 = 40;
	public static final int ITEM_39 = 39;
	public static final int ITEM_38 = 38;
	public static final int ITEM_37 = 37;
	public static final int ITEM_36 = 36;
	public static final int ITEM_35 = 35;
	public static final int ITEM_34 = 34;
	public static final int ITEM_33 = 33;
	public static final int ITEM_32 = 32;
	public static final int ITEM_31 = 31;
	public static final int ITEM_30 = 30;
	public static final int ITEM_29 = 29;
	public static final int ITEM_28 = 28;
	public static final int ITEM_59 = 59;
	public static final int ITEM_58 = 58;
	public static final int ITEM_57 = 57;
	public static final int ITEM_56 = 56;
	public static final int ITEM_21 = 21;
	public static final int ITEM_20 = 20;
	public static final int ITEM_19 = 19;
	public static final int ITEM_18 = 18;
	public static final int ITEM_17 = 17;
	public static final int ITEM_16 = 16;
	public static final int ITEM_15 = 15;
	public static final int ITEM_14 = 14;
	public static final int ITEM_13 = 13;
	public static final int ITEM_12 = 12;
	public static final int ITEM_11 = 11;
	public static final int ITEM_10 = 10;
	public static final int ITEM_9 = 9;
	public static final int ITEM_8 = 8;
	public static final int ITEM_7 = 7;
	public static final int ITEM_6 = 6;
	public static final int ITEM_5 = 5;
	public static final int ITEM_4 = 4;
	public static final int ITEM_3 = 3;
	public static final int ITEM_2 = 2;
	public static final int ITEM_1 = 1;
	public static final int ITEM_0 = 0;
	/**
	 * STATE names 0 to 10, 12, 13 and 16; 11, 14 and 15 have no constant here.
	 */
	public static final int STATE_16 = 16;
	public static final int STATE_13 = 13;
	public static final int STATE_12 = 12;
	public static final int STATE_10 = 10;
	public static final int STATE_9 = 9;
	public static final int STATE_8 = 8;
	public static final int STATE_7 = 7;
	public static final int STATE_6 = 6;
	public static final int STATE_5 = 5;
	public static final int STATE_4 = 4;
	public static final int STATE_3 = 3;
	public static final int STATE_2 = 2;
	public static final int STATE_1 = 1;
	public static final int STATE_0 = 0;
	/**
	 * INDEX names every value from 0 to 18.
	 */
	public static final int INDEX_18 = 18;
	public static final int INDEX_17 = 17;
	public static final int INDEX_16 = 16;
	public static final int INDEX_15 = 15;
	public static final int INDEX_14 = 14;
	public static final int INDEX_13 = 13;
	public static final int INDEX_12 = 12;
	public static final int INDEX_11 = 11;
	public static final int INDEX_10 = 10;
	public static final int INDEX_9 = 9;
	public static final int INDEX_8 = 8;
	public static final int INDEX_7 = 7;
	public static final int INDEX_6 = 6;
	public static final int INDEX_5 = 5;
	public static final int INDEX_4 = 4;
	public static final int INDEX_3 = 3;
	public static final int INDEX_2 = 2;
	public static final int INDEX_1 = 1;
	public static final int INDEX_0 = 0;
	/**
	 * Like SLOT_NONE, INDEX_NONE is -1, so the two constants compare equal.
	 */
	public static final int INDEX_NONE = -1;


}
