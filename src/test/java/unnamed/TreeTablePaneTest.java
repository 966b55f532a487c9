/*
 * Shows a TreeTablePane in a frame with a two-node tree beside a one-column table whose values sit
 * in an array. It then checks row alignment, the check-box renderer and editing. Building, showing
 * and refreshing the pane run in one event-thread task; the checks run in a second task, after the
 * first has finished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

public class TreeTablePaneTest {

	/**
	 * Tree and table both report two rows from this array, so each tree row has a table row.
	 */
	static final String[] NODES = { "Application", "Help" };

	/**
	 * A caller's tree beside a check-box column: the rows line up, cells render as check boxes and
	 * a click on the editor stores a Boolean.
	 */
	@Test(timeout = 30000)
	public void showsTreeWithCheckBoxColumn() throws Exception {
		// These are the column values: row 0 is checked and row 1 is not, and the editor writes
		// back here.
		final Boolean[] checked = { Boolean.TRUE, Boolean.FALSE };
		final InstallPieceTreeModel treeModel = new InstallPieceTreeModel("Project") {
			public Object getChild(Object parent, int i) {
				// Only the root has children; an index past the end gives null.
				return parent == getRoot() && i < NODES.length ? NODES[i] : null;
			}
			public int getChildCount(Object parent) {
				return parent == getRoot() ? NODES.length : 0;
			}
		};
		// The column index is ignored, since each row holds one Boolean.
		final TreeTableModel tableModel = new TreeTableModel(treeModel) {
			public int getRowCount() {
				return NODES.length;
			}
			public Object getValueAt(int row, int column) {
				return checked[row];
			}
			public void setValueAt(Object value, int row, int column) {
				checked[row] = (Boolean) value;
			}
		};
		// The refresher is null and updateColumns does nothing.
		final ColumnInfo info = new ColumnInfo() {
			public Component getColumnHeader() {
				return new JLabel("Install");
			}
			public Component getCorner(int which) {
				return new JLabel();
			}
			public Refresher getRefresher() {
				return null;
			}
			public void updateColumns() {
			}
		};
		final TreeTablePane[] pane = new TreeTablePane[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				pane[0] = new TreeTablePane(treeModel, tableModel, info, "com/zerog/ia/designer/images/folderGhost.gif", 200, 25);
				JFrame frame = new JFrame();
				frame.getContentPane().add(pane[0]);
				frame.setSize(400, 300);
				frame.setVisible(true);
				// The contents are refreshed after the frame is visible.
				pane[0].refreshContents();
			}
		});
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				JTable table = pane[0].getTable();
				assertEquals(2, pane[0].getSelectableTree().getRowCount());
				assertEquals(2, table.getRowCount());
				// The renderer for row 0 is a check box, set from checked[0], which is TRUE.
				Component cell = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
				assertTrue(cell instanceof JCheckBox && ((JCheckBox) cell).isSelected());
				// Row 1 starts FALSE; clicking its editor stores TRUE through setValueAt, which is
				// checked after the frame is disposed.
				table.editCellAt(1, 0);
				((JCheckBox) table.getEditorComponent()).doClick();
				javax.swing.SwingUtilities.getWindowAncestor(pane[0]).dispose();
			}
		});
		assertEquals(Boolean.TRUE, checked[1]);
	}
}
