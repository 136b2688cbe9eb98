/*
 * Stand-in for the web browser that hosted the applets. It is not part of the program: a Frame that holds the applet
 * class it is given, with its own AppletStub and AppletContext, and that calls init, start, stop and destroy as a
 * browser did. The page's script is PageWindow, which JSObject.getWindow (stubs/jsobject) reaches; lines typed on the
 * console are the page's script calling the applet, e.g. remoteControl("getCurrentTitle"). What the page keeps (its
 * cookie, the SCORM record) is in the profile folder, the system property host.profile (target/browser-profile).
 *
 * java host.BrowserHost <applet class> <code base folder or URL> <document URL or file> [name=value ...]
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class BrowserHost extends Frame implements AppletStub, AppletContext {

    private final Applet applet;
    private final URL codeBase;
    private final URL documentBase;
    private final Hashtable parameters;
    private final Hashtable streams = new Hashtable();
    /** Every showDocument call, as "target url". */
    public final Vector shownDocuments = new Vector();
    private boolean active;
    private final PageWindow window;

    public BrowserHost(String appletClass, URL codeBase, URL documentBase, Hashtable parameters) throws Exception {
        super(appletClass);
        this.codeBase = codeBase;
        this.documentBase = documentBase;
        this.parameters = parameters;
        applet = (Applet) Class.forName(appletClass).newInstance();
        applet.setStub(this);
        window = new PageWindow(applet, documentBase, new File(System.getProperty("host.profile", "target/browser-profile")));
        setLayout(new BorderLayout());
        add(applet, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // the browser runs the applet's life cycle on its own thread, not the event thread
                new Thread("AppletClose") {
                    public void run() {
                        close();
                    }
                }.start();
            }
        });
    }

    /** Shows the window, then runs the applet's life cycle up to start, as a browser does on page load. */
    public void open() {
        int width = intParameter("width", 796);
        int height = intParameter("height", 541);
        applet.setSize(width, height);
        pack();
        setSize(width + getInsets().left + getInsets().right, height + getInsets().top + getInsets().bottom);
        setVisible(true);
        applet.init();
        validate();
        active = true;
        applet.start();
    }

    /** Leaves the page: stop, destroy, then the window goes. */
    public void close() {
        if (!isDisplayable()) {
            return;
        }
        active = false;
        // as the browser's applet panel does, the applet is hidden before stop: it gives up the focus
        applet.setVisible(false);
        applet.stop();
        applet.destroy();
        dispose();
    }

    private int intParameter(String name, int fallback) {
        try {
            return Integer.parseInt(getParameter(name));
        } catch (Exception e) {
            return fallback;
        }
    }

    public Applet getApplet() {
        return applet;
    }

    /** The window of the page, for JSObject.getWindow. */
    public PageWindow getWindow() {
        return window;
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return (String) parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name != null && name.equals(getParameter("name")) ? applet : null;
    }

    public Enumeration getApplets() {
        Vector v = new Vector();
        v.addElement(applet);
        return v.elements();
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        shownDocuments.addElement(target + " " + url);
        System.out.println("showDocument [" + target + "] " + url);
        window.documentShown(url, target);
    }

    public void showStatus(String status) {
        System.out.println("status: " + status);
    }

    public void setStream(String key, InputStream stream) {
        if (stream == null) {
            streams.remove(key);
        } else {
            streams.put(key, stream);
        }
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }

    static URL toUrl(String s, boolean folder) throws MalformedURLException {
        if (s.indexOf(":/") > 1) {
            return new URL(s);
        }
        File f = new File(s).getAbsoluteFile();
        String u = f.toURI().toString();
        if (folder && !u.endsWith("/")) {
            u += "/";
        }
        return new URL(u);
    }

    public static BrowserHost start(String[] args) throws Exception {
        Hashtable params = new Hashtable();
        for (int i = 3; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) {
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        BrowserHost host = new BrowserHost(args[0], toUrl(args[1], true), toUrl(args[2], false), params);
        host.open();
        return host;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("usage: BrowserHost <applet class> <code base> <document> [name=value ...]");
            return;
        }
        BrowserHost host = start(args);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null;) {
            if (line.trim().length() > 0) {
                System.out.println("=> " + host.window.run(line.trim()));
            }
        }
    }
}
