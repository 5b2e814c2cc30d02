/*
 * Walks a user through a series of system tray demonstrations, run one after another from main
 * once the native library loads. Each step calls showMessage, which adds a note to the shared text
 * area and shows the centered frame. By default it then blocks on LOCK until the Continue button
 * or a window close calls notifyAll. Each of the four test methods creates SystemTray instances
 * from resourceNames, changes icons, tool tips or rotation between pauses, and removes them. A
 * RuntimeException ends only that one test.
 */
package com.belrilio.desktopex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SystemTraySample  {
    /**
     * Log of messages, newest first, shown in the frame's scroll pane.
     */
    private JTextArea text;
    /**
     * Monitor that showMessage waits on and that the Continue button and WindowCloseListener
     * notify; assigned once in initialize.
     */
    String LOCK;
    /**
     * Ten icon resource paths; the tests pick entries by index, so reordering changes which icon
     * each step shows.
     */
    private String[] resourceNames;
    JFrame frame;

    private final void showMessage(String title, String message) {
		showMessage(title, message, true);
    }

    /**
     * When waitForClose is true the caller is parked until the user dismisses the frame; listener
     * callbacks pass false so an event only adds text and leaves the frame up.
     */
    private final void showMessage(String title, String message, boolean waitForClose) {
	frame.setTitle(title);
	// Inserting the message and then the separator at offset 0 puts the new text on top, with a
	// line break before the older entries.
	text.insert(message, 0);
	text.insert(System.getProperty("line.separator"), 0);
	text.invalidate();
	text.getParent().doLayout();
	text.getParent().repaint();
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// Centers using the preferred size; e.g. a 1920-wide screen and a 600-wide frame give x = 660.
	// A frame larger than the screen gives a negative offset and keeps its previous location.
	int x = (d.width - frame.getPreferredSize().width) / 2;
	int y = (d.height - frame.getPreferredSize().height) / 2;
	if (x >= 0 && y >= 0)
	    frame.setLocation(x, y);
	frame.pack();
	frame.setVisible(true);
	frame.doLayout();
	if (waitForClose) {
	    // Block until the Continue button or closing the frame notifies the lock
	    synchronized (LOCK) {
		try {
		    // A single wait with no condition: it returns on the first notifyAll from either way
		    // of dismissing the frame, or on an interruption, which is ignored.
		    LOCK.wait();
		} catch (InterruptedException e) {
		}
	    }
	}
    }
	    
    public static void main(String args[]) {
        try {
            // Must succeed before any SystemTray call, since those depend on this native library.
            System.loadLibrary("desktopex");
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            System.err.println("Failed to load desktopex library.");
            e.printStackTrace();
            System.exit(0);
        }
        SystemTraySample sample = new SystemTraySample();
        // The demos run in sequence; each returns only after its last message is dismissed.
        sample.testSimple();
        sample.testMultiple();
        sample.testRotation();
        sample.testListener();
        System.exit(1);
    }

    public void testSimple() {
        try {
            SystemTray tray = SystemTray.newInstance("Simple Sample");
	    // Index 3 is save.gif; index 4, used later, is State11.ico.
	    tray.setIconAsResourceName(resourceNames[3]);
            tray.add();
	    showMessage("Simple Sample", "Icon Added.  Move mouse cursor over the icon to see tool tip.");
	    tray.setToolTipText("Tooltip is modified.");
	    showMessage("Simple Sample", "Tool Tip Text is modified.    " +
			"Move mouse cursor over the icon to see the modiifed tool tip.");
	    tray.setIconAsResourceName(resourceNames[4]);
	    showMessage("Simple Sample", "Icon is modified.");
            tray.remove();
	    showMessage("Simple Sample", "Icon Removed");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void testMultiple() {
        try {
            SystemTray tray1 = SystemTray.newInstance("Multiple Sample 1");
            tray1.setIconAsResourceName(resourceNames[1]);
            SystemTrayTargetAdapter targetAdapter1 = new SystemTrayTargetAdapter(new JTextField("A text field", 20), null, null);
            tray1.addSystemTrayListener(targetAdapter1);
            SystemTray tray2 = SystemTray.newInstance("Multiple Sample 2");
            tray2.setIconAsResourceName(resourceNames[2]);
            SystemTrayTargetAdapter targetAdapter2 = new SystemTrayTargetAdapter(new JLabel("A label"), null, null);
            tray2.addSystemTrayListener(targetAdapter2);
            tray1.add();
            tray2.add();
	    showMessage("Multiple Sample", "Multiple icons were added.  " + 
			"Mouse left button click on the first icon will bring up a JTextField" +
			" while on the second icon will bring up a JLabel.");
	    tray1.setToolTipText("Tooltip 1 is modified.");
	    tray2.setToolTipText("Tooltip 2 is modified.");
	    showMessage("Multiple Sample", "Tool tip text of two icons were modified.");
	    // length - 1 and length - 2 are indices 9 and 8, the last two paths.
	    tray1.setIconAsResourceName(resourceNames[resourceNames.length - 1]);
	    tray2.setIconAsResourceName(resourceNames[resourceNames.length - 2]);
	    showMessage("Multiple Sample", "Two icons were modified.");
            tray1.remove();
            tray2.remove();
	    showMessage("Multiple Sample", "Two icons were removed");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void testRotation() {
        try {
            SystemTray tray = SystemTray.newInstance("Icon Rotation");
            // Passing the whole array gives the tray all ten icons to rotate through, unlike the
            // single-path calls elsewhere.
            tray.setIconAsResourceName(resourceNames);
            tray.add();
	    showMessage("Icon Rotation Sample", "Rotating icons were added.  " + 
			"You should see icons are rotating.");
	    tray.setIconRotationInterval(100L);
	    showMessage("Icon Rotation Sample", "Rotation interval was shortened.  " + 
			"Rotation should be faster now.");
	    tray.setIconRotationWrapped(false);
	    showMessage("Icon Rotation Sample", "Rotation was set to not wrapped.  " + 
			"You should see rotation stops at the last icon.");
	    tray.setIconRotationWrapped(true);
	    showMessage("Icon Rotation Sample", "Rotation was set to wrapped again.  " + 
			"You should see rotation restarted.");
	    tray.remove();
	    showMessage("Icon Rotation Sample", "Icons were removed.");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void testListener() {
        try {
            SystemTray tray = SystemTray.newInstance("System Tray Listener");
            tray.setIconAsResourceName(resourceNames[0]);
	    // The anonymous listener calls showMessage without waiting, so each mouse event adds a
	    // line to the open frame instead of blocking.
	    tray.addSystemTrayListener
		(new SystemTrayListener() {
			public final void mousePressed(SystemTrayEvent event) {
			    showMessage("System Tray Listener Sample", "mousePressed: " + event, false);
			}
			public final void mouseReleased(SystemTrayEvent event) {
			    showMessage("System Tray Listener Sample", "mouseReleased: " + event, false);
			}
			public final void mouseMoved(SystemTrayEvent event) {
			    showMessage("System Tray Listener Sample", "mouseMoved: " + event, false);
			}
			public final void mouseDblClicked(SystemTrayEvent event) {
			    showMessage("System Tray Listener Sample", "mouseDblClicked: " + event, false);
			}
		    });
            tray.add();
	    // This blocking call keeps the icon and its listener in place until the user presses
	    // Continue; removal follows right after.
	    showMessage("System Tray Listener Sample", "Icon was added and a logging listener was registered.  Move mouse cursor and mouse click on the icon.  You should see event messages printed on the display frame.");
            tray.remove();
	    showMessage("System Tray Listener Sample", "Icon was removed.");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private final void initialize() {
	// A new String instance gives this class a monitor object of its own rather than a shared
	// interned literal.
	LOCK = new String("");
        resourceNames = new String[]
            {
                "com/belrilio/desktopex/images/copy.gif",
                "com/belrilio/desktopex/images/cut.gif",
                "com/belrilio/desktopex/images/paste.gif",
                "com/belrilio/desktopex/images/save.gif",
                "com/belrilio/desktopex/images/State11.ico",
                "com/belrilio/desktopex/images/State12.ico",
                "com/belrilio/desktopex/images/State21.ico",
                "com/belrilio/desktopex/images/State22.ico",
                "com/belrilio/desktopex/images/State31.ico",
                "com/belrilio/desktopex/images/State32.ico",
            };
    }

    public SystemTraySample() {
	initialize();
	frame = new JFrame();
	// Closing is handled by WindowCloseListener, which hides the frame and wakes waiters, so the
	// window is not disposed between steps.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.addWindowListener(new WindowCloseListener(this));

	text = new JTextArea(20,50);
	text.setLineWrap(true);

	final JButton button = new JButton("Continue");
	// Pressing Enter triggers Continue.
	frame.getRootPane().setDefaultButton(button);
	button.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent event) {
		    // Hides and then notifies, the same steps WindowCloseListener takes, so both ways of
		    // dismissing resume the waiting test.
		    frame.setVisible(false);
		    synchronized (LOCK) {
			LOCK.notifyAll();
		    }
		}
	    });
	frame.getContentPane().setLayout(new BorderLayout());
	frame.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
	frame.getContentPane().add(button, BorderLayout.SOUTH);
	// Packed once at construction; showMessage packs again after each text change.
	frame.pack();
    }
}
