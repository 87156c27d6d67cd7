/*
 * On any click in the option list, shows the settings panel for the row under the pointer through
 * settings.addPanel.
 */
package com.aldafen.romeo.settings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OptionListMouseListener extends MouseAdapter {
    private final Settings settings;

    OptionListMouseListener(Settings settings) {
        this.settings = settings;
    }

    public void mouseClicked(MouseEvent e) {
        // locationToIndex gives -1 for an empty list, and that value is passed on unchanged.
        int index=settings.optionList.locationToIndex(e.getPoint());
        settings.addPanel(index);
    }
}
