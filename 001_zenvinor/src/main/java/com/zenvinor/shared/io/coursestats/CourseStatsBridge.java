package com.zenvinor.shared.io.coursestats;

import com.zenvinor.shared.player.PlayerContext;

import java.applet.Applet;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

/**
 * The bridge to the script of the page that hosts the player, through LiveConnect: it calls the
 * page's functions (the SCORM API wrapper, for instance) and runs script in the page. An answer
 * of null means the page gave none: it cannot be reached, the function failed or returned
 * nothing.
 */
public class CourseStatsBridge
{
	/**
	 * The page's window; null until init reaches it and after reset.
	 */
	private static JSObject window = null;

	/**
	 * Reaches the window of the page that holds the player's applet.
	 */
	public static synchronized void init()
	{
		if (window == null)
		{
			try
			{
				window = getWindow(PlayerContext.getInstance().getApplet());
			}
			catch (Exception e)
			{
				System.out.println("CourseStatsBridge.init(): the page cannot be reached: " + e);
			}
		}
	}

	/**
	 * The window of the page that holds the applet: JSObject.getWindow(Applet), which the browser's
	 * Java plug-in serves. It is looked up at run time, since Java runtimes without a plug-in lack it
	 * (NoSuchMethodException then).
	 */
	public static JSObject getWindow(Applet applet) throws Exception
	{
		try
		{
			return (JSObject) JSObject.class.getMethod("getWindow", new Class[] { Applet.class }).invoke(null, new Object[] { applet });
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			throw e.getTargetException() instanceof Exception ? (Exception) e.getTargetException() : e;
		}
	}

	/**
	 * Lets go of the page; the next call reaches it again.
	 */
	public static synchronized void reset()
	{
		window = null;
	}

	/**
	 * Calls a function of the page, named with its path from the window ("parent.doLMSCommit"),
	 * and returns its answer as text.
	 */
	public static String call(String function)
	{
		return invoke(function, new Object[0]);
	}

	public static String call(String function, String arg)
	{
		return invoke(function, new Object[] { arg });
	}

	public static String call(String function, String arg1, String arg2)
	{
		return invoke(function, new Object[] { arg1, arg2 });
	}

	/**
	 * Calls a function of the page without waiting for it; its answer is dropped.
	 */
	public static void callAsync(String function)
	{
		invokeLater(function, new Object[0]);
	}

	public static void callAsync(String function, String arg)
	{
		invokeLater(function, new Object[] { arg });
	}

	/**
	 * Runs script in the page's window.
	 */
	public static void evalScript(String script)
	{
		JSObject page = getWindow();
		if (page == null)
			return;
		try
		{
			page.eval(script);
		}
		catch (Exception e)
		{
			System.out.println("CourseStatsBridge.evalScript(" + script + "): " + e);
		}
	}

	private static JSObject getWindow()
	{
		if (window == null)
			init();
		return window;
	}

	private static String invoke(String function, Object[] args)
	{
		JSObject target = getWindow();
		if (target == null)
			return null;
		try
		{
			// All but the last name of the path are objects reached from the window.
			StringTokenizer path = new StringTokenizer(function, ".");
			String name = path.nextToken();
			while (path.hasMoreTokens())
			{
				target = (JSObject)target.getMember(name);
				name = path.nextToken();
			}
			Object answer = target.call(name, args);
			return answer == null ? null : answer.toString();
		}
		catch (Exception e)
		{
			System.out.println("CourseStatsBridge.call(" + function + "): " + e);
			return null;
		}
	}

	private static void invokeLater(final String function, final Object[] args)
	{
		Thread caller = new Thread("CourseStatsBridge " + function)
		{
			public void run()
			{
				invoke(function, args);
			}
		};
		caller.start();
	}
}
