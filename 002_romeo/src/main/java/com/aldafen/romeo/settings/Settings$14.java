package com.aldafen.romeo.settings;

class Settings$14 extends Thread {
    private final Settings$13 listener;

    Settings$14(Settings$13 listener) {
        this.listener = listener;
    }

    /**
     * Runs off the event thread, so a slow goToUrl leaves the dialog responsive.
     */
    public void run() {
        listener.skinPanel.settings.utils.goToUrl(
                "http://javootoo.l2fprod.com/plaf/skinlf/index.php");
    }
}
