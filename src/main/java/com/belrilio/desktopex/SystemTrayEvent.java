package com.belrilio.desktopex;

import java.awt.Point;

/**
 * A mouse event on a system tray icon: its tray, the mouse button (1 left,
 * 2 middle, 3 right) and the mouse's point on the screen.
 */
public class SystemTrayEvent {
    private final SystemTray systemTray;
    private final int button;
    private final Point point;

    /**
     * Package-private; SystemTray builds events from the MouseEvent's button and
     * getLocationOnScreen.
     */
    SystemTrayEvent(SystemTray systemTray, int button, Point point) {
        this.systemTray = systemTray;
        this.button = button;
        this.point = point;
    }

    public int getButton() {
        return button;
    }

    public Point getPoint() {
        return point;
    }

    public String toString() {
        return "SystemTrayEvent[systemTray=" + systemTray + ",button=" + button
                + ",x=" + point.x + ",y=" + point.y + "]";
    }
}
