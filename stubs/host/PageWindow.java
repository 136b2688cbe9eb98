/*
 * Stand-in for the script of the page that holds an applet in the browser (it is not part of the program): the page's
 * window as LiveConnect hands it to the applet (JSObject.getWindow), with what the player's page had:
 * - the cookie pages: when getresults.htm is shown, the page hands the stored cookie (or "") to the applet's
 *   setResults; when setresults.htm is shown, it keeps what the applet's getContextExtraInfo gives as the cookie;
 * - the SCORM 1.2 API wrapper, parent.doLMS* and extAPIWrapper.LMS*, over the run-time data model of ScormApi;
 * - document (NS6fix sets its NS6loaded), and the script the applet runs with eval, kept in evals;
 * - calls into the applet's public methods (remoteControl, ...), as the page's script made them.
 * Other functions fail as in a browser, with a JSException. The cookie and the data model are kept in a folder of the
 * browser's profile for this page.
 */
package host;

import java.applet.Applet;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class PageWindow extends ScriptObject {

    private final Applet applet;
    /** The profile's folder for this page: its cookie.txt, and cmi.properties, the SCORM record. */
    public final File folder;
    private final File cookieFile;
    public final ScormApi scorm;
    /** The scripts the applet ran in the page, in order. */
    public final Vector evals = new Vector();

    public PageWindow(Applet applet, URL document, File profile) {
        super("window");
        this.applet = applet;
        folder = new File(profile, document.getPath().replaceAll("[^A-Za-z0-9]+", "_"));
        folder.mkdirs();
        cookieFile = new File(folder, "cookie.txt");
        scorm = new ScormApi(new File(folder, "cmi.properties"));
        members.put("window", this);
        members.put("parent", this);
        members.put("top", this);
        members.put("document", new ScriptObject("document"));
        members.put("extAPIWrapper", new ScriptObject("extAPIWrapper") {
            public Object call(String name, Object... args) {
                return scorm.call(name, args);
            }
        });
    }

    public Object call(String name, Object... args) throws JSException {
        if (name.startsWith("doLMS")) {
            return scorm.call(name.substring(2), args);
        }
        return super.call(name, args);
    }

    public Object eval(String script) {
        System.out.println("page: eval " + script);
        evals.addElement(script);
        return null;
    }

    /** The page that the applet shows in a frame loads, and its script runs, as a browser does it: later. */
    void documentShown(final URL url, String target) {
        final String file = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
        if (!file.equals("getresults.htm") && !file.equals("setresults.htm")) {
            return;
        }
        new Thread("page " + file) {
            public void run() {
                try {
                    if (file.equals("getresults.htm")) {
                        String cookie = cookieFile.exists() ? new String(Files.readAllBytes(cookieFile.toPath()), "UTF-8") : "";
                        callApplet("setResults", new Object[] { cookie });
                    } else {
                        Object cookie = callApplet("getContextExtraInfo", new Object[0]);
                        Files.write(cookieFile.toPath(), String.valueOf(cookie).getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    System.out.println("page: " + file + ": " + e);
                }
            }
        }.start();
    }

    /** Calls a public method of the applet with text arguments, as the page's script does; returns its answer. */
    public Object callApplet(String name, Object[] args) throws Exception {
        Method[] methods = applet.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                return methods[i].invoke(applet, args);
            }
        }
        throw new JSException("TypeError: applet." + name + " is not a function");
    }

    /** A line of the page's script typed on the console: name() or name("text"), a call to the applet. */
    public String run(String line) {
        int open = line.indexOf('(');
        if (open < 1 || !line.trim().endsWith(")")) {
            return "SyntaxError: " + line;
        }
        String arg = line.substring(open + 1, line.lastIndexOf(')')).trim();
        if (arg.length() > 1 && (arg.charAt(0) == '"' || arg.charAt(0) == '\'')) {
            arg = arg.substring(1, arg.length() - 1);
        }
        try {
            return String.valueOf(callApplet(line.substring(0, open).trim(), arg.length() == 0 ? new Object[0] : new Object[] { arg }));
        } catch (Exception e) {
            return e.getCause() != null ? e.getCause().toString() : e.toString();
        }
    }
}

/** An object of the page's script: its members, and no functions. */
class ScriptObject extends JSObject {

    final String name;
    final Hashtable members = new Hashtable();

    ScriptObject(String name) {
        this.name = name;
    }

    public Object call(String function, Object... args) throws JSException {
        throw new JSException("TypeError: " + name + "." + function + " is not a function");
    }

    public Object eval(String script) throws JSException {
        throw new JSException("TypeError: " + name + ".eval is not a function");
    }

    /** An undefined member is null. */
    public Object getMember(String member) {
        return members.get(member);
    }

    public void setMember(String member, Object value) {
        System.out.println("page: " + name + "." + member + " = " + value);
        members.put(member, value);
    }

    public void removeMember(String member) {
        members.remove(member);
    }

    public Object getSlot(int index) {
        return members.get(String.valueOf(index));
    }

    public void setSlot(int index, Object value) {
        setMember(String.valueOf(index), value);
    }
}
