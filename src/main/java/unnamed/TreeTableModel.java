/*
 * Table model with one column, named "Column 0", and no rows. Every change reported by a tree
 * model it listens to becomes a whole-table change event. Its column class is loaded by name on
 * first request and cached in a static field shared by all instances.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;

public class TreeTableModel extends DefaultTableModel
        implements TreeModelListener {

    public Object model = null;
    public static Class columnClass;

    public TreeTableModel(Object data) {
        model = data;
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     */
    public static Class class$(String name) {
        Class clazz;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return clazz;
    }

    public Class getColumnClass(int columnIndex) {
        return (columnClass != null)
                ? (columnClass) : ((columnClass = class$("com.zerog.util.zgtreetable.TTBoolean")));
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return "Column " + new Integer(column).toString();
    }

    public int getRowCount() {
        return 0;
    }

    public Object getValueAt(int row, int column) {
        return null;
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public void fireDataChanged() {
        // newDataAvailable passes the event on to table listeners. A row of -1 equals
        // TableModelEvent.HEADER_ROW, which JTable treats as a structure change.
        newDataAvailable(new TableModelEvent(this, -1));
    }

    public void setValueAt(Object value, int row, int column) {
    }

    public void treeNodesChanged(TreeModelEvent e) {
        fireDataChanged();
    }

    public void treeNodesInserted(TreeModelEvent e) {
        fireDataChanged();
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        fireDataChanged();
    }

    public void treeStructureChanged(TreeModelEvent e) {
        fireDataChanged();
    }
}
