/*
 * Hosts the player as an AWT applet and manages its lifecycle around a static latch that lets one
 * instance load at a time. init waits until any previous instance has finished its cleanup. It
 * then builds the shared PlayerAppletContext, the remote-control handler, a Setup runnable and two
 * threads, and start runs the StartThread and launches its SetupThread. freeResources tears down
 * the threads, the controller, the context and many static caches before releasing the latch, and
 * destroy waits for a cleanup already running before calling it. The other public methods forward
 * to the remote-control handler, the context or a reflective helper.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.ContentPanel;
import com.zenvinor.legacy.awt.FocusHighlight;
import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.legacy.awt.NavigationBarPanelFactory;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.coursestats.CompletionChecker;
import com.zenvinor.shared.io.coursestats.CourseStatsBridge;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.IdleTimer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.RemoteControlHandler;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.player.SessionIdleTimer;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.net.URL;

public class PagePlayer extends Applet implements Runnable {

	/**
	 * Static, so every instance shares it: init sets it and freeResources releases and nulls it,
	 * so callers see null before init and after cleanup.
	 */
	public static PlayerAppletContext playerContext = null;
	/**
	 * Latch read by init: waitForAppletLoaded waits while it is true and then sets it, and
	 * freeResources clears it at its end, even after a failure.
	 */
	private static volatile boolean appletLoaded = false;
	/**
	 * True while freeResources runs, or whenever setResourceCleanupInProgress sets it; destroy
	 * polls it before deciding whether to clean up.
	 */
	private static boolean resourceCleanupInProgress = false;
	Setup setup;
	RemoteControlHandler remoteControl;
	Thread setupThread;
	Thread startThread;
	SetupThread start;
	PagePlayer myself;

	public String setSCORMValue(String value) {
		// Null is sent as an empty string; the value goes reflectively to putReturnValue with no
		// target object, and the result is cast to String.
		if (value == null) {
			value = "";
		}
		String caller = "PagePlayer.setSCORMValue()";
		return (String) DynamicClassHelper.invoke(null,
				"putReturnValue", new Class[] { String.class }, new Object[] { value }, caller);
	}

	public synchronized void setResults(String results) {
		if (playerContext != null) {
			playerContext.setResults(results);
		}
	}

	public String getContextExtraInfo() {
		return playerContext.getExtraInfo();
	}

	// Focus events are swallowed.
	public void processFocusEvent(FocusEvent event) {
		// super.processFocusEvent is never called, so focus listeners on the applet receive
		// nothing; init enables AWT's focus event mask so every focus event lands here.
		switch (event.getID()) {
		default:
			return;
		}
	}

	public void log(String message) {
		System.out.println(message);
	}

	public String getSystemProperty(String name) {
		return System.getProperty(name);
	}

	public void forceRedraw() {
		this.setup.controller.content.setVisible(false);
		this.setup.controller.content.setVisible(true);
		this.setup.controller.content.repaint();
	}

	public String remoteControl(String command) {
		// Any exception, including the NullPointerException thrown while the handler is still
		// null, makes this return null.
		try {
			return this.remoteControl.remoteControlFunction(command, playerContext, this);
		} catch (Exception e) {
			if (!command.equals("initComm")) {
				System.out.println("Warning: player received remote control request [" + command + "] prior to remote"
						+ "control initialization, with Exception: " + e.toString());
			}

			return null;
		}
	}

	// Waits about a minute at most for a running cleanup to finish.
	private void waitForResourceCleanup() {
		// The loop sleeps, then checks, then decrements, so remaining goes from 60 down to 0 and
		// at most 61 one-second sleeps pass; an interrupt is ignored and the wait continues.
		int remaining = 60;
		boolean debug = Settings.getInstance().getBoolean("DEBUG");

		while (resourceCleanupInProgress) {
			try {
				if (debug) {
					System.out.println("thread [" + Thread.currentThread().getName()
							+ "]...... waiting for applet resource cleanup before running destroy ......" + remaining);
				}

				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				;
			}

			if (remaining <= 0) {
				break;
			}

			--remaining;
		}

	}

	public void destroy() {
		// A cleanup that finishes during the wait leaves appletLoaded false, so the freeResources
		// call below is then skipped.
		if (appletLoaded && resourceCleanupInProgress) {
			this.waitForResourceCleanup();
		}

		if (appletLoaded) {
			this.freeResources();
		}

		// freeResources sets myself to null, so this branch acts only when freeResources was
		// skipped or threw before reaching that step.
		if (this.myself != null && !AppFlags.retainApplet) {
			this.myself.removeAll();
			this.myself = null;
		}

		System.out.println("Applet destroyed");
	}

	public void setResourceCleanupInProgress(boolean inProgress) {
		resourceCleanupInProgress = inProgress;
	}

	public void freeResources() {
		try {
			resourceCleanupInProgress = true;
			if (playerContext != null) {
				// Results are flushed while the context is still alive, before it is released
				// further down.
				playerContext.flushResults();
			}

			if (Settings.getInstance().getProperty("IDLE_SECONDS") != null) {
				IdleTimer.getInstance().stop();
			}

			if (Settings.getInstance().getProperty("IDLE_SESSION_SECONDS") != null) {
				SessionIdleTimer.getInstance().stop();
			}

			if (this.setupThread != null) {
				if (this.setupThread.isAlive()) {
					this.setupThread.stop();
				}

				this.setupThread = null;
			}

			if (this.startThread != null) {
				if (this.startThread.isAlive()) {
					this.startThread.stop();
				}

				this.startThread = null;
			}

			if (this.setup != null) {
				if (this.setup.controller != null) {
					this.setup.controller.stopAudio();
					this.setup.controller.resetState();
					if (Settings.getInstance().isEmbedded()) {
						DynamicClassHelper.invoke((Object) null, "exitThread", (Class[]) null, (Object[]) null,
								"PagePlayer.freeResources()");
						DynamicClassHelper.invokeQuietly((Object) null, "exitAudioThread", (Class[]) null,
								(Object[]) null, "PagePlayer.freeResources()");
					}
				}

				this.setup.initHooks();
				this.setup.context.release();
				this.setup.context = null;
				this.setup = null;
			}

			try {
				// The noop page, resolved against the code base, is loaded into both hidden
				// frames; any failure here, a null context included, is swallowed so the cleanup
				// continues.
				URL noopUrl = new URL(playerContext.getCodeBase(), "assets/noop.htm");
				System.out.println("get code base " + noopUrl.toString());
				playerContext.showDocumentAsync(noopUrl, "HiddenFrame");
				playerContext.showDocumentAsync(noopUrl, "PageHTMLHiddenFrame");
			} catch (Exception e) {
				;
			}

			this.start = null;
			if (playerContext != null) {
				playerContext.release();
			}

			ContentPanel.updateLearningPointsVisibility();
			playerContext = null;
			AccessibilityMessages.release();
			ScoreRoundingMgr.freeResources();
			FocusHighlight.clearCurrent();
			TreeNode.clearEmptyEnumeration();
			SecurityManager.clear();
			CompletionChecker.reset();
			TextPainter.clearCache();
			// Releasing the latch lets an init that is blocked in waitForAppletLoaded proceed.
			appletLoaded = false;
			if (this.myself != null && AppFlags.retainApplet) {
				this.myself.removeAll();
			}

			this.myself = null;
			if (this.remoteControl != null) {
				this.remoteControl.release();
				this.remoteControl = null;
			}

			InstanceManager.reset();
			NavigationBarPanelFactory.reset();
			FocusableComponent.setFocusedComponent((FocusableComponent) null);
			Settings.reset();
			CourseStatsBridge.reset();
		} catch (Exception e) {
			System.out.println("Exception in PagePlayer.freeResources(): " + e);
			e.printStackTrace();
			// The latch is released even after a failure, so the next init does not wait forever.
			appletLoaded = false;
		}

		resourceCleanupInProgress = false;
		System.out.println("Applet resouce cleanup completed");
		System.gc();
	}

	public void run() {
	}

	private void waitForAppletLoaded() {
		// The class lock makes concurrent inits queue: the one holding it polls every 100 ms until
		// a cleanup clears the flag, then claims it; an interrupt ends the wait but still claims
		// the flag.
		synchronized (PagePlayer.class) {
			try {
				while (appletLoaded) {
					Thread.sleep(100L);
				}
			} catch (InterruptedException e) {
				System.out.println("exception in sleep before loading applet");
			}

			appletLoaded = true;
		}
	}

	public void start() {
		if (Settings.getInstance().getBoolean("DEBUG")) {
			System.out.println("Launching player setup in separate thread...");
		}

		// Only startThread is started, and launch runs on its runnable right after. A finished
		// thread is not alive, so a repeated start() makes Thread.start throw
		// IllegalThreadStateException, which is printed.
		try {
			if (!this.startThread.isAlive()) {
				this.startThread.start();
				this.start.launch();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void update(Graphics graphics) {
		this.paint(graphics);
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
		this.validate();
	}

	public void paint(Graphics graphics) {
		// Before the player context exists nothing is painted; after that, the whole bounds are
		// filled with the PlayerPageBG color, white by default.
		if (PlayerContext.getInstance() != null) {
			graphics.setColor(PlayerContext.getInstance().getColor("PlayerPageBG", Color.white));
			graphics.fillRect(0, 0, super.getBounds().width, super.getBounds().height);
		}

	}

	public void initRemoteControl() {
		try {
			// E3 launches load their handler class by name, other launches use RemoteControl, and
			// an existing handler is kept. A failure is printed and leaves the handler null, so
			// remoteControl() then returns null.
			if (Settings.getInstance().isE3Launch()) {
				if (this.remoteControl == null) {
					this.remoteControl = (RemoteControlHandler) Class
							.forName("com.zenvinor.legacy.player.RemoteControlE3").newInstance();
				}
			} else if (this.remoteControl == null) {
				this.remoteControl = new RemoteControl();
			}

			this.remoteControl.setBarSwitcher(NavigationBarSwitcher.getInstance());
		} catch (Exception e) {
			System.out.println("Exception initializing RemoteControl class");
			e.printStackTrace();
		}

	}

	public static PlayerAppletContext getPlayerAppletContext() {
		return playerContext;
	}

	public boolean is508ModeEnabled() {
		return Settings.getInstance().getBoolean("SECTION_508_MODE");
	}

	public boolean isSetupComplete() {
		boolean complete = false;
		if (this.setup != null && this.setup.isReady()) {
			complete = true;
		}

		return complete;
	}

	public void init() {
		resourceCleanupInProgress = false;
		SecurityManager.setSearchString(this.getParameter("searchString"));
		playerContext = PlayerAppletContext.getInstance(this);
		this.waitForAppletLoaded();
		this.setLayout(new BorderLayout(0, 0));
		ContentPanel.resetFlags();
		this.enableEvents(4L);
		// Fetched before the wait and again after it, because the previous instance's
		// freeResources, which the wait lets finish, sets this static field to null.
		playerContext = PlayerAppletContext.getInstance(this);
		this.initRemoteControl();
		AccessibilityMessages.init(this, NavigationBarSwitcher.getInstance());
		this.myself = this;
		this.setup = new Setup(playerContext);
		this.setupThread = new Thread(this.setup, "SetupThread");
		this.start = new SetupThread(this);
		this.startThread = new Thread(this.start, "StartThread");
		if (Settings.getInstance().getBoolean("DEBUG")) {
			System.out.println("Initialized the player");
		}

	}
}
