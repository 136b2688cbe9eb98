/*
 * Stand-in for an LMS's SCORM 1.2 run-time service as the page's API wrapper reaches it (it is not part of the
 * program): LMSInitialize, LMSGetValue, LMSSetValue, LMSCommit, LMSFinish and the error calls over the SCORM 1.2
 * data model (cmi.core, cmi.suspend_data, cmi.launch_data, cmi.comments, cmi.objectives, cmi.student_data). It checks
 * each element's access and each value's type as the standard's run-time environment does, and answers the error
 * codes that it lists. The learner's record is kept in a file on LMSCommit and LMSFinish; the next LMSInitialize
 * resumes it.
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import netscape.javascript.JSException;

public class ScormApi {

    /** Element (n for an index), access (r, w, rw), type of its values. */
    private static final String[][] ELEMENTS = {
        { "cmi._version", "r" }, { "cmi.core._children", "r" }, { "cmi.core.student_id", "r" },
        { "cmi.core.student_name", "r" }, { "cmi.core.lesson_location", "rw", "CMIString255" },
        { "cmi.core.credit", "r" }, { "cmi.core.lesson_status", "rw", "status" }, { "cmi.core.entry", "r" },
        { "cmi.core.score._children", "r" }, { "cmi.core.score.raw", "rw", "score" },
        { "cmi.core.score.min", "rw", "score" }, { "cmi.core.score.max", "rw", "score" }, { "cmi.core.total_time", "r" },
        { "cmi.core.lesson_mode", "r" }, { "cmi.core.exit", "w", "exit" }, { "cmi.core.session_time", "w", "CMITimespan" },
        { "cmi.suspend_data", "rw", "CMIString4096" }, { "cmi.launch_data", "r" },
        { "cmi.comments", "rw", "CMIString4096" }, { "cmi.comments_from_lms", "r" }, { "cmi.objectives._children", "r" },
        { "cmi.objectives._count", "r" }, { "cmi.objectives.n.id", "rw", "CMIIdentifier" },
        { "cmi.objectives.n.score._children", "r" }, { "cmi.objectives.n.score.raw", "rw", "score" },
        { "cmi.objectives.n.score.min", "rw", "score" }, { "cmi.objectives.n.score.max", "rw", "score" },
        { "cmi.objectives.n.status", "rw", "status" }, { "cmi.student_data._children", "r" },
        { "cmi.student_data.mastery_score", "r" }, { "cmi.student_data.max_time_allowed", "r" },
        { "cmi.student_data.time_limit_action", "r" } };
    /** Optional parts of the data model that this LMS does not implement (error 401). */
    private static final String[] NOT_IMPLEMENTED = { "cmi.student_preference", "cmi.interactions" };
    private static final String STATUSES = ",passed,completed,failed,incomplete,browsed,not attempted,";
    private static final String EXITS = ",time-out,suspend,logout,,";
    private static final String[][] ERRORS = { { "0", "No error" }, { "101", "General exception" },
        { "201", "Invalid argument error" }, { "202", "Element cannot have children" },
        { "203", "Element not an array - cannot have count" }, { "301", "Not initialized" },
        { "401", "Not implemented error" }, { "402", "Invalid set value, element is a keyword" },
        { "403", "Element is read only" }, { "404", "Element is write only" }, { "405", "Incorrect Data Type" } };

    private final File file;
    private Properties model;
    private boolean running;
    private String error = "0";
    private String diagnostic = "";

    public ScormApi(File file) {
        this.file = file;
    }

    /** A function of the API wrapper, LMSGetValue and the others, with its text arguments. */
    public synchronized String call(String function, Object[] args) throws JSException {
        String a = args.length > 0 ? String.valueOf(args[0]) : "";
        if (function.equals("LMSGetLastError")) {
            return error;
        } else if (function.equals("LMSGetErrorString")) {
            for (int i = 0; i < ERRORS.length; i++) {
                if (ERRORS[i][0].equals(a)) {
                    return ERRORS[i][1];
                }
            }
            return "";
        } else if (function.equals("LMSGetDiagnostic")) {
            return a.length() == 0 || a.equals(error) ? diagnostic : "";
        }
        String answer;
        if (function.equals("LMSInitialize")) {
            answer = fail(a.length() > 0 ? "201" : running ? "101" : null, "LMSInitialize(" + a + ")") ? "false" : initialize();
        } else if (function.equals("LMSCommit") || function.equals("LMSFinish")) {
            answer = fail(a.length() > 0 ? "201" : !running ? "301" : null, function + "(" + a + ")") ? "false"
                    : store(function.equals("LMSFinish"));
        } else if (function.equals("LMSGetValue")) {
            answer = fail(running ? check(a, "r") : "301", a) ? "" : value(a);
        } else if (function.equals("LMSSetValue")) {
            String v = args.length > 1 ? String.valueOf(args[1]) : "";
            answer = fail(running ? typeCheck(a, v) : "301", a + " = " + v) ? "false" : set(a, v);
        } else {
            throw new JSException("TypeError: " + function + " is not a function");
        }
        System.out.println("page: " + function + "(" + (args.length > 1 ? a + ", " + args[1] : a) + ") = " + answer
                + (error.equals("0") ? "" : " error " + error));
        return answer;
    }

    /** Keeps the error of this call: code, or "0" when there is none. */
    private boolean fail(String code, String what) {
        error = code == null ? "0" : code;
        diagnostic = code == null ? "" : what;
        return code != null;
    }

    private String initialize() {
        Properties stored = new Properties();
        stored.setProperty("cmi.core.student_id", "learner1");
        stored.setProperty("cmi.core.student_name", "Learner, Sample");
        stored.setProperty("cmi.core.lesson_status", "not attempted");
        stored.setProperty("cmi.core.total_time", "0000:00:00.00");
        boolean first = !file.exists();
        try {
            if (!first) {
                FileInputStream in = new FileInputStream(file);
                stored.load(in);
                in.close();
            }
        } catch (Exception e) {
            return fail("101", e.toString()) ? "false" : "";
        }
        model = stored;
        model.setProperty("cmi.core.entry", first ? "ab-initio" : "suspend".equals(model.remove("cmi.core.exit")) ? "resume" : "");
        model.remove("cmi.core.session_time");
        running = true;
        return "true";
    }

    /** Error code of an element that is read (access "r") or written ("w"), or null. */
    private String check(String element, String access) {
        if (element.startsWith("cmi.objectives.") && element.length() > 15 && Character.isDigit(element.charAt(15))) {
            String index = element.substring(15, element.indexOf('.', 15) > 0 ? element.indexOf('.', 15) : element.length());
            int count = Integer.parseInt(value("cmi.objectives._count"));
            if (index.length() > 4 || Integer.parseInt(index) > count || access.equals("r") && Integer.parseInt(index) == count) {
                return "201";
            }
            element = "cmi.objectives.n" + element.substring(15 + index.length());
        }
        for (int i = 0; i < ELEMENTS.length; i++) {
            if (ELEMENTS[i][0].equals(element)) {
                if (access.equals("r")) {
                    return ELEMENTS[i][1].indexOf('r') < 0 ? "404" : null;
                }
                return element.indexOf("._") > 0 ? "402" : ELEMENTS[i][1].indexOf('w') < 0 ? "403" : null;
            }
        }
        for (int i = 0; i < NOT_IMPLEMENTED.length; i++) {
            if (element.startsWith(NOT_IMPLEMENTED[i])) {
                return "401";
            }
        }
        if (element.endsWith("._children")) {
            return "202";
        }
        return element.endsWith("._count") ? "203" : "201";
    }

    /** Error code of a value that is written to the element, or null. */
    private String typeCheck(String element, String value) {
        String code = check(element, "w");
        if (code != null) {
            return code;
        }
        String pattern = element.replaceAll("\\.\\d+\\.", ".n.");
        String type = "";
        for (int i = 0; i < ELEMENTS.length; i++) {
            if (ELEMENTS[i][0].equals(pattern)) {
                type = ELEMENTS[i][2];
            }
        }
        boolean ok;
        if (type.equals("status")) {
            ok = STATUSES.indexOf("," + value + ",") >= 0 && value.length() > 0;
        } else if (type.equals("exit")) {
            ok = EXITS.indexOf("," + value + ",") >= 0;
        } else if (type.equals("score")) {
            ok = value.length() == 0 || value.matches("\\d+(\\.\\d*)?|\\.\\d+") && Double.parseDouble(value) <= 100;
        } else if (type.equals("CMITimespan")) {
            ok = value.matches("\\d{2,4}:\\d{2}:\\d{2}(\\.\\d{1,2})?");
        } else if (type.equals("CMIIdentifier")) {
            ok = value.length() > 0 && value.length() <= 255 && !value.matches(".*[\\s\\p{Cntrl}].*");
        } else {
            ok = value.length() <= (type.equals("CMIString255") ? 255 : 4096);
        }
        return ok ? null : "405";
    }

    private String value(String element) {
        if (element.endsWith("._children")) {
            return element.equals("cmi.core._children")
                    ? "student_id,student_name,lesson_location,credit,lesson_status,entry,score,total_time,lesson_mode,exit,session_time"
                    : element.equals("cmi.objectives._children") ? "id,score,status"
                    : element.equals("cmi.student_data._children") ? "mastery_score,max_time_allowed,time_limit_action"
                    : "raw,min,max";
        } else if (element.equals("cmi.objectives._count")) {
            int n = 0;
            while (model.getProperty("cmi.objectives." + n + ".id") != null) {
                n++;
            }
            return String.valueOf(n);
        } else if (element.equals("cmi._version")) {
            return "3.4";
        } else if (element.equals("cmi.core.credit")) {
            return "credit";
        } else if (element.equals("cmi.core.lesson_mode")) {
            return "normal";
        }
        return model.getProperty(element, "");
    }

    private String set(String element, String value) {
        String[] parts = element.split("\\.");
        if (parts[1].equals("objectives") && model.getProperty("cmi.objectives." + parts[2] + ".id") == null) {
            // the objective of the next index comes into the array
            model.setProperty("cmi.objectives." + parts[2] + ".id", "");
        }
        model.setProperty(element, value);
        return "true";
    }

    /** Keeps the record in the file; at LMSFinish the session's time is added to the total and the session ends. */
    private String store(boolean finish) {
        if (finish) {
            model.setProperty("cmi.core.total_time", addTime(model.getProperty("cmi.core.total_time"),
                    model.getProperty("cmi.core.session_time", "0000:00:00")));
            model.remove("cmi.core.session_time");
            model.remove("cmi.core.entry");
            running = false;
        }
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            model.store(out, "SCORM 1.2 record of the learner");
            out.close();
        } catch (Exception e) {
            return fail("101", e.toString()) ? "false" : "";
        }
        return "true";
    }

    /** The sum of two CMITimespans, HHHH:MM:SS.SS. */
    static String addTime(String a, String b) {
        long cs = centiseconds(a) + centiseconds(b);
        return String.format("%04d:%02d:%02d.%02d", cs / 360000, cs / 6000 % 60, cs / 100 % 60, cs % 100);
    }

    private static long centiseconds(String t) {
        String[] p = t.split(":");
        return Long.parseLong(p[0]) * 360000 + Long.parseLong(p[1]) * 6000 + Math.round(Double.parseDouble(p[2]) * 100);
    }
}
