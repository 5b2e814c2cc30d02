/*
 * Shows a tray icon whose mouse buttons bring up Swing components, and pauses between steps with a
 * message window until the user goes on. main loads the native library, builds the sample, and
 * runs testComplex and then testFrame on the main thread. Each test sets an icon from a classpath
 * resource and attaches a SystemTrayTargetAdapter holding the components. It then adds the icon,
 * waits in showMessage, and removes the icon. showMessage and the listeners on the Continue button
 * and the window close hand control back and forth through the shared frame, text area and LOCK
 * monitor.
 */
package com.belrilio.desktopex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SystemTrayTargetAdapterSwingSample {
    JFrame frame;

    private JTextArea text;

    /**
     * Monitor shared by showMessage, which waits on it, and the Continue and close listeners,
     * which notify it. Built with new String so it is a distinct object, not a shared interned
     * literal.
     */
    String LOCK;

    /**
     * Classpath paths: the first four feed images, testFrame uses index 2 as its icon, and
     * testComplex uses the last entry.
     */
    private String[] resourceNames;

    private ImageIcon[] images;

    /**
     * Same as the three-argument form with autoHide passed as true.
     */
    private final void showMessage(final String title, final String message) {
        showMessage(title, message, true);
    }

    /**
     * Must not run on the event dispatch thread, because the listeners that end the wait run
     * there. Callers here run on the main thread.
     */
    private final void showMessage(final String title, final String message,
            final boolean autoHide) {
        frame.setTitle(title);
        // Inserting the message and then the separator at offset 0 puts each call first. After "a"
        // and then "b" the text reads separator, "b", separator, "a".
        text.insert(message, 0);
        text.insert(System.getProperty("line.separator"), 0);
        text.invalidate();
        text.getParent().doLayout();
        text.getParent().repaint();
        final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame: a 1920x1080 screen and a 600x400 preferred size give x=660, y=340.
        final int x = (d.width - frame.getPreferredSize().width) / 2, y = (d.height - frame
                .getPreferredSize().height) / 2;
        // A frame larger than the screen gives a negative offset, so its location stays as it was.
        if ((x >= 0) && (y >= 0)){
            frame.setLocation(x, y);
        }
        frame.pack();
        frame.setVisible(true);
        frame.doLayout();
        // Block until the user continues or closes the message frame
        synchronized (LOCK) {
            try {
                // wait releases LOCK so a listener can enter its synchronized block and call
                // notifyAll. An interrupt is swallowed and treated like Continue.
                LOCK.wait();
            } catch (final InterruptedException ex) {
            }
        }
    }

    public static void main(final String[] args) {
        try {
            // On failure it prints the error and exits with status 0 before any tray code runs.
            System.loadLibrary("desktopex");
        } catch (final RuntimeException | UnsatisfiedLinkError exception) {
            System.err.println("Failed to load desktopex library.");
            exception.printStackTrace();
            System.exit(0);
        }

        final SystemTrayTargetAdapterSwingSample sample = new SystemTrayTargetAdapterSwingSample();
        sample.testComplex();
        sample.testFrame();
        // Explicit exit is needed because the hidden frames are never disposed and keep the AWT
        // threads running.
        System.exit(1);
    }

    /**
     * If a RuntimeException occurs after add, remove is skipped and the exception is only printed,
     * so testFrame still runs.
     */
    public void testComplex() {
        try {
            final SystemTray systray = SystemTray.newInstance("Swing Components");

            // Display an image icon
            systray
                    .setIconAsResourceName(this.resourceNames[this.resourceNames.length - 1]);

            // Set up some Swing components to display
            final JTabbedPane tabbedPane = new JTabbedPane();
            final JPanel tabOne = new JPanel();
            tabOne.setLayout(new BorderLayout(2, 2));
            tabOne
                    .add(
                            new JScrollPane(
                                    new JTextArea(
                                            "Put the mouse cursor here and this tabbed dialog will not disappear!")),
                            BorderLayout.CENTER);
            // images[3] is the icon loaded from save.gif.
            tabOne.add(new JButton("Click Me!", images[3]),
                    BorderLayout.SOUTH);
            tabOne
                    .add(new JLabel(
                            "System Tray of DesktopEx supports any Swing components."),
                            BorderLayout.NORTH);
            tabbedPane.addTab("Swing", tabOne);

            final JPanel tabTwo = new JPanel();
            // Five rows of two hold exactly the ten components added below.
            tabTwo.setLayout(new GridLayout(5, 2));
            tabTwo.add(new JLabel("I mean any Swing components!"));
            tabTwo.add(new JSlider());
            tabTwo.add(new JTextField("System Tray of DesktopEx is so cool!"));
            tabTwo.add(new JComboBox(new String[] { "Copy", "Cut", "Paste" }));
            tabTwo.add(new JCheckBox("Option 1"));
            tabTwo.add(new JCheckBox("Option 2"));
            tabTwo.add(new JCheckBox("Option 3"));
            // The group keeps the three radio buttons mutually exclusive.
            final ButtonGroup buttonGroup = new ButtonGroup();
            JRadioButton radioButton = new JRadioButton("Orange");
            buttonGroup.add(radioButton);
            tabTwo.add(radioButton);
            radioButton = new JRadioButton("Apple");
            buttonGroup.add(radioButton);
            tabTwo.add(radioButton);
            radioButton = new JRadioButton("Lemon");
            buttonGroup.add(radioButton);
            tabTwo.add(radioButton);
            tabbedPane.addTab("More Swing Components", tabTwo);

            // Set the target components
            final JSlider slider = new JSlider();
            final JPopupMenu popupMenu = new JPopupMenu();
            popupMenu.add(new JMenuItem("Copy", images[0]));
            popupMenu.add(new JMenuItem("Cut", images[1]));
            popupMenu.add(new JMenuItem("Paste", images[2]));
            popupMenu.add(new JMenuItem("Save", images[3]));
            // Component order matches the message below: left button, middle button, then right
            // button.
            systray.addSystemTrayListener(new SystemTrayTargetAdapter(
                    tabbedPane, slider, popupMenu));

            // Add the system tray icon to system tray
            systray.add();
            // The icon stays in the tray while this call blocks, and the next step removes it.
            showMessage(
                    "Swing Components Sample",
                    "Icon Added.  Mouse left button click on the icon to bring up a JTabbedPane, mouse middle button to JSlider and mouse right button to JPopupMenu.");

            // Remove the system tray icon from system tray
            systray.remove();
            showMessage("Swing Components Sample", "Icon Removed");
        } catch (final RuntimeException exception) {
            exception.printStackTrace();
        } 
    }

    public void testFrame() {
        try {
            // The steps follow testComplex but attach a single frame as the only component.
            final SystemTray systray = SystemTray.newInstance("Frame Component");

            // Display an image icon
            systray
                    .setIconAsResourceName(this.resourceNames[2]);

            // Set up some Swing components to display
            final JFrame frame = new JFrame("Frame");
            final JButton button = new JButton("Button");
            frame.getContentPane().setLayout(new GridLayout(1, 1));
            frame.getContentPane().add(button);
            // The button hides whatever window contains it, found through getWindowAncestor.
            button.addActionListener(new ActionListener() {
                public final void actionPerformed(final ActionEvent event) {
                    SwingUtilities.getWindowAncestor(
                            (Component) event.getSource()).setVisible(false);
                }
            });

            // Set the target components
            final SystemTrayTargetAdapter adapter = new SystemTrayTargetAdapter(
                    frame, null, null);
            systray.addSystemTrayListener(adapter);          

            // Add the system tray icon to system tray
            systray.add();
            showMessage("Frame Sample",
                    "Icon Added.  Mouse left button click on the icon to bring up a JFrame.");
            // Keep the left button component visible when focus is lost
            adapter.setButtonComponentAutoHidden(MouseEvent.BUTTON1,
                    false);
            showMessage("Frame Sample",
                    "JFrame is NOT auto hidden.  Mouse left button click on the icon to bring up a JFrame.  Then switch to another window.  The JFrame will still be visible.");

            // Remove the system tray icon from system tray
            systray.remove();
            showMessage("Frame Sample", "Icon Removed");
        } catch (final RuntimeException exception) {
            exception.printStackTrace();
        } 
    }

    /**
     * Must run before anything reads LOCK or images, which is why the constructor calls it first.
     */
    private final void initialize() {
        this.LOCK = new String("");
        this.resourceNames = new String[] {
                "com/belrilio/desktopex/images/copy.gif",
                "com/belrilio/desktopex/images/cut.gif",
                "com/belrilio/desktopex/images/paste.gif",
                "com/belrilio/desktopex/images/save.gif",
                "com/belrilio/desktopex/images/State11.ico",
                "com/belrilio/desktopex/images/State12.ico",
                "com/belrilio/desktopex/images/State21.ico",
                "com/belrilio/desktopex/images/State22.ico",
                "com/belrilio/desktopex/images/State31.ico",
                "com/belrilio/desktopex/images/State32.ico" };
        // Only the four menu and button icons are loaded as images. The .ico entries are passed to
        // the tray by name.
        this.images = new ImageIcon[] {
                new ImageIcon(getClass().getClassLoader().getResource(
                        this.resourceNames[0])),
                new ImageIcon(getClass().getClassLoader().getResource(
                        this.resourceNames[1])),
                new ImageIcon(getClass().getClassLoader().getResource(
                        this.resourceNames[2])),
                new ImageIcon(getClass().getClassLoader().getResource(
                        this.resourceNames[3])) };
    }

    public SystemTrayTargetAdapterSwingSample() {
        super();
        initialize();
        this.frame = new JFrame();
        // Closing only hides the frame and wakes the waiter, so the same frame can serve every
        // later showMessage call.
        this.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.frame.addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent event) {
                frame.setVisible(false);
                synchronized (LOCK) {
                    LOCK.notifyAll();
                }
            }
        });
        // 20 rows by 50 columns fixes the preferred size that showMessage uses for centering.
        this.text = new JTextArea(20, 50);
        this.text.setLineWrap(true);
        final JButton button = new JButton("Continue");
        // Makes Enter trigger Continue.
        this.frame.getRootPane().setDefaultButton(button);
        button.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent event) {
                frame.setVisible(false);
                synchronized (LOCK) {
                    LOCK.notifyAll();
                }
            }
        });
        this.frame.getContentPane().setLayout(new BorderLayout());
        this.frame.getContentPane().add(new JScrollPane(this.text),
                BorderLayout.CENTER);
        this.frame.getContentPane().add(button, BorderLayout.SOUTH);
        this.frame.pack();
    }
}
