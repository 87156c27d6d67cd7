/*
 * Wraps another icon and paints a grey copy of it at the same size. On first paint, the wrapped
 * icon is drawn onto an off-screen image filled with the component's background. That image is
 * passed through a filter that averages each pixel's colour channels, and the result is kept and
 * redrawn on later paints.
 */
package com.aldafen.romeo.main.tree;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.Icon;

public class GraydIcon implements Icon {
    Icon icon;
    Image image;
    
    public GraydIcon(Icon icon) {
        this.icon = icon;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The grey image is cached, so it keeps the background of the component it was first
        // painted on.
        if(image == null){
            Image tmpimg = c.createImage(getIconWidth(), getIconHeight());
            Graphics tmpg = tmpimg.getGraphics();
            tmpg.setColor(c.getBackground());
            tmpg.fillRect(0, 0, getIconWidth(), getIconHeight());
            icon.paintIcon(c, tmpg, 0, 0);
            RGBImageFilter filter = new GrayFilter();
            ImageProducer producer
                = new FilteredImageSource(tmpimg.getSource(), filter);
            image = c.createImage(producer);
        }
        g.drawImage(image, x, y, null);
    }
    
    public int getIconWidth() {
        return icon.getIconWidth();
    }
    
    public int getIconHeight() {
        return icon.getIconHeight();
    }
    
    static class GrayFilter extends RGBImageFilter {
        public int filterRGB(int x, int y, int rgb) {
            int sum = (rgb & 0x00ff0000) >> 16;
            sum += (rgb & 0x0000ff00) >> 8;
            sum += (rgb & 0x000000ff);
            sum /= 3;
            sum = Math.min(255, sum);
            // Alpha is kept: for 0xFF306090 the channels 48, 96 and 144 average to 96, giving
            // 0xFF606060.
            rgb = rgb & 0xff000000 | sum << 16 | sum << 8 | sum;
            return rgb;
        }
    }
}
