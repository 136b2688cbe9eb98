/*
 * Byte codes in suffix groups whose values repeat across groups, such as CODE_1A, CODE_1B and
 * CODE_1C all equal to 0x01, so names with one shared value cannot both be case labels of one
 * switch.
 */
package com.zenvinor.legacy.player;

public interface EngineConstants {
	public static final byte CODE_1A = 0x01;
	public static final byte CODE_0A = 0x00;
	public static final byte CODE_4A = 0x04;
	public static final byte CODE_2A = 0x02;

	public static final byte CODE_1B = 0x01;
	public static final byte CODE_0B = 0x00;

	public static final byte CODE_13 = 0x0d;
	public static final byte CODE_12 = 0x0c;
	public static final byte CODE_11 = 0x0b;
	public static final byte CODE_10 = 0x0a;

	public static final byte CODE_9 = 0x09;
	public static final byte CODE_8 = 0x08;
	public static final byte CODE_7 = 0x07;
	public static final byte CODE_6 = 0x06;

	public static final byte CODE_5 = 0x05;
	public static final byte CODE_4B = 0x04;
	public static final byte CODE_3 = 0x03;
	public static final byte CODE_2B = 0x02;

	public static final byte CODE_1C = 0x01;
	public static final byte CODE_0C = 0x00;

}
