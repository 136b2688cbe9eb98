package com.zenvinor.shared.player;

import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.util.StringTokenizer;

/**
 * The player's remote control: the page's script starts and stops the player (onStart,
 * onStop), asks for the title of the current page or topic (getCurrentTitle), exits or restarts it
 * (callExit?false, callExit?true) and has it redraw (forceRedraw). The subclass does the work.
 */
public abstract class RemoteControlBase implements RemoteControlHandler
{
    public boolean debug;
    public boolean verbose;
    protected PlayerController controller;
    protected NavigationBarSwitcher barSwitcher;

    public abstract void onStart(Applet applet);

    public abstract void onStop(Applet applet);

    public abstract String getCurrentTitle();

    public abstract void callExit(boolean restart);

    public abstract void forceRedraw();

    /**
     * The parameters of a command: the text after the first '?', separated by commas. Nothing after the '?' is one
     * empty parameter (EMPTY_STRING), as the page's LMSInitialize("") and LMSCommit("") send it.
     */
    protected StringTokenizer tokenize(String command)
    {
        int query = command.indexOf('?');
        String list = query == -1 ? "" : command.substring(query + 1);
        return new StringTokenizer(query != -1 && list.length() == 0 ? "EMPTY_STRING" : list, ",");
    }

    /**
     * Unknown commands, and a null command, answer "".
     */
    public String remoteControlFunction(String command, PlayerContext context, Applet applet)
    {
        if (command == null)
            return "";
        if (debug)
            System.out.println("RemoteControl: " + command);
        StringTokenizer params = tokenize(command);
        if (command.startsWith("onStart"))
            onStart(applet);
        else if (command.startsWith("onStop"))
            onStop(applet);
        else if (command.startsWith("getCurrentTitle"))
        {
            // the page's own title where it has one, else the title of the topic it belongs to
            String title = getCurrentTitle();
            return title != null ? title : context.getTopicTitle();
        }
        else if (command.startsWith("callExit"))
            callExit(params.hasMoreTokens() && params.nextToken().trim().equals("true"));
        else if (command.startsWith("forceRedraw"))
            forceRedraw();
        else if (verbose)
            System.out.println("RemoteControl: unknown command " + command);
        return "";
    }

    public void setBarSwitcher(NavigationBarSwitcher switcher)
    {
        this.barSwitcher = switcher;
        this.controller = PlayerController.getInstance();
    }

    public void release()
    {
        this.barSwitcher = null;
        this.controller = null;
    }

    protected RemoteControlBase()
    {
        this.debug = Settings.getInstance().getBoolean("DEBUG");
        this.verbose = Settings.getInstance().isVerbose();
    }
}
