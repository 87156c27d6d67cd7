/*
 * Handles mouse events on the skin panel's javatoo label. A click passes this listener to a new
 * JavaTooPageThread, which opens the page through utils.goToUrl off the event thread. Hovering
 * shows a hand cursor.
 */
package com.aldafen.romeo.settings;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class JavaTooListener implements MouseListener {
    JavaTooListener(Settings.SkinPanel skinPanel) {
      this.skinPanel = skinPanel;
    }
  
    /**
     * As with the other link label, the page opens on a worker thread.
     */
    public void mouseClicked(MouseEvent e) {
        (new JavaTooPageThread(this)).start();
    }
    public void mouseEntered(MouseEvent e) {
        skinPanel.settings.javatoo.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    /**
     * This field is package-private because JavaTooPageThread reads settings.utils through it.
     */
    final Settings.SkinPanel skinPanel;
}
