/*
 * Drives the sample's scenarios end to end. Each test starts one sample method on a thread, then
 * checks the tray icons' tool tips, their centre-pixel colours and the listener output at each
 * step. It presses Continue with next until the last step leaves no icons. The final test builds a
 * SystemTray directly to check how clicks reach listeners, and clear removes its icon afterwards.
 */
package com.belrilio.desktopex;

import static java.awt.event.MouseEvent.MOUSE_CLICKED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.*;

import java.awt.TrayIcon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** The jobs of SystemTraySample, each through the method that its main calls, and the rules of SystemTray. */
public class SystemTraySampleTest extends SampleTestCase {
    /**
     * JUnit makes a new test instance for each method, so each test gets a new sample.
     */
    private final SystemTraySample sample = new SystemTraySample();

    @Test
    public void simple() throws Exception {
        start(sample::testSimple, sample.frame);
        assertEquals("Simple Sample", icons()[0].getToolTip());
        next();
        assertEquals("Tooltip is modified.", icons()[0].getToolTip());
        next();
        // The icon's centre pixel matches State11.ico's.
        assertEquals(colour("State11.ico"), colour(icons()[0]));
        next();
        lastStepHasNoIcons();
    }

    @Test
    public void multiple() throws Exception {
        start(sample::testMultiple, sample.frame);
        TrayIcon[] icons = icons();
        assertEquals("Multiple Sample 1", icons[0].getToolTip());
        assertEquals("Multiple Sample 2", icons[1].getToolTip());
        // A left press on each icon shows that icon's own component.
        mouse(icons[0], MOUSE_PRESSED, 1, 1);
        assertEquals("A text field", showing(JTextField.class).getText());
        mouse(icons[1], MOUSE_PRESSED, 1, 1);
        assertEquals("A label", showing(JLabel.class).getText());
        next();
        assertEquals("Tooltip 1 is modified.", icons[0].getToolTip());
        assertEquals("Tooltip 2 is modified.", icons[1].getToolTip());
        next();
        assertEquals(colour("State32.ico"), colour(icons[0]));
        assertEquals(colour("State31.ico"), colour(icons[1]));
        next();
        lastStepHasNoIcons();
    }

    @Test
    public void iconRotation() throws Exception {
        start(sample::testRotation, sample.frame);
        TrayIcon icon = icons()[0];
        // At one step a second, 1.5 seconds sees 2 or 3 distinct colours, depending on the timer's
        // phase.
        int slow = coloursInTurn(icon, 1500).size();
        assertTrue("a step a second: " + slow, slow == 2 || slow == 3);
        next();
        List<Integer> order = new ArrayList<Integer>();
        // The expected order of the ten images, by their centre colours.
        for (String image : "copy.gif cut.gif paste.gif save.gif State11.ico State12.ico State21.ico State22.ico State31.ico State32.ico".split(" "))
            order.add(colour(image));
        List<Integer> fast = coloursInTurn(icon, 2000);
        // All ten images appear within two seconds, so each step now takes at most about a fifth
        // of a second.
        assertEquals(10, new HashSet<Integer>(fast).size());
        for (int i = 1; i < fast.size(); i++)
            assertEquals("in order", order.get((order.indexOf(fast.get(i - 1)) + 1) % 10), fast.get(i));
        next();
        // Waits more than a second, so rotation has settled on the last image, which then stays
        // for half a second.
        Thread.sleep(1100);
        assertEquals(Arrays.asList(colour("State32.ico")), coloursInTurn(icon, 500));
        next();
        assertTrue("goes round again", coloursInTurn(icon, 500).size() > 1);
        next();
        lastStepHasNoIcons();
    }

    @Test
    public void listener() throws Exception {
        start(sample::testListener, sample.frame);
        mouse(icons()[0], MOUSE_PRESSED, 1, 1);
        mouse(icons()[0], MOUSE_RELEASED, 1, 1);
        // A move carries no button and no click count.
        mouse(icons()[0], MOUSE_MOVED, 0, 0);
        // A click with count 2 is what fire turns into mouseDblClicked.
        mouse(icons()[0], MOUSE_CLICKED, 1, 2);
        // The message frame's first content is a scroll pane around the text area where the sample
        // writes events.
        JScrollPane messages = (JScrollPane) sample.frame.getContentPane().getComponent(0);
        String text = ((JTextArea) messages.getViewport().getView()).getText();
        for (String line : new String[] { "mousePressed: ", "mouseReleased: ", "mouseMoved: ", "mouseDblClicked: " })
            assertTrue(line, text.contains(line));
        next();
        lastStepHasNoIcons();
    }

    @Test
    public void doubleClickReachesEveryListenerAndSingleClickDoesNot() throws Exception {
        SystemTray tray = SystemTray.newInstance("Double click");
        final List<SystemTrayEvent> events = new ArrayList<SystemTrayEvent>();
        for (int i = 0; i < 2; i++)
            tray.addSystemTrayListener(new SystemTrayTargetAdapter(null, null, null) {
                public void mouseDblClicked(SystemTrayEvent event) {
                    events.add(event);
                }
            });
        tray.add();
        // A single click reaches the default case of fire but calls no listener.
        mouse(icons()[0], MOUSE_CLICKED, 1, 1);
        assertEquals(0, events.size());
        mouse(icons()[0], MOUSE_CLICKED, 1, 2);
        // One event for each of the two listeners.
        assertEquals(2, events.size());
    }
}
