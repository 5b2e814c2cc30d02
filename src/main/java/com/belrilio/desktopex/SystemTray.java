/*
 * Puts one icon in the desktop tray and drives it. A Swing timer steps through a set of images,
 * and each mouse event on the icon becomes a SystemTrayEvent that goes to every registered
 * listener. The images, index, wrap flag and added flag are shared between the setters and the
 * timer's callback, and are guarded by the instance lock. Rotation runs only while the icon is in
 * the tray and more than one image is set, so add, remove and setIconAsResourceName each check
 * this again.
 */
package com.belrilio.desktopex;

import java.awt.AWTException;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.Timer;

/**
 * An icon in the desktop's system tray, with a tool tip, icon rotation and
 * mouse listeners, on java.awt.SystemTray and java.awt.TrayIcon.
 */
public class SystemTray {
    private final TrayIcon trayIcon;
    /**
     * Copy-on-write, so fire can iterate on the event thread while listeners are added from
     * another thread.
     */
    private final List<SystemTrayListener> listeners = new CopyOnWriteArrayList<SystemTrayListener>();
    /**
     * A Swing timer, so rotate runs on the event dispatch thread; its delay is one second until
     * setIconRotationInterval changes it.
     */
    private final Timer rotation;
    /**
     * Empty until an icon is set; index is the position of the image now shown.
     */
    private Image[] images = {};
    private int index;
    /**
     * When true, rotation goes from the last image back to the first; when false, it stops on the
     * last.
     */
    private boolean iconRotationWrapped = true;
    private boolean added;

    public static SystemTray newInstance(String toolTipText) {
        return new SystemTray(toolTipText);
    }

    private SystemTray(String toolTipText) {
        // A blank transparent 16 by 16 image stands in until an icon is set; auto size scales each
        // image to the tray's icon size.
        trayIcon = new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), toolTipText);
        trayIcon.setImageAutoSize(true);
        MouseAdapter mouse = new MouseAdapter() {
            public final void mousePressed(MouseEvent event) {
                fire(event);
            }
            public final void mouseReleased(MouseEvent event) {
                fire(event);
            }
            public final void mouseMoved(MouseEvent event) {
                fire(event);
            }
            public final void mouseClicked(MouseEvent event) {
                fire(event);
            }
        };
        trayIcon.addMouseListener(mouse);
        // The same adapter receives motion events, so moves reach fire; drags are not overridden
        // and never arrive.
        trayIcon.addMouseMotionListener(mouse);
        rotation = new Timer(1000, new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                rotate();
            }
        });
    }

    /**
     * Builds one event and hands it to every listener, choosing the callback by AWT event id. Only
     * the four forwarded ids arrive, so the default case is a click: a count of 2 calls
     * mouseDblClicked, and any other count calls nothing.
     */
    private void fire(MouseEvent mouseEvent) {
        SystemTrayEvent event = new SystemTrayEvent(this, mouseEvent.getButton(), mouseEvent.getLocationOnScreen());
        for (SystemTrayListener listener : listeners) {
            switch (mouseEvent.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                listener.mousePressed(event);
                break;
            case MouseEvent.MOUSE_RELEASED:
                listener.mouseReleased(event);
                break;
            case MouseEvent.MOUSE_MOVED:
                listener.mouseMoved(event);
                break;
            default:
                if (mouseEvent.getClickCount() == 2)
                    listener.mouseDblClicked(event);
            }
        }
    }

    private synchronized void rotate() {
        // With three images, index 0 shows 1 and then 2; at 2, which equals length - 1, it shows 0
        // if wrapped, otherwise the last image stays.
        if (index < images.length - 1)
            showIcon(++index);
        else if (iconRotationWrapped)
            showIcon(0);
    }

    private void showIcon(int index) {
        this.index = index;
        trayIcon.setImage(images[index]);
        // The X11 tray icon paints on the event thread without flushing the display
        EventQueue.invokeLater(new Runnable() {
            public final void run() {
                Toolkit.getDefaultToolkit().sync();
            }
        });
    }

    /** Runs the rotation while the icon is in the tray and has more than one image. */
    private void startOrStopRotation() {
        if (added && images.length > 1)
            rotation.start();
        else
            rotation.stop();
    }

    private synchronized void setAdded(boolean added) {
        this.added = added;
        startOrStopRotation();
    }

    public void setIconAsResourceName(String resourceName) {
        setIconAsResourceName(new String[] { resourceName });
    }

    public synchronized void setIconAsResourceName(String[] resourceNames) {
        // Reads every image into a local array first, so a failed read leaves the current images
        // and rotation untouched. At least one name is needed, since the first image is shown at
        // once.
        Image[] images = new Image[resourceNames.length];
        try {
            for (int i = 0; i < images.length; i++)
                images[i] = ImageIO.read(getClass().getClassLoader().getResource(resourceNames[i]));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.images = images;
        showIcon(0);
        startOrStopRotation();
    }

    public void setIconRotationInterval(long interval) {
        // The value in milliseconds serves as both the first delay after start and the delay
        // between steps.
        rotation.setInitialDelay((int) interval);
        rotation.setDelay((int) interval);
    }

    public synchronized void setIconRotationWrapped(boolean iconRotationWrapped) {
        this.iconRotationWrapped = iconRotationWrapped;
    }

    public void setToolTipText(String toolTipText) {
        trayIcon.setToolTip(toolTipText);
    }

    public void addSystemTrayListener(SystemTrayListener listener) {
        listeners.add(listener);
    }

    /**
     * Puts the icon into the desktop's tray; a RuntimeException where the desktop has no tray. Here and in remove the
     * lock is not held while java.awt.SystemTray waits for the event thread, where the rotation takes it.
     */
    public void add() {
        try {
            // Named in full because this class shadows java.awt.SystemTray.
            java.awt.SystemTray.getSystemTray().add(trayIcon);
        } catch (AWTException e) {
            throw new IllegalStateException(e);
        }
        // Rotation may start only once the icon is in the tray.
        setAdded(true);
    }

    public void remove() {
        // Rotation is stopped before the icon leaves the tray.
        setAdded(false);
        java.awt.SystemTray.getSystemTray().remove(trayIcon);
    }
}
