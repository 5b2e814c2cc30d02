/*
 * Hides the sample's frame on a window close and wakes any thread waiting on its LOCK, just as the
 * Continue button does.
 */
package com.belrilio.desktopex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
    final SystemTraySample sample;

    public final void windowClosing(WindowEvent event) {
	sample.frame.setVisible(false);
	synchronized (sample.LOCK) {
	    sample.LOCK.notifyAll();
	}
    }
    
    WindowCloseListener(SystemTraySample sample) {
	this.sample = sample;
    }
}
