/*
 * Tree model whose root is a placeholder node labelled "Root" and whose other nodes are
 * InstallPiece objects. The walks in countNodes, collectAll and getAllNodes visit children by
 * index from 0 until getChild returns null; in this class getChild always returns null. reload
 * re-expands pieces that report themselves expanded in the SelectableTree given to configure. It
 * then tells the TreeTablePane given to setReloadListener to update its scroll bars.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class InstallPieceTreeModel extends DefaultTreeModel {

    /**
     * Same object as DefaultTreeModel's root; getPathArray puts it at the head of every path.
     */
    public TreeNode rootNode;
    /**
     * Only tested for null: when it is null, countNodes and collectAll add nothing.
     */
    public Object rootData;
    /**
     * expandOnReload and tree are set together by configure, and reload re-expands only when both
     * are set.
     */
    public boolean expandOnReload = false;
    public SelectableTree tree = null;
    public TreeTablePane reloadListener = null;

    public InstallPieceTreeModel(Object rootData) {
        super(new DefaultMutableTreeNode(new String("Root")));
        this.rootData = rootData;
        rootNode = root;
    }

    public Object getChild(Object parent, int index) {
        return null;
    }

    public int getChildCount(Object parent) {
        return 0;
    }

    public boolean isExpandOnReload() {
        return expandOnReload;
    }

    public Object getFirstChild() {
        return getChild(getRoot(), 0);
    }

    public int getIndexOfChild(Object parent, Object child) {
        return 0;
    }

    public String labelOf(Object o) {
        return o.toString();
    }

    public TreePath getPath(Object o) {
        return new TreePath(getPathArray(o));
    }

    /**
     * Prepends each piece while climbing getVisualParent, stops before the piece that has no
     * visual parent, and puts rootNode in its place. For C under B under top-level A the result is
     * [rootNode, B, C]; a piece with no parent gives [rootNode, piece]. o must be an InstallPiece.
     */
    public Object[] getPathArray(Object o) {
        Vector vector = new Vector();

        InstallPiece piece = (InstallPiece) o;

        // walk up the visual parents, leaving out the top-most one
        do {
            vector.insertElementAt(piece, 0);
            piece = piece.getVisualParent();
            if (piece != null) {
                if (piece.getVisualParent() == null) {
                    piece = null;
                }
            }

        }
        while (piece != null);

        vector.insertElementAt(rootNode, 0);

        vector.trimToSize();

        Object[] path = new Object[vector.size()];

        vector.copyInto(path);

        return path;
    }

    public Object getRoot() {
        return rootNode;
    }

    /**
     * Counts the included top-level children and, through countSubtree, their descendants, with
     * each subtree counted including its own top node.
     */
    public int countNodes() {
        int i = 0;
        if (rootData != null) {
            int j = 0;
            Object child = getChild(rootNode, j);

            while (child != null) {
                if (isIncluded(child)) {
                    i += countSubtree(child);
                }

                j++;
                child = getChild(rootNode, j);
            }
        }


        return i;
    }

    private int countSubtree(Object node) {
        // Starts at 1 for the node itself, then adds the size of each child's subtree.
        int i = 1;

        if (isIncluded(node)) {
            int j = 0;
            Object child = getChild(node, j);

            while (child != null) {
                if (isIncluded(node))
                    i += countSubtree(child);
                j++;
                child = getChild(node, j);
            }
        }

        return i;
    }

    public Enumeration getAllNodes() {
        Vector v = new Vector();
        collectAll(v);
        return v.elements();
    }

    /**
     * Appends the descendants of node depth-first, each child before its own children. The node
     * itself is not added.
     */
    public void collectDescendants(Object node, Vector vector) {
        if ((vector != null) && (node != null)) {
            int i = 0;
            Object child = getChild(node, i);

            while (child != null) {
                vector.addElement(child);
                collectDescendants(child, vector);
                i++;
                child = getChild(node, i);
            }
        }
    }

    public void collectAll(Vector vector) {
        if ((vector != null) && (rootData != null)) {
            int i = 0;
            Object child = getChild(rootNode, i);

            while (child != null) {
                vector.addElement(child);
                collectDescendants(child, vector);
                i++;
                child = getChild(rootNode, i);
            }
        }
    }

    public boolean isLeaf(Object o) {

        // Every object except rootNode is reported as a leaf.
        if (o != rootNode)
            return true;
        return false;
    }

    public boolean isIncluded(Object o) {
        return true;
    }

    public void reload() {
        super.reload();

        // super.reload() fires a structure change, which can collapse expanded rows. Pieces that
        // report isNodeExpanded are therefore expanded again through freshly built paths. Every
        // collected node is cast to InstallPiece.
        if ((expandOnReload) && (tree != null)) {
            Enumeration nodes = getAllNodes();

            while (nodes.hasMoreElements()) {
                InstallPiece piece = (InstallPiece) nodes.nextElement();
                if (piece.isNodeExpanded()) {
                    TreePath path = getPath(piece);
                    tree.expandPath(path);
                }
            }
        }

        // Runs after re-expansion, so the scroll bars match the final expanded size.
        if (reloadListener != null) {
            reloadListener.updateScrollBars();
        }
    }

    public void onSelectionChanged(TreeSelectionEvent event) {
    }

    public void configure(boolean expand, SelectableTree selectableTree) {
        expandOnReload = expand;
        tree = selectableTree;
    }

    public void setReloadListener(TreeTablePane listener) {
        reloadListener = listener;
    }
}
