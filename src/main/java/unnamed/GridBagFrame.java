package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class adds some functionality to the <code>Frame</code> class to allow elements to be placed inside using the
 * <code>GridBagLayout</code> class easily.  This layout manager is based on the <code>LayoutManager2</code> interface.
 */

public class GridBagFrame extends Frame
{
    /**
     * The layout manager being used in this frame.
     */
    public GridBagLayout gridBagLayout;
    
    /**
     * An instance of <code>GridBagConstraints</code> to reuse in the <code>addComponent</code> methods.
     */
    public GridBagConstraints constraints = new GridBagConstraints();
    
    /**
     * Constructors a new <code>GridBagFrame</code> with no title.
     */
    public GridBagFrame()
    {
        this("");
    }

    /**
     * Constructors a new <code>GridBagFrame</code> with the given title.
     */
    public GridBagFrame(String title)
    {
        super(title);
        gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
    }
    
    /**
     * One shared constraints object is refilled on every call; setConstraints stores a copy, so
     * later calls do not change components already added. ipadx and ipady are never set and keep
     * their defaults.
     */
    public void addComponent(
                Component component,
                int x,
                int y,
                int width,
                int height,
                int fill,
                Insets insets,
                int anchor,
                double weightX,
                double weightY)
    {
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        constraints.fill = fill;
        constraints.insets = insets;
        constraints.anchor = anchor;
        constraints.weightx = weightX;
        constraints.weighty = weightY;
        // Constraints are registered before add so the layout has them when the component joins.
        gridBagLayout.setConstraints(component, constraints);
        add(component);
    }
}
