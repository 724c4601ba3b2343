/*
 * Notification kinds, each holding the background colour NotifyWindow gives its label.
 */
package com.telvozo.pos.notify;

import java.awt.Color;

public enum NotifyType {

    ERROR_NOTIFICATION(new Color(192, 32, 32));

    final Color color;

    NotifyType(Color color) {
        this.color = color;
    }
}
