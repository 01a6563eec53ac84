/*
 * Checks that res/Open.png and res/Exit.png resolve as resources next to MainFrame and that
 * ImageIcon reports each as fully loaded.
 */
package GUI;

import static org.junit.Assert.assertEquals;

import java.awt.MediaTracker;

import javax.swing.ImageIcon;

import org.junit.Test;

public class MainFrameTest {

    @Test
    public void menuIconsLoadFromThePackage() {
        for (String icon : new String[] { "res/Open.png", "res/Exit.png" })
            assertEquals(icon, MediaTracker.COMPLETE, new ImageIcon(MainFrame.class.getResource(icon)).getImageLoadStatus());
    }
}
