package com.zenvinor.shared.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import com.zenvinor.legacy.awt.NavigationBarSwitcher;

/**
 * The player's modal messages and confirmations, shown as AWT dialogs over the player. Enter
 * presses the focused button and Escape closes the dialog as a "no". Afterwards the keyboard
 * focus goes back to the navigation bar.
 */
public class AccessibilityMessages {

    /**
     * The text of the dialog on screen, which its first button announces when it first gets
     * the focus.
     */
    public static String dialogIntroText = "";

    private static Component player;
    private static NavigationBarSwitcher navigation;
    private static Dialog current;

    public static void init(Component owner, NavigationBarSwitcher bars) {
        player = owner;
        navigation = bars;
    }

    public static void release() {
        if (current != null) {
            current.dispose();
            current = null;
        }
        player = null;
        navigation = null;
    }

    public static void showMessage(String message) {
        showMessage(player, "", message);
    }

    public static void showMessage(String title, String message) {
        showMessage(player, title, message);
    }

    public static void showMessage(Component owner, String title, String message) {
        show(owner, title, message, new String[] { "OK" });
    }

    /**
     * The signed-code check failed: the player cannot run without its privileges.
     */
    public static void showSignatureError(Component owner) {
        showMessage(owner, "Security",
                "The player's code is not signed or its privileges were refused.\n"
                + "The course cannot be played.");
    }

    /**
     * Asks the question; the detail, when not null, is a second paragraph. Type 2 offers OK and
     * Cancel (other types Yes and No). True when the first button is chosen.
     */
    public static boolean confirm(Component owner, String title, Object message, Object detail,
            int type) {
        String[] buttons = type == 2 ? new String[] { "OK", "Cancel" } : new String[] { "Yes", "No" };
        return show(owner, title, join(message, detail), buttons) == 0;
    }

    /**
     * As confirm, with the two buttons labelled by the caller.
     */
    public static boolean confirm(Component owner, String title, String message, String detail,
            String yesLabel, String noLabel) {
        return show(owner, title, join(message, detail), new String[] { yesLabel, noLabel }) == 0;
    }

    private static String join(Object message, Object detail) {
        String text = message == null ? "" : message.toString();
        if (detail != null) {
            text = text + "\n\n" + detail;
        }
        return text;
    }

    /**
     * Shows the dialog and waits for it to close. Returns the chosen button's index, or -1 when
     * the dialog was closed without one.
     */
    private static int show(Component owner, String title, String text, String[] labels) {
        final int[] choice = { -1 };
        final Dialog dialog = new Dialog(findFrame(owner), title == null ? "" : title, true);
        dialog.setLayout(new BorderLayout(10, 10));

        StringTokenizer lines = new StringTokenizer(text == null ? "" : text, "\n", true);
        Panel textPanel = new Panel(new GridLayout(0, 1));
        String last = null;
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            if (line.equals("\n")) {
                if ("\n".equals(last)) {
                    textPanel.add(new Label(""));
                }
            } else {
                textPanel.add(new Label(line));
            }
            last = line;
        }
        dialog.add(textPanel, BorderLayout.CENTER);

        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        Button first = null;
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            final Button button = new Button(labels[i] == null ? "" : labels[i]);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    choice[0] = index;
                    dialog.dispose();
                }
            });
            button.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        choice[0] = index;
                        dialog.dispose();
                    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        dialog.dispose();
                    }
                }
            });
            buttonPanel.add(button);
            if (first == null) {
                first = button;
            }
        }
        dialog.add(buttonPanel, BorderLayout.SOUTH);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialog.dispose();
            }
        });

        dialog.pack();
        placeOver(dialog, owner);
        if (first != null) {
            final Button focus = first;
            dialog.addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    focus.requestFocus();
                }
            });
        }
        dialogIntroText = text == null ? "" : text;
        current = dialog;
        dialog.setVisible(true);
        current = null;
        returnFocus();
        return choice[0];
    }

    private static Frame findFrame(Component owner) {
        Component c = owner != null ? owner : player;
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return c != null ? (Frame) c : new Frame();
    }

    private static void placeOver(Window dialog, Component owner) {
        Component c = player != null ? player : owner;
        Rectangle area;
        try {
            area = c != null && c.isShowing()
                    ? new Rectangle(c.getLocationOnScreen(), c.getSize())
                    : dialog.getGraphicsConfiguration().getBounds();
        } catch (Exception e) {
            return;
        }
        dialog.setLocation(area.x + (area.width - dialog.getWidth()) / 2,
                area.y + (area.height - dialog.getHeight()) / 2);
    }

    private static void returnFocus() {
        if (navigation != null) {
            try {
                navigation.focusDefault();
            } catch (Exception e) {
                // no bar to focus yet
            }
        } else if (ColorUtil.focused != null) {
            ColorUtil.focused.requestFocus();
        }
    }
}
