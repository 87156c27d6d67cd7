/*
 * Calls utils.goToUrl with a fixed page on its own thread, so the browser launch does not run on
 * the event thread.
 */
package com.aldafen.romeo.settings;

class JavaTooPageThread extends Thread {
    private final JavaTooListener listener;

    JavaTooPageThread(JavaTooListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.skinPanel.settings.utils.goToUrl(
                "http://javootoo.l2fprod.com/plaf/skinlf/index.php");
    }
}
