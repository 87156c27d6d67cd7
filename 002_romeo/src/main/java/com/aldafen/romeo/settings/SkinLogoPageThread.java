/*
 * Calls utils.goToUrl with a fixed page on its own thread, reaching utils through the listener's
 * skinPanel.
 */
package com.aldafen.romeo.settings;

class SkinLogoPageThread extends Thread {
    private final SkinLogoListener listener;

    SkinLogoPageThread(SkinLogoListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.skinPanel.settings.utils.goToUrl("http://www.L2FProd.com/");
    }
}
