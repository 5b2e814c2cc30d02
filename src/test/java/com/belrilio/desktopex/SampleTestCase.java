package com.belrilio.desktopex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.After;

/** Runs a sample's method on a thread, answers its message frame and looks at the tray and the windows as a user would. */
abstract class SampleTestCase {
    private Thread thread;
    private JFrame frame;

    void start(Runnable steps, JFrame frame) throws InterruptedException {
        this.frame = frame;
        thread = new Thread(steps);
        // A sample that never ends does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        awaitStep();
    }

    /** Waits until the sample waits in its message frame, or ends. */
    private void awaitStep() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; thread.isAlive(); Thread.sleep(20)) {
            StackTraceElement[] trace = thread.getStackTrace();
            // A top frame in java.lang.Object means the thread is in Object.wait, that is, waiting
            // in the shown message frame.
            if (frame.isVisible() && trace.length > 0 && trace[0].getClassName().equals("java.lang.Object"))
                return;
            // Ten seconds at most for each step.
            assertTrue("the sample waits", System.currentTimeMillis() < end);
        }
    }

    /** Presses Continue and waits for the next step. */
    void next() throws Exception {
        // The frame's default button is Continue.
        onEventThread(() -> frame.getRootPane().getDefaultButton().doClick());
        awaitStep();
    }

    /** The icons are gone at the last step, and Continue ends the sample. */
    void lastStepHasNoIcons() throws Exception {
        assertEquals(0, icons().length);
        next();
        assertFalse("the sample ends", thread.isAlive());
    }

    static TrayIcon[] icons() {
        return java.awt.SystemTray.getSystemTray().getTrayIcons();
    }

    /** Hands a mouse event at the screen's point (900, 700) to the icon's own listeners. */
    static void mouse(TrayIcon icon, int id, int button, int clickCount) throws Exception {
        // TrayIcon is no Component, so a bare component carries the icon's listeners and gets the
        // event.
        Component source = new Component() {
        };
        for (MouseListener listener : icon.getMouseListeners())
            source.addMouseListener(listener);
        for (MouseMotionListener listener : icon.getMouseMotionListeners())
            source.addMouseMotionListener(listener);
        // 900 and 700 are the screen coordinates that getLocationOnScreen returns.
        onEventThread(() -> source.dispatchEvent(new MouseEvent(source, id, 0, 0, 0, 0, 900, 700, clickCount, false, button)));
    }

    /** Hands the loss of the focus to the window's own listeners. */
    static void loseFocus(Window window) throws Exception {
        onEventThread(() -> {
            // Calls the listeners directly; the real focus does not move.
            for (WindowFocusListener listener : window.getWindowFocusListeners())
                listener.windowLostFocus(new WindowEvent(window, WindowEvent.WINDOW_LOST_FOCUS));
        });
    }

    static void onEventThread(Runnable runnable) throws Exception {
        EventQueue.invokeAndWait(runnable);
    }

    /** The first component of this type that shows on the screen, or null. */
    static <T extends Component> T showing(Class<T> type) {
        List<Component> components = new ArrayList<Component>();
        for (Window window : Window.getWindows())
            components.add(window);
        // Breadth first over a list that grows while it is walked.
        for (int i = 0; i < components.size(); i++) {
            if (type.isInstance(components.get(i)) && components.get(i).isShowing())
                return type.cast(components.get(i));
            if (components.get(i) instanceof Container)
                for (Component child : ((Container) components.get(i)).getComponents())
                    components.add(child);
        }
        return null;
    }

    static int colour(TrayIcon icon) {
        // The middle pixel of a 16 by 16 icon; the image must be a BufferedImage, as ImageIO.read
        // gives.
        return ((BufferedImage) icon.getImage()).getRGB(8, 8);
    }

    static int colour(String image) throws Exception {
        return ImageIO.read(SampleTestCase.class.getResource("images/" + image)).getRGB(8, 8);
    }

    /** The colours that the icon shows in turn in this time. */
    static List<Integer> coloursInTurn(TrayIcon icon, long millis) throws InterruptedException {
        List<Integer> colours = new ArrayList<Integer>();
        // Polls every 5 ms and records a colour only when it differs from the last one.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5))
            if (colours.isEmpty() || colour(icon) != colours.get(colours.size() - 1))
                colours.add(colour(icon));
        return colours;
    }

    /** Disposes of every window and empties the tray, for the next test. */
    @After
    public void clear() throws Exception {
        // On the event thread, as windows and the tray are changed there.
        onEventThread(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
            for (TrayIcon icon : icons())
                java.awt.SystemTray.getSystemTray().remove(icon);
        });
    }
}
