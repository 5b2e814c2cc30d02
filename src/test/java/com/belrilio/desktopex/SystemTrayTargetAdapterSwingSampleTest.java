/*
 * Checks, as a user would see them, which component each mouse button brings up and when it hides.
 * Presses reach the adapter in one of two ways. mouse sends them through the tray icon's own
 * listeners. press sends a SystemTrayEvent straight to an adapter at the screen point (900, 700)
 * on the event thread.
 */
package com.belrilio.desktopex;

import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.TrayIcon;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The jobs of SystemTrayTargetAdapterSwingSample, each through the method that its main calls, and the rules of SystemTrayTargetAdapter. */
public class SystemTrayTargetAdapterSwingSampleTest extends SampleTestCase {
    private final SystemTrayTargetAdapterSwingSample sample = new SystemTrayTargetAdapterSwingSample();

    @Test
    public void swingComponents() throws Exception {
        start(sample::testComplex, sample.frame);
        TrayIcon icon = icons()[0];
        mouse(icon, MOUSE_PRESSED, 1, 1);
        // Left brings up a tabbed pane with two tabs, middle a slider and right a popup menu.
        assertEquals(2, showing(JTabbedPane.class).getTabCount());
        mouse(icon, MOUSE_PRESSED, 2, 1);
        assertNotNull(showing(JSlider.class));
        mouse(icon, MOUSE_PRESSED, 3, 1);
        assertEquals("Copy, Cut, Paste, Save", 4, showing(JPopupMenu.class).getComponentCount());
        next();
        lastStepHasNoIcons();
    }

    @Test
    public void frame() throws Exception {
        start(sample::testFrame, sample.frame);
        TrayIcon icon = icons()[0];
        mouse(icon, MOUSE_PRESSED, 1, 1);
        JFrame frame = null;
        // The visible frame other than the message frame is the left button's window.
        for (Window window : Window.getWindows())
            if (window instanceof JFrame && window.isVisible() && window != sample.frame)
                frame = (JFrame) window;
        assertEquals("Frame", frame.getTitle());
        // Clicking its button on the event thread hides the frame.
        onEventThread(((JButton) frame.getContentPane().getComponent(0))::doClick);
        assertFalse("Button hides it", frame.isVisible());
        mouse(icon, MOUSE_PRESSED, 1, 1);
        // With auto hiding on, losing the focus hides the frame.
        loseFocus(frame);
        assertFalse("auto hidden", frame.isVisible());
        next();
        mouse(icon, MOUSE_PRESSED, 1, 1);
        // After this step the frame stays visible when it loses the focus, so auto hiding is now
        // off.
        loseFocus(frame);
        assertTrue("not auto hidden", frame.isVisible());
        next();
        lastStepHasNoIcons();
    }

    @Test
    public void buttonWithoutComponentDoesNothing() throws Exception {
        SystemTrayTargetAdapter adapter = new SystemTrayTargetAdapter(new JLabel("Left"), null, null);
        // Buttons 2 and 3 have no component, so their presses return without showing anything.
        press(adapter, 2);
        press(adapter, 3);
        assertNull(showing(JLabel.class));
        press(adapter, 1);
        assertEquals("Left", showing(JLabel.class).getText());
    }

    @Test
    public void autoHiddenIsSetForEachButton() throws Exception {
        JLabel left = new JLabel("Left"), middle = new JLabel("Middle");
        SystemTrayTargetAdapter adapter = new SystemTrayTargetAdapter(left, middle, null);
        // Buttons count from 1, so this sets the left button's flag.
        adapter.setButtonComponentAutoHidden(1, false);
        press(adapter, 1);
        press(adapter, 2);
        // Each label sits in the undecorated dialog that the adapter made for it.
        loseFocus(SwingUtilities.getWindowAncestor(left));
        loseFocus(SwingUtilities.getWindowAncestor(middle));
        assertTrue(left.isShowing());
        assertFalse(middle.isShowing());
    }

    private static void press(SystemTrayTargetAdapter adapter, int button) throws Exception {
        // The event has no tray, which mousePressed never reads.
        onEventThread(() -> adapter.mousePressed(new SystemTrayEvent(null, button, new Point(900, 700))));
    }
}
