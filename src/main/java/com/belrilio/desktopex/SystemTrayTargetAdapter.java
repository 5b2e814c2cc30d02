package com.belrilio.desktopex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

/**
 * Brings up a component beside the mouse when a mouse button is pressed on
 * the tray icon: the left, middle or right button's own component, or
 * nothing where it is null. A window shows as it is, a popup menu pops up and
 * any other component shows in an undecorated window of its own. By default a
 * component hides when its window loses the focus.
 */
public class SystemTrayTargetAdapter implements SystemTrayListener {
    private final Component[] components;
    /** The window that each button shows: the component itself, the popup menu's invoker or the component's own. */
    private final Window[] windows = new Window[3];
    /**
     * Indexed by button minus one; every button starts auto hidden.
     */
    private final boolean[] autoHidden = { true, true, true };

    public SystemTrayTargetAdapter(Component left, Component middle, Component right) {
        components = new Component[] { left, middle, right };
        for (int i = 0; i < components.length; i++) {
            if (components[i] == null)
                continue;
            if (components[i] instanceof Window) {
                windows[i] = (Window) components[i];
            } else {
                // No owner frame; the dialog has no title bar or borders.
                final JDialog dialog = new JDialog((Frame) null);
                dialog.setUndecorated(true);
                if (components[i] instanceof JPopupMenu) {
                    // The popup menu's invoker, a window of one pixel that hides with the menu
                    dialog.setSize(1, 1);
                    components[i].addPropertyChangeListener("visible", new PropertyChangeListener() {
                        public final void propertyChange(PropertyChangeEvent event) {
                            // Only a change to false hides the invoker; showing the menu leaves it
                            // alone.
                            if (Boolean.FALSE.equals(event.getNewValue()))
                                dialog.setVisible(false);
                        }
                    });
                } else {
                    dialog.getContentPane().add(components[i]);
                }
                windows[i] = dialog;
            }
            final int button = i;
            windows[i].addWindowFocusListener(new WindowAdapter() {
                public final void windowLostFocus(WindowEvent event) {
                    if (autoHidden[button])
                        event.getWindow().setVisible(false);
                }
            });
        }
    }

    /**
     * button is 1, 2 or 3; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setButtonComponentAutoHidden(int button, boolean autoHidden) {
        this.autoHidden[button - 1] = autoHidden;
    }

    public void mousePressed(SystemTrayEvent event) {
        int button = event.getButton() - 1;
        // Button 0 from a move, buttons above 3 and buttons without a component are ignored.
        if (button < 0 || button >= windows.length || windows[button] == null)
            return;
        Window window = windows[button];
        // A zero width means the window was never sized, so it is packed once; later presses keep
        // its size.
        if (window.getWidth() == 0)
            window.pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Point point = event.getPoint();
        // The invoker is one pixel, so the menu's own size decides where it fits.
        Dimension size = components[button] instanceof JPopupMenu ? components[button].getPreferredSize()
                : window.getSize();
        window.setLocation(beside(point.x, size.width, screen.width), beside(point.y, size.height, screen.height));
        window.setVisible(true);
        if (components[button] instanceof JPopupMenu)
            ((JPopupMenu) components[button]).show(window, 0, 0);
    }

    /** The start of a span of this size at the point, or before it where it would leave the screen. */
    private static int beside(int point, int size, int screen) {
        // E.g. point 900, size 200, screen 1000: 1100 overflows, so it starts at 700; a span
        // larger than the point starts at 0.
        return point + size <= screen ? point : Math.max(0, point - size);
    }

    public void mouseReleased(SystemTrayEvent event) {
    }

    public void mouseMoved(SystemTrayEvent event) {
    }

    public void mouseDblClicked(SystemTrayEvent event) {
    }
}
