/*
 * Declares named byte constants counting down from 78 to 0, without a 20, and int constants from 6
 * down to 0, for classes that implement or reference this interface.
 */
package com.zenvinor.legacy.player;

/**
 * Every field here is a compile-time constant, so classes that use one copy its value when they
 * are compiled; changing a value takes effect only after those classes are recompiled too.
 */
public interface PlayerConstants {
	
    /**
     * Each name spells out its own value, so a name stays accurate only while its value is left
     * unchanged.
     */
    public static final byte BYTE_78 = 78;
    public static final byte BYTE_77 = 77;
    public static final byte BYTE_76 = 76;
    public static final byte BYTE_75 = 75;
    public static final byte BYTE_74 = 74;
    public static final byte BYTE_73 = 73;
    public static final byte BYTE_72 = 72;
    public static final byte BYTE_71 = 71;
    public static final byte BYTE_70 = 70;
    public static final byte BYTE_69 = 69;
    public static final byte BYTE_68 = 68;
    public static final byte BYTE_67 = 67;
    public static final byte BYTE_66 = 66;
    public static final byte BYTE_65 = 65;
    public static final byte BYTE_64 = 64;
    public static final byte BYTE_63 = 63;
    public static final byte BYTE_62 = 62;
    public static final byte BYTE_61 = 61;
    public static final byte BYTE_60 = 60;
    public static final byte BYTE_59 = 59;
    public static final byte BYTE_58 = 58;
    public static final byte BYTE_57 = 57;
    public static final byte BYTE_56 = 56;
    public static final byte BYTE_55 = 55;
    public static final byte BYTE_54 = 54;
    public static final byte BYTE_53 = 53;
    public static final byte BYTE_52 = 52;
    public static final byte BYTE_51 = 51;
    public static final byte BYTE_50 = 50;
    public static final byte BYTE_49 = 49;
    public static final byte BYTE_48 = 48;
    public static final byte BYTE_47 = 47;
    public static final byte BYTE_46 = 46;
    public static final byte BYTE_45 = 45;
    public static final byte BYTE_44 = 44;
    public static final byte BYTE_43 = 43;
    public static final byte BYTE_42 = 42;
    public static final byte BYTE_41 = 41;
    public static final byte BYTE_40 = 40;
    public static final byte BYTE_39 = 39;
    public static final byte BYTE_38 = 38;
    public static final byte BYTE_37 = 37;
    public static final byte BYTE_36 = 36;
    public static final byte BYTE_35 = 35;
    public static final byte BYTE_34 = 34;
    public static final byte BYTE_33 = 33;
    public static final byte BYTE_32 = 32;
    public static final byte BYTE_31 = 31;
    public static final byte BYTE_30 = 30;
    public static final byte BYTE_29 = 29;
    public static final byte BYTE_28 = 28;
    public static final byte BYTE_27 = 27;
    public static final byte BYTE_26 = 26;
    public static final byte BYTE_25 = 25;
    public static final byte BYTE_24 = 24;
    public static final byte BYTE_23 = 23;
    public static final byte BYTE_22 = 22;
    public static final byte BYTE_21 = 21;
    /**
     * The byte sequence steps from BYTE_21 straight to BYTE_19, and no constant holds 20, so a
     * byte 20 cannot be taken from this interface.
     */
    public static final byte BYTE_19 = 19;
    public static final byte BYTE_18 = 18;
    public static final byte BYTE_17 = 17;
    public static final byte BYTE_16 = 16;
    public static final byte BYTE_15 = 15;
    public static final byte BYTE_14 = 14;
    public static final byte BYTE_13 = 13;
    public static final byte BYTE_12 = 12;
    public static final byte BYTE_11 = 11;
    public static final byte BYTE_10 = 10;
    public static final byte BYTE_9 = 9;
    public static final byte BYTE_8 = 8;
    public static final byte BYTE_7 = 7;
    public static final byte BYTE_6 = 6;
    public static final byte BYTE_5 = 5;
    public static final byte BYTE_4 = 4;
    public static final byte BYTE_3 = 3;
    public static final byte BYTE_2 = 2;
    public static final byte BYTE_1 = 1;
    public static final byte BYTE_0 = 0;
    /**
     * The int constants cover only 0 to 6 and need no widening where an int is expected, while
     * every byte value above is at most 78, within the byte limit of 127.
     */
    public static final int INT_6 = 6;
    public static final int INT_5 = 5;
    public static final int INT_4 = 4;
    public static final int INT_3 = 3;
    public static final int INT_2 = 2;
    public static final int INT_1 = 1;
    public static final int INT_0 = 0;
}
