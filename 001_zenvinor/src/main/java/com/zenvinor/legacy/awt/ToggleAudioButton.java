/*
 * Runs the audio on/off navigation button: a click closes the open menu, panel and overlay and
 * then toggles audio, while focus changes swap the caption and alternate text between the two
 * audio strings.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ButtonEvent;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionEvent;
import java.util.Observable;

public class ToggleAudioButton extends AbstractNavigationButton {
    private String audioOffText;
    private String audioOnText;

    /**
     * ButtonEvent type 2 focuses the button and type 3 unfocuses it; other types and other objects
     * are ignored.
     */
    public void update(Observable observable, Object object) {
        if (object instanceof ButtonEvent) {
            switch (((ButtonEvent) object).getType()) {
                case 2:
                    this.setFocused(true);
                    break;
                case 3:
                    this.setFocused(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the M_AudioOn string, which audioOffText holds, together with matching alternate text.
     */
    public void showAudioOnLabel() {
        setButtonText(audioOffText);
        altLabel = "Turn Audio On";
    }

    public void showAudioOffLabel() {
        setButtonText(audioOnText);
        altLabel = "Turn Audio Off";
    }

    /**
     * Focused shows the M_AudioOff string and unfocused the M_AudioOn string; the button is
     * repainted either way.
     */
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) {
            this.showAudioOnLabel();
        } else {
            this.showAudioOffLabel();
        }
        repaintButton();
    }

    public void actionPerformed(ActionEvent event) {
        PlayerController.getInstance().dismissMenu();
        PlayerController.getInstance().dismissPanel();
        PlayerController.getInstance().dismissOverlay();
        NavigationAudioController.getInstance().toggleAudio();
    }

    /**
     * Starts with the M_AudioOff caption and the hovered state set.
     */
    public ToggleAudioButton(PlayerComponent listener) {
        super("ToggleAudioButton", listener, PlayerContext.getString("M_AudioOff"));
        audioOnText = PlayerContext.getString("M_AudioOff");
        audioOffText = PlayerContext.getString("M_AudioOn");
        this.setHovered(true);
        altLabel = "Turn Audio Off";
    }
}
