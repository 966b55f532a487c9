/*
 * Renders Boolean table cells as a centred, transparent check box, or as a 1x1 transparent panel
 * when the value is null. Every size query (preferred, minimum, maximum, getSize and getWidth)
 * reports the width given to the constructor. Layout therefore never widens or narrows the box.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JCheckBox
        implements TableCellRenderer {

    public JPanel emptyPanel = new JPanel();
    public int columnWidth;

    public CheckBoxCellRenderer(int width) {
        columnWidth = width;

        emptyPanel.setBackground(Color.white);
        emptyPanel.setOpaque(false);
        emptyPanel.setSize(new Dimension(1, 1));
        this.setBackground(Color.white);
        this.setOpaque(false);
        // Alignment 0 is SwingConstants.CENTER, so the box sits in the middle of the cell.
        this.setHorizontalAlignment(0);
    }

    /**
     * Always true here; getTableCellRendererComponent asks it for each cell before it shows the
     * box.
     */
    public boolean isCellRenderable(JTable table, int row, int column) {

        return true;
    }

    public Dimension getMaximumSize() {
        return this.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        if (preferredSize != null) {
            // Keeps the look-and-feel height but replaces the width; a renderer built with 60 is
            // always 60 wide.
            preferredSize = new Dimension(columnWidth, preferredSize.height);
        }
        return preferredSize;
    }

    public Dimension getSize() {
        return getPreferredSize();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        if ((value != null)
                && (isCellRenderable(table, row, column))) {
            // The value must be a Boolean. One component serves every cell, so its checked state
            // is reset on each call.
            super.setSelected(((Boolean) value).booleanValue());
            super.setFocusPainted(false);
            return this;
        }

        return emptyPanel;
    }

    public int getWidth() {
        return columnWidth;
    }
}
