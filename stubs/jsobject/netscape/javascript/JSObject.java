/*
 * Stand-in for LiveConnect's JSObject as the browser's Java plug-in served it (it is not part of the program): the
 * API of JDK 17's jdk.jsobject plus the static getWindow(Applet) that the plug-in added, which asks the applet's
 * context (the browser stand-in, stubs/host) for the window of the page that holds the applet. It is compiled into
 * target/jsobject and put into the module at run time:
 *   --patch-module jdk.jsobject=target/jsobject --add-reads jdk.jsobject=java.desktop
 */
package netscape.javascript;

import java.applet.Applet;
import java.applet.AppletContext;

public abstract class JSObject {

    protected JSObject() {
    }

    public abstract Object call(String methodName, Object... args) throws JSException;

    public abstract Object eval(String s) throws JSException;

    public abstract Object getMember(String name) throws JSException;

    public abstract void setMember(String name, Object value) throws JSException;

    public abstract void removeMember(String name) throws JSException;

    public abstract Object getSlot(int index) throws JSException;

    public abstract void setSlot(int index, Object value) throws JSException;

    /**
     * The window of the page that holds the applet: the applet context's getWindow(), or a JSException when the
     * applet's context has no page window.
     */
    public static JSObject getWindow(Applet applet) throws JSException {
        try {
            AppletContext context = applet.getAppletContext();
            return (JSObject) context.getClass().getMethod("getWindow").invoke(context);
        } catch (Exception e) {
            throw new JSException("the applet's page has no window: " + e);
        }
    }
}
