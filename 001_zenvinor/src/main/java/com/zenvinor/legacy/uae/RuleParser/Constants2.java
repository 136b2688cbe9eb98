/*
 * Collects package-private int codes, two boolean flags, two encoding-name strings and a lenient
 * integer parser for the rule parser classes. RuleXML compares its section and test-mode state
 * against the 8000x codes. TestModeSettings stores the 450xx codes as its display-answer and
 * pass-score settings, and Code8 as its error code. The codes are compile-time constants, so
 * changing a value here changes what both classes store and compare.
 */
package com.zenvinor.legacy.uae.RuleParser;

public class Constants2
{

    static final int Code9601 = 9601;
    static final int Code9502 = 9502;
    static final int Code9504 = 9504;
    static final int Code9503 = 9503;
    /**
     * Shares the value 9502 with Code9502, so a comparison against either name matches both, and
     * the two cannot be told apart at run time.
     */
    static final int Code9502Alias = 9502;
    static final int Code9501 = 9501;
    static final int Code95002 = 95002;
    static final int Code95001 = 95001;
    static final int CodeMinus1 = -1;
    static final int Code90007 = 90007;
    static final int Code90006 = 90006;
    static final int Code90005 = 90005;
    static final int Code90004 = 90004;
    static final int Code90003 = 90003;
    static final int Code90002 = 90002;
    static final int Code90001 = 90001;
    static final int Code80504 = 80504;
    static final int Code80503 = 80503;
    static final int Code80502 = 80502;
    static final int Code80501 = 80501;
    /**
     * RuleXML uses Code80001, Code80002 and Code80003 to select the study, proficiency and cert
     * settings, and Code80006 to mark the resources section. These values must stay distinct or
     * the section switch would route settings to the wrong mode.
     */
    static final int Code80006 = 80006;
    static final int Code80005 = 80005;
    static final int Code80004 = 80004;
    static final int Code80003 = 80003;
    static final int Code80002 = 80002;
    static final int Code80001 = 80001;
    static final int Code23000 = 23000;
    /**
     * TestModeSettings writes Code45001 to Code45006 into displayAnswers and Code45010 or
     * Code45011 into passScore, so readers of those settings compare the stored int against these
     * same constants.
     */
    static final int Code45011 = 45011;
    static final int Code45010 = 45010;
    static final int Code45006 = 45006;
    static final int Code45005 = 45005;
    static final int Code45004 = 45004;
    static final int Code45003 = 45003;
    static final int Code45002 = 45002;
    static final int Code45001 = 45001;
    static final int Code40013 = 40013;
    static final int Code40012 = 40012;
    static final int Code40011 = 40011;
    static final int Code40004 = 40004;
    static final int Code40003 = 40003;
    static final int Code40002 = 40002;
    static final int Code40001 = 40001;
    static final int Code30003 = 30003;
    static final int Code30002 = 30002;
    static final int Code30001 = 30001;
    static final int Code22003 = 22003;
    static final int Code22002 = 22002;
    static final int Code22001 = 22001;
    static final int Code22000 = 22000;
    static final int Code21006 = 21006;
    static final int Code21005 = 21005;
    static final int Code21004 = 21004;
    static final int Code21003 = 21003;
    static final int Code21002 = 21002;
    static final int Code21001 = 21001;
    static final int Code21000 = 21000;
    static final int Code10001 = 10001;
    static final int Code13100 = 13100;
    static final int Code13004 = 13004;
    static final int Code13003 = 13003;
    static final int Code13002 = 13002;
    static final int Code13001 = 13001;
    static final int Code12005 = 12005;
    static final int Code12004 = 12004;
    static final int Code12003 = 12003;
    static final int Code12002 = 12002;
    static final int Code12001 = 12001;
    static final int Code12000 = 12000;
    static final int Code11105 = 11105;
    static final int Code11104 = 11104;
    static final int Code11103 = 11103;
    static final int Code11102 = 11102;
    static final int Code11101 = 11101;
    static final int Code11100 = 11100;
    static final int Code11000 = 11000;

    static final int Code152 = 152;
    static final int Code151 = 151;

    static final int Code150 = 150;
    static final int Code141 = 141;
    static final int Code140 = 140;


    static final int Code132 = 132;
    static final int Code131 = 131;
    static final int Code130 = 130;
    static final int Code122 = 122;
    static final int Code121 = 121;
    static final int Code120 = 120;

    static final int Code114 = 114;
    static final int Code113 = 113;
    static final int Code112 = 112;
    static final int Code111 = 111;
    static final int Code110 = 110;

    static final int Code103 = 103;
    static final int Code102 = 102;
    static final int Code101 = 101;
    static final int CodeMinus3 = -3;
    static final int CodeMinus2 = -2;
    /**
     * Equal to CodeMinus1, so both names denote the same value.
     */
    static final int CodeMinus1Alias = -1;
    static final int Code12 = 12;
    static final int Code11 = 11;
    static final int Code10 = 10;

    static final int Code9 = 9;
    /**
     * TestModeSettings assigns Code8 to its errorCode after an invalid overall ask value and uses
     * the literal 8 in other branches, so both forms give the same stored code.
     */
    static final int Code8 = 8;
    static final int Code7 = 7;
    static final int Code6 = 6;

	static final boolean FlagTrue = true;
    static final boolean FlagFalse = false;

    /**
     * Returns the decimal value of sNumber, or 0 when it cannot be parsed: "42" gives 42 and "-7"
     * gives -7, while "", "4x", " 42" with a leading space, and "3000000000", which is past int
     * range, all give 0, so a real 0 and a failure look the same.
     */
    public static int parseIntOrZero(String sNumber) {
        Integer result = new Integer( 0 );

        try {
            result = new Integer(sNumber);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result.intValue();
    }

    static final String EncodingAsciiUs = "ascii-us" ;
    static final String CharsetUtf8 = "UTF-8";

}
