/*
 * Runs each demo class's static main through reflection with no arguments and checks what it
 * prints. run swaps in a buffer for standard output and a discarded one for standard error, then
 * restores both in finally, so a main that throws still leaves the streams as they were. The
 * QTIItem demo must print a question header and an indented AND/OR/NOT condition tree, while the
 * other demos must print nothing.
 */
package com.zenvinor.legacy.uae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.zenvinor.legacy.uae.QTIParser.QTIItem;

/**
 * The small demo mains of the package run to their end.
 */
public class DemoMainsTest {

    private static String run(Class main) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        System.setErr(new PrintStream(new ByteArrayOutputStream(), true));
        try {
            // A main that throws surfaces here wrapped in an InvocationTargetException, which
            // fails the test.
            main.getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {new String[0]});
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Line endings become "\n" so the expected strings match on every platform.
        return buffer.toString().replace(System.getProperty("line.separator"), "\n");
    }

    @Test
    public void itemDemoBuildsAnItemAndItsConditionTree() throws Exception {
        String out = run(QTIItem.class);
        assertTrue(out, out.startsWith("Question Type: MXY\nQuestion\nInstruction\n10\n   <AND>\n"));
        assertTrue(out, out.indexOf("       <OR>\n          correct5 fib5\n          correct6 fib6\n           <NOT>\n") != -1);
    }

    @Test
    public void otherDemosRunToTheEnd() throws Exception {
        assertEquals("", run(ParseRuleTemplate.class));
        assertEquals("", run(ParseItemTemplate.class));
        assertEquals("", run(QuestionArrayGenerator.class));
        assertEquals("", run(UAEI18N.class));
        // its output file is a fixed Windows path, which it reports it cannot open
        run(ReportTemplate.class);
    }
}
