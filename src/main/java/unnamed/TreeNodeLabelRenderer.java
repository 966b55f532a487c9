/*
 * Tree cell renderer that labels each node through InstallPieceTreeModel.labelOf and picks an icon
 * for each node. Unselected rows get StripedViewport.stripeColor and selected rows get the
 * look-and-feel selection colours. It paints through an off-screen image kept between calls and
 * rebuilt whenever the component size changes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeLabelRenderer extends JLabel
        implements TreeCellRenderer {

    public InstallPieceTreeModel tree;
    /**
     * Extra pixels added to the preferred width.
     */
    public final int gap = 3;
    public Icon openIcon;
    public Icon closedIcon;
    public Icon leafIcon;
    public Icon customIcon = null;
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public Image buffer = null;

    public TreeNodeLabelRenderer(InstallPieceTreeModel tree) {
        this.tree = tree;
        this.setOpaque(true);
        this.setFont(new Font("SansSerif", Font.PLAIN, 12));
        leafIcon = UIManager.getIcon("Tree.leafIcon");
        openIcon = UIManager.getIcon("Tree.openIcon");
        closedIcon = UIManager.getIcon("Tree.closedIcon");
    }

    public Dimension getPreferredSize() {
        return new Dimension(
                super.getPreferredSize().width + gap,
                super.getPreferredSize().height
        );
    }

    public Icon getIconFor(Object node) {
        return null;
    }

    /**
     * One label is reused for every row, so text, colours and icon are reset on each call. A null
     * value keeps the previous text.
     */
    public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
        if (value != null) {
            this.setText(tree.labelOf(value));

        }

        if (!selected) {
            this.setBackground(StripedViewport.stripeColor);
            this.setForeground(UIManager.getColor("Tree.textForeground"));
        } else {
            this.setBackground(UIManager.getColor("Tree.selectionBackground"));
            this.setForeground(UIManager.getColor("Tree.selectionForeground"));
        }


        // Icon priority: getIconFor (null in this class), then customIcon, then the leaf, open or
        // closed icon by the node's state.
        Icon icon = getIconFor(value);
        if (icon != null) {
            this.setIcon(icon);
        } else if (customIcon != null) {
            this.setIcon(customIcon);
        } else if (leaf) {
            this.setIcon(leafIcon);
        } else if (expanded) {
            this.setIcon(openIcon);
        } else {
            this.setIcon(closedIcon);
        }

        return this;
    }

    public void paint(Graphics g) {
        // paint into an off-screen buffer, recreated when the size changes
        Graphics target = g;
        int i = this.getSize().width;
        int j = this.getSize().height;

        // createImage can return null when the component is not displayable. In that case buffer
        // stays null, painting goes straight to g, and creation is tried again on the next paint.
        if ((buffer == null) || (i != cachedWidth) || (j != cachedHeight)) {
            buffer = createImage(i, j);
            cachedWidth = i;
            cachedHeight = j;
        }

        if (buffer != null) {
            target = buffer.getGraphics();
            target.setClip(0, 0, i, j);

        }

        // super.paint draws into the buffer, which is then copied onto g with a single drawImage.
        super.paint(target);

        if (buffer != null)
            g.drawImage(buffer, 0, 0, null);
    }

    public void setClosedIcon(Icon icon) {
        closedIcon = icon;
    }

    public void setLeafIcon(Icon icon) {
        leafIcon = icon;
    }

    public void setOpenIcon(Icon icon) {
        openIcon = icon;
    }
}
