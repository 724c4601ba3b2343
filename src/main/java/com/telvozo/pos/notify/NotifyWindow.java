/*
 * Builds, places and shows a borderless, always-on-top message label on the Swing event thread,
 * then disposes itself and its owner with a one-shot timer.
 */
package com.telvozo.pos.notify;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.GraphicsEnvironment;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small window that shows a message in the colour of its type at a corner of the screen, and
 * closes itself, with its owner, after the given time.
 */
public class NotifyWindow extends JWindow {

    public NotifyWindow(JFrame owner, NotifyType type, String message, int millis, NPosition position) {
        super(owner);
        // All building is queued with invokeLater, so the window is still empty and hidden when
        // the constructor returns.
        SwingUtilities.invokeLater(() -> {
            JLabel label = new JLabel(message);
            label.setOpaque(true);
            label.setBackground(type.color);
            label.setForeground(Color.WHITE);
            label.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
            getContentPane().add(label);
            pack();
            // TOP_RIGHT, the only corner there is.
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            // Ten pixels in from the top right of the usable screen area, which leaves out task
            // bars.
            setLocation(screen.x + screen.width - getWidth() - 10, screen.y + 10);
            setAlwaysOnTop(true);
            setVisible(true);
            Timer timer = new Timer(millis, event -> {
                dispose();
                // The owner frame is disposed too, so a frame passed as owner closes along with
                // the message.
                owner.dispose();
            });
            timer.setRepeats(false);
            timer.start();
        });
    }
}
