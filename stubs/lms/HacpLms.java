/*
 * Stand-in for a learning management system that serves AICC HACP (it is not part of the program): an HTTP server on
 * the loopback address, at a port of its choosing, that answers the course's GetParam, PutParam and ExitAU posts.
 * It keeps a record per session id, in a file of its folder: what PutParam stores ([Core] Lesson_Status,
 * Lesson_Location, Score; [Core_Lesson], [Core_Vendor]; the objectives, merged by their J_ID), GetParam returns on
 * the next launch, with the learner's id and name and the total time; ExitAU adds the session's time to the total.
 *
 * java lms.HacpLms [folder]    (target/hacp-lms) prints the AICC_URL to launch the course with
 */
package lms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs an HTTP server on the loopback address, at a port the system picks, that answers AICC HACP
 * posts under /hacp; handle reads each form from the body, or else the query string, and the
 * synchronized answer loads the session's properties file, applies the command and saves the file
 * again. PutParam keeps [Core] values, raw [Core_Lesson] and [Core_Vendor] text and objectives
 * merged by J_ID, and stores Time as Session_Time, which ExitAU adds into the total. GetParam
 * saves nothing and replays the record as aicc_data.
 */
public class HacpLms implements HttpHandler {

    private final File folder;
    private HttpServer server;
    /** Each request taken, as "command session_id". */
    public final Vector commands = new Vector();

    public HacpLms(File folder) {
        this.folder = folder;
    }

    /** Starts the server and returns its AICC_URL. */
    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hacp", this);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/hacp";
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            String form = body.size() > 0 ? body.toString("ISO-8859-1") : exchange.getRequestURI().getRawQuery();
            byte[] reply = answer(form == null ? "" : form).getBytes("ISO-8859-1");
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            System.out.println("lms: " + e);
            exchange.close();
        }
    }

    /** The reply to one HACP request, a form with command, version, session_id and aicc_data. */
    synchronized String answer(String form) throws Exception {
        Hashtable fields = new Hashtable();
        StringTokenizer pairs = new StringTokenizer(form, "&");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq).toLowerCase(), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        String command = ((String) fields.get("command") + "").toLowerCase();
        String session = (String) fields.get("session_id");
        System.out.println("lms: " + command + " session " + session + (fields.get("aicc_data") != null
                && ((String) fields.get("aicc_data")).length() > 0 ? "\n" + fields.get("aicc_data") : ""));
        commands.addElement(command + " " + session);
        if (fields.get("version") == null || ((String) fields.get("version")).length() == 0) {
            return "error=1\r\nerror_text=Invalid Command: no version\r\n";
        }
        // Any session id without a slash or backslash is accepted and gets a new record, whereas
        // an HACP learning management system answers error 3 to a session id it did not issue.
        if (session == null || session.length() == 0 || session.indexOf('/') >= 0 || session.indexOf('\\') >= 0) {
            return "error=3\r\nerror_text=Invalid Session ID\r\n";
        }
        File file = new File(folder, session + ".properties");
        Properties record = new Properties();
        // Every session gets this same fixed learner id and name, where a learning management
        // system sends the enrolled learner's own.
        record.setProperty("Student_ID", "learner1");
        record.setProperty("Student_Name", "Learner, Sample");
        record.setProperty("Time", "00:00:00");
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            record.load(in);
            in.close();
        }
        String reply = "error=0\r\nerror_text=Successful\r\nversion=3.5\r\n";
        if (command.equals("getparam")) {
            return reply + "aicc_data=" + getParam(record, file.exists());
        } else if (command.equals("putparam")) {
            putParam(record, (String) fields.get("aicc_data") + "");
        } else if (command.equals("exitau")) {
            record.setProperty("Time", addTime(record.getProperty("Time"), record.getProperty("Session_Time", "00:00:00")));
            record.remove("Session_Time");
        } else {
            return "error=1\r\nerror_text=Invalid Command\r\n";
        }
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        record.store(out, "AICC record of session " + session);
        out.close();
        return reply;
    }

    private static String getParam(Properties record, boolean resume) {
        StringBuffer data = new StringBuffer("[Core]\r\n");
        String[] core = { "Student_ID", "Student_Name", "Lesson_Location", "Credit", "Lesson_Status", "Score", "Time" };
        // Credit is always "credit" here, whereas a learning management system may send
        // "no-credit" depending on the learner's enrollment.
        record.setProperty("Credit", "credit");
        record.setProperty("Lesson_Status", record.getProperty("Lesson_Status", "not attempted") + (resume ? ",r" : ",a"));
        for (int i = 0; i < core.length; i++) {
            data.append(core[i]).append('=').append(record.getProperty(core[i], "")).append("\r\n");
        }
        data.append("[Core_Lesson]\r\n").append(record.getProperty("Core_Lesson", "")).append("\r\n");
        data.append("[Core_Vendor]\r\n").append(record.getProperty("Core_Vendor", "")).append("\r\n");
        TreeMap objectives = new TreeMap();
        for (Iterator keys = record.keySet().iterator(); keys.hasNext();) {
            String key = (String) keys.next();
            if (key.startsWith("objective.")) {
                objectives.put(key.substring(10), record.getProperty(key));
            }
        }
        if (!objectives.isEmpty()) {
            data.append("[Objectives_Status]\r\n");
            int n = 1;
            for (Iterator ids = objectives.keySet().iterator(); ids.hasNext(); n++) {
                String id = (String) ids.next();
                String[] scoreAndStatus = ((String) objectives.get(id)).split("\t", -1);
                data.append("J_ID.").append(n).append('=').append(id).append("\r\n");
                // only the values that the record holds
                if (scoreAndStatus[0].length() > 0) {
                    data.append("J_Score.").append(n).append('=').append(scoreAndStatus[0]).append("\r\n");
                }
                if (scoreAndStatus[1].length() > 0) {
                    data.append("J_Status.").append(n).append('=').append(scoreAndStatus[1]).append("\r\n");
                }
            }
        }
        return data.toString();
    }

    /** Keeps what the course sends: [Core] values, the raw [Core_Lesson] and [Core_Vendor], objectives by J_ID. */
    private static void putParam(Properties record, String data) {
        String section = "";
        StringBuffer raw = null;
        Hashtable ids = new Hashtable();
        Hashtable values = new Hashtable();
        StringTokenizer lines = new StringTokenizer(data, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken().trim();
            if (line.startsWith("[")) {
                section = line.toLowerCase();
                raw = null;
                if (section.equals("[core_lesson]") || section.equals("[core_vendor]")) {
                    raw = new StringBuffer();
                    record.setProperty(section.equals("[core_lesson]") ? "Core_Lesson" : "Core_Vendor", "");
                }
                continue;
            }
            if (raw != null) {
                raw.append(raw.length() > 0 ? "\r\n" : "").append(line);
                record.setProperty(section.equals("[core_lesson]") ? "Core_Lesson" : "Core_Vendor", raw.toString());
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim().toLowerCase();
            String value = line.substring(eq + 1).trim();
            if (section.equals("[core]")) {
                String[] names = { "Lesson_Status", "Lesson_Location", "Score", "Time" };
                for (int i = 0; i < names.length; i++) {
                    if (key.equals(names[i].toLowerCase())) {
                        record.setProperty(i == 3 ? "Session_Time" : names[i], value);
                    }
                }
            } else if (section.equals("[objectives_status]") && key.indexOf('.') > 0) {
                String n = key.substring(key.indexOf('.') + 1);
                if (key.startsWith("j_id.")) {
                    ids.put(n, value);
                } else {
                    values.put(key.substring(0, key.indexOf('.')) + n, value);
                }
            }
        }
        for (Iterator n = ids.keySet().iterator(); n.hasNext();) {
            String number = (String) n.next();
            String key = "objective." + ids.get(number);
            String[] old = record.getProperty(key, "\t").split("\t", -1);
            String score = (String) values.get("j_score" + number);
            String status = (String) values.get("j_status" + number);
            record.setProperty(key, (score != null ? score : old[0]) + "\t" + (status != null ? status : old[1]));
        }
    }

    /** The sum of two times, HH:MM:SS. */
    static String addTime(String a, String b) {
        long s = seconds(a) + seconds(b);
        return (s / 3600 < 10 ? "0" : "") + s / 3600 + ":" + (s / 60 % 60 < 10 ? "0" : "") + s / 60 % 60 + ":"
                + (s % 60 < 10 ? "0" : "") + s % 60;
    }

    private static long seconds(String t) {
        long s = 0;
        StringTokenizer parts = new StringTokenizer(t, ":");
        while (parts.hasMoreTokens()) {
            s = s * 60 + (long) Double.parseDouble(parts.nextToken().trim());
        }
        return s;
    }

    public static void main(String[] args) throws Exception {
        HacpLms lms = new HacpLms(new File(args.length > 0 ? args[0] : "target/hacp-lms"));
        System.out.println("AICC_URL=" + lms.start());
    }
}
