/*
 * Fades an item's text colour from a start RGB colour to a target one, one step per frame, by
 * rewriting the text with an inline "|c rrggbb" colour code in front of the plain display text.
 * paint() starts a fade by resetting the current colour to the start colour and calling
 * beginFade(), which marks the item disabled and wakes fadeHandle. Each advanceFrame() then calls
 * stepFade() and repaints until every channel reaches its target, and setFading(true) ends the
 * fade. The three static tasks and their threads are shared by all instances and are paused,
 * woken, shut down or created by onReset, onBack, onNext and onFinish.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.awt.FadeScheduler;
import com.zenvinor.shared.awt.FadeableItem;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

public class FadingTextItem extends TextItem implements ToolbarCallbacks, FadeableItem
	{
	boolean ready = false;
	boolean done = false;
	/**
	 * Set by setFading(true); while true, paint() and beginFade() start no new fade.
	 */
	boolean transitioning;
	/**
	 * True while a fade runs: beginFade() sets it, and setFading(true) and onChange() clear it.
	 */
	boolean disabled;
	String displayText;
	String baseText = null;
	/**
	 * Start and target channels come from java.awt.Color, so they lie in 0 to 255; hexColor()
	 * writes the current ones.
	 */
	int startRed;
	int startGreen;
	int startBlue;
	int targetRed;
	int targetGreen;
	int targetBlue;
	int currentRed;
	int currentGreen;
	int currentBlue;
	/**
	 * Per-frame change of each channel, set by computeSteps() from the start and target colours.
	 */
	double stepRed;
	double stepGreen;
	double stepBlue;
	Color fadeColor;
	protected ItemGroupList fadeHandle;
	/**
	 * Shared by every instance; onNext() sets them back to null and onFinish() creates the main
	 * one.
	 */
	protected static ItemGroupList primaryFadeTask;
	protected static ItemGroupList secondaryFadeTask;
	protected static ItemGroupList mainFadeTask;
	private static Thread primaryFadeThread;
	private static Thread secondaryFadeThread;
	private static Thread mainFadeThread;

	static
		{
		primaryFadeTask = null;
		secondaryFadeTask = null;
		mainFadeTask = null;
		primaryFadeThread = null;
		secondaryFadeThread = null;
		mainFadeThread = null;
		}

	/**
	 * Pauses every shared task through onReset() and then wakes them again.
	 */
	public void onBack()
		{
		onReset();
		if (primaryFadeTask != null)
			primaryFadeTask.wake();
		if (secondaryFadeTask != null)
			secondaryFadeTask.wake();
		if (mainFadeTask != null)
			mainFadeTask.wake();
		}

	/**
	 * True ends a fade: it marks it done, jumps to the target colour, re-enables the item and
	 * restores the base text. False rearms it by clearing both flags and going back to the start
	 * colour.
	 */
	public void setFading(boolean value)
		{
		transitioning = value;
		done = value;

		if (!value)
			saveCurrentColor();
		else
			{
			setDisabled(false);
			currentRed = targetRed;
			currentGreen = targetGreen;
			currentBlue = targetBlue;
			showBaseText();
			}
		}

	private void saveCurrentColor()
		{
		currentRed = startRed;
		currentGreen = startGreen;
		currentBlue = startBlue;
		}

	public boolean isSkippable()
		{
		return false;
		}

	public void setDisabled(boolean value)
		{
		disabled = value;

		if (disabled)
			setEnabled(false);
		else
			setEnabled(true);
		}

	/**
	 * Returns 1 while the fade goes on and 0 once it is over; by then setFading(true) has already
	 * put back the base text.
	 */
	protected int stepFade()
		{
		int result = 1;

		if (!done)
			{
			// The compound assignment adds the double step and truncates the sum back to int, e.g.
			// 195 + (-5.0) gives 190.
			currentRed += stepRed;
			currentGreen += stepGreen;
			currentBlue += stepBlue;

			// snap a channel to its target once it reaches or passes it
			if ((!(stepRed > 0) || currentRed >= targetRed) && (!(stepRed < 0) || currentRed <= targetRed))
				currentRed = targetRed;
			// A zero step passes both tests, so a channel whose start equals its target is snapped
			// on the first frame.
			if ((!(stepGreen > 0) || currentGreen >= targetGreen) && (!(stepGreen < 0) || currentGreen <= targetGreen))
				currentGreen = targetGreen;
			if ((!(stepBlue > 0) || currentBlue >= targetBlue) && (!(stepBlue < 0) || currentBlue <= targetBlue))
				currentBlue = targetBlue;
			// The fade is over only when all three channels sit on their targets.
			if (currentRed == targetRed && currentGreen == targetGreen && currentBlue == targetBlue)
				{
				done = true;
				result = 0;
				}
			}
		else
			result = 0;

		if (result == 0)
			setFading(true);

		return result;
		}

	protected void computeSteps(int fadeDelay)
		{
		// Splits each channel's distance into fadeDelay steps, e.g. start 0 and target 200 over 40
		// gives 5.0 per frame before rounding.
		stepRed = ((double) targetRed - startRed) / fadeDelay;
		stepGreen = ((double) targetGreen - startGreen) / fadeDelay;
		stepBlue = ((double) targetBlue - startBlue) / fadeDelay;
		stepRed = CourseStatsCodec.round(stepRed);
		stepGreen = CourseStatsCodec.round(stepGreen);
		stepBlue = CourseStatsCodec.round(stepBlue);
		}

	/**
	 * Only stores the target and does not recompute the steps, so call it before setStartColor()
	 * for computeSteps() to see it.
	 */
	public void setTargetColor(Color color)
		{
		targetRed = color.getRed();
		targetGreen = color.getGreen();
		targetBlue = color.getBlue();
		}

	public void reset()
		{
		super.reset();
		setFading(false);
		showBaseText();
		}

	/**
	 * A null colour is ignored. Otherwise the start and current colours become this colour, and
	 * steps are computed over 40 frames against the target set so far.
	 */
	public void setStartColor(Color color)
		{
		if (color != null)
			{
			startRed = color.getRed();
			startGreen = color.getGreen();
			startBlue = color.getBlue();
			currentRed = startRed;
			currentGreen = startGreen;
			currentBlue = startBlue;
			computeSteps(40);
			}
		}

	public void setVisible(boolean value)
		{
		// Hiding the item mid-fade pauses its task and blocks the calling thread until the task is
		// idle, checking every 250 ms; only then is the item re-enabled.
		if (!value)
			if (disabled && fadeHandle != null)
				{
				fadeHandle.pause();
				while (!fadeHandle.isIdle())
					{
					try
						{
						Thread.sleep(250);
						}
					catch (Exception e)
						{
						}
					}
				setDisabled(false);
				}

		super.setVisible(value);
		}

	/**
	 * Stops and shuts down every shared task, then drops the references so onFinish() can build a
	 * new main task.
	 */
	public void onNext()
		{
		if (primaryFadeTask != null)
			{
			primaryFadeTask.pause();
			primaryFadeTask.shutdown();
			primaryFadeTask = null;
			primaryFadeThread = null;
			}
		if (secondaryFadeTask != null)
			{
			secondaryFadeTask.pause();
			secondaryFadeTask.shutdown();
			secondaryFadeTask = null;
			secondaryFadeThread = null;
			}
		if (mainFadeTask != null)
			{
			mainFadeTask.pause();
			mainFadeTask.shutdown();
			mainFadeTask = null;
			mainFadeThread = null;
			}
		}

	/**
	 * Only stops the tasks; they are kept so onBack can restart them.
	 */
	public void onReset()
		{
		if (primaryFadeTask != null)
			primaryFadeTask.pause();
		if (secondaryFadeTask != null)
			secondaryFadeTask.pause();
		if (mainFadeTask != null)
			mainFadeTask.pause();
		}

	public boolean isDisabled()
		{
		return disabled;
		}

	public void showBaseText()
		{
		if (baseText != null)
			setFormattedText(baseText);
		}

	protected void onFadeComplete()
		{
		}

	public void beginFade()
		{
		// After a fade ends, transitioning stays true, so no new fade starts until
		// setFading(false) or onChange() clears it.
		if (!transitioning)
			{
			setDisabled(true);
			fadeHandle.wake();
			}
		}

	protected void updateFadeText()
		{
		// For example, colour (10, 200, 5) yields prefix + " |c 0ac805 " + display text.
		applyText(getFormatPrefix() + " |c " + hexColor() + " " + getDisplayText());
		}

	public boolean advanceFrame()
		{
		int result;

		// While painting is suppressed, the fade does not step and false is returned as if it were
		// over.
		if (!OffscreenImageContainer.suppressPaint)
			{
			result = stepFade();

			// The last frame skips this, since stepFade() has already put back the base text.
			if (result != 0)
				{
				updateFadeText();
				}

			clippedRepaint();
			}
		else
			result = 0;

		return result == 1;
		}

	protected void storeText(String text)
		{
		super.storeText(text);
		textDirty = false;
		}

	/**
	 * Paints the text and, when no fade is running and the item is not
	 * disabled, resets the colour and starts the fade-in.
	 */

	public void paint(Graphics g)
		{
		// With painting suppressed or DISABLE_ANIMATION set, the text is painted as is and no fade
		// starts.
		if (!OffscreenImageContainer.suppressPaint && !Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
			{
			if (disabled || transitioning)
				{
				super.paint(g);
				}
			else
				{
				// No fade is running, so the colour goes back to the start colour and a new fade
				// begins after this paint.
				saveCurrentColor();
				super.paint(g);
				onFadeComplete();
				beginFade();
				}
			}
		else
			super.paint(g);
		}

	/**
	 * Each channel becomes lowercase hex, padded with a leading zero when below 16, e.g. 10
	 * becomes "0a".
	 */
	protected String hexColor()
		{
		String red = Integer.toHexString(currentRed);
		String green;
		String blue;

		if (red.length() == 1)
			red = "0" + red;

		green = Integer.toHexString(currentGreen);

		if (green.length() == 1)
			green = "0" + green;

		blue = Integer.toHexString(currentBlue);

		if (blue.length() == 1)
			blue = "0" + blue;

		return red + green + blue;
		}

	protected String getDisplayText()
		{
		// Both strings are computed once and cached, and nothing in this class clears displayText.
		if (baseText == null)
			baseText = getText();
		if (displayText == null)
			{
			String currentText = baseText;

			currentText = TextUtil.extractText(currentText);
			displayText = stripTrailingBreaks(currentText);

			String temp = TextUtil.toPlainText(baseText);

			// nothing to show when the text has no visible part
			if (temp == null || temp.equals(""))
				displayText = "";

			}

		return displayText;
		}

	public void onClose()
		{
		}

	public void onFinish()
		{
		if (mainFadeTask == null)
			{
			mainFadeTask = new ItemGroupList();
			// Only built when no main task exists; it runs on its own thread started by
			// FadeScheduler.
			mainFadeThread = FadeScheduler.startThread(40, "__FADE_TASK3", 5, mainFadeTask);
			}
		}

	public void onChange()
		{
		// The done flag is left as it was.
		disabled = false;
		transitioning = false;
		ready = false;
		}

	public FadingTextItem(Rectangle r, String str, boolean isWrapping, boolean bImg) throws IOException
		{
		super(r, str, isWrapping, bImg);
		}

	public FadingTextItem(Rectangle r, PageItemInfo info) throws IOException
		{
		super(r, info);
		}

	public FadingTextItem()
		{
		}
	}
