/*
 * JButton reporting a maximum size of Short.MAX_VALUE in both directions, so stretching layouts
 * can widen it.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JButton;

public final class ApproveButton extends JButton {

    public ApproveButton(String title) {
        super(title);
    }

    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }
}
