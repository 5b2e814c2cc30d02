/*
 * Stand-in for DesktopEx's native library "desktopex", the native tray binding
 * of DesktopEx. Both samples load it with System.loadLibrary("desktopex"); its
 * work is done here by java.awt.SystemTray, so it holds no code.
 */
