/*
 * Toolbar button that toggles playback through NavigationAudioController and shows a Play, Pause
 * or Replay state through its tooltip, off image and hovered look. update() gets ButtonEvents and,
 * while the parent is enabled, switches to Pause when audio is playing or otherwise passes the
 * event type to updateForState(). setEnabled() enables the button only when sound is on, the audio
 * mode is 1 and a clip is present.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ButtonEvent;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.ToolbarUtil;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionEvent;
import java.util.Observable;

public class PlayAudioButton extends AbstractNavigationButton
	{
	private String playLabel;
	private String replayLabel;
	private String stopLabel;
	private ImageBuffer playIcon;
	private ImageBuffer replayIcon;
	private boolean paused;
	/** The state the button offers: Play, Pause or Replay. */
	private String buttonState;

public void setEnabled(boolean value)
	{
	int i = NavigationAudioController.getInstance().getMode();

	// If any condition fails, even setEnabled(true) leaves the button disabled; it is repainted
	// either way.
	if (value && ToolbarUtil.isSoundEnabled() && i == 1 && NavigationAudioController.getInstance().hasClip())
		super.setEnabled(true);
	else
		super.setEnabled(false);

	repaintButton();
	}

public void setVisible(boolean value)
	{
	if (value)
		{
		// Restores the look: Pause when paused, otherwise Play with the play icon.
		if (paused)
			{
			showPause();
			setPaused(true);
			}
		else
			{
			showPlay();
			setOffImage(playIcon);
			}
		}

	super.setVisible(value);
	}

private void showPause()
	{
	setTooltip(stopLabel);
	buttonState = "Pause";
	}

private void showReplay()
	{
	setTooltip(replayLabel);
	buttonState = "Replay";
	}

private void showPlay()
	{
	setTooltip(playLabel);
	buttonState = "Play";
	}

private void updateForState(int prevEvent) {
    switch (prevEvent)
        {
        // Types 0 and 10 rearm an enabled button, as Replay with its icon if the audio is finished
        // and as Play otherwise.
        case 0:
        case 10:
            if (isEnabled())
                {
                if (NavigationAudioController.getInstance().isFinished())
                    {
                    showReplay();
                    setOffImage(replayIcon);
                    }
                else
                    {
                    setOffImage(playIcon);
                    showPlay();
                    }

                setPaused(false);
                }

            break;

        // Types 2 and 4 bring back a disabled button in mode 1, but an unfinished clip on a
        // suspended button leaves it untouched.
        case 2:
        case 4:
            if (!isEnabled() &&
                NavigationAudioController.getInstance().getMode() == 1)
                {
                if (!NavigationAudioController.getInstance().isFinished())
                    {
                  if (!isSuspended()) {
                    showPlay();
                    setOffImage(playIcon);
                  } else
                      {
                      return;
                      }
                    }
                else
                    {
                    showReplay();
                    setOffImage(replayIcon);
                    }

                setPaused(false);
                // This goes through the checks of setEnabled(), so the button may still stay
                // disabled.
                setEnabled(true);
                }

            break;

        // Types 3 and 5 reset an enabled button to Play and disable it.
        case 3:
        case 5:
            if (isEnabled())
                {
                showPlay();
                setOffImage(playIcon);
                setPaused(false);
                setEnabled(false);
                }

            break;

        case 1:
            showPause();
            // Pause keeps the play icon; only the tooltip and paused look change.
            setOffImage(playIcon);
            setPaused(true);
            break;
        }

    }

public void setTooltip(String text)
	{
	boolean visible = false;
	TextItem item = tooltip;

	if ((item != null) && (item.isVisible()))
		visible = true;

	// A visible tooltip is hidden, given the new text, repainted and shown again.
	if (visible)
		{
		item.setVisible(false);
		super.setTooltip(text);
		item.clippedRepaint();
		item.setVisible(true);
		}
	else
		{
		super.setTooltip(text);
		}
	}

public void update(Observable obs, Object obj)
	{
	if (obj instanceof ButtonEvent)
		{
		// Events are ignored while the parent is absent or disabled; while audio plays, Pause is
		// set once and later events leave it.
		if (getParent() != null && getParent().isEnabled())
		    if (NavigationAudioController.getInstance().isPlaying())
		        {
			    // audio is playing, show the pause state.
		        if (!paused)
                  updateForState(1);
		        }
		  else
		      updateForState(((ButtonEvent)obj).getType());
		}
	}

void setPaused(boolean value)
	{
	paused = value;
	// The hovered look doubles as the paused indicator.
	setHovered(paused);
	repaintButton();
	}

public void actionPerformed(ActionEvent e)
	{
	if (!OffscreenImageContainer.suppressPaint)
		{
		// Any open menu, panel and overlay are dismissed before the toggle; nothing happens while
		// painting is suppressed.
		PlayerController.getInstance().dismissMenu();
		PlayerController.getInstance().dismissPanel();
		PlayerController.getInstance().dismissOverlay();
		NavigationAudioController.getInstance().togglePlayback();
		}
	}

public PlayAudioButton(PlayerComponent context)
	{
	super("PlayAudioButton", context, PlayerContext.getString("M_PlayAudio"));
	playLabel = PlayerContext.getString("M_PlayAudio");
	replayLabel = PlayerContext.getString("M_ReplayAudio");
	stopLabel = PlayerContext.getString("M_StopAudio");
	// The play icon is the image the superclass loaded, and the replay icon comes from its own
	// image key.
	playIcon = image;
	replayIcon = ImageLoader.loadImage(PlayerContext.getString("M_PlayAudioButton_IMAGEDONE"));
	buttonState = "Play";
	}
}
