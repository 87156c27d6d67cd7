package com.aldafen.romeo.settings;

/**
 * Runs goToUrl for the skin link label off the event thread.
 */
class Settings$12 extends Thread {
    private final Settings$11 listener;

    Settings$12(Settings$11 listener) {
        this.listener = listener;
    }

    public void run() {
        listener.skinPanel.settings.utils.goToUrl("http://www.L2FProd.com/");
    }
}
