package com.belrilio.desktopex;

/**
 * Receives the mouse events of a system tray icon.
 */
public interface SystemTrayListener {
    void mousePressed(SystemTrayEvent event);

    void mouseReleased(SystemTrayEvent event);

    void mouseMoved(SystemTrayEvent event);

    /**
     * Called only for a click with a count of two.
     */
    void mouseDblClicked(SystemTrayEvent event);
}
