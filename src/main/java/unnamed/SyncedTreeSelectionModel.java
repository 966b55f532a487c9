package unnamed;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
Synchronizes Selections between a JTree and a JTable.
    */
public class SyncedTreeSelectionModel extends DefaultTreeSelectionModel
{
    /** Set to true when we are updating the selection. */
    public boolean updatingListSelectionModel;

    public JTree tree;
    public JTable table;

    /**
      Constructor.

      @param tree the JTree to sync.
      @param table the JTable to sync.
    */
    public SyncedTreeSelectionModel(JTree tree, JTable table) 
    {
        // listSelectionModel is the row selection model inherited from DefaultTreeSelectionModel
        listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener reads tree, which is assigned just below, so no list selection change may
        // fire before the constructor finishes.
        getListSelectionModel().addListSelectionListener(createListSelectionListener());
        
        this.tree=tree;
        this.table=table;
    }
    
    /**
      Create a ListSelectionListener for the list selection model.
      @return a ListSelectionListener for the list selection model.
    */
    public ListSelectionListener createListSelectionListener() 
    {
        return new ListSelectionHandler();
    }
    
    /**
      Get the list selection model that is being synced.
      @return the list selection model.
      */
    public ListSelectionModel getListSelectionModel() 
    {
       return listSelectionModel;
    }
    
    /**
      An override of resetRowSelection to keep it from stomping on the 
      selection while it is being synchronized.
    */
    public void resetRowSelection() 
    {
       // Skipped while updateTreeSelection runs, so its tree changes do not rewrite the list
       // selection it is reading. The flag also makes list events fired by this reset return early
       // in updateTreeSelection.
       if(!updatingListSelectionModel) 
       {
           updatingListSelectionModel = true;
           try
           {
                super.resetRowSelection();
           } 
           finally
           {
                updatingListSelectionModel = false;
            }
        }
    }

    /**
      Update the tree selection based on the 
      ListSelectionModel.
      */
    public void updateTreeSelection() 
    {
        if(!updatingListSelectionModel) 
        {
            updatingListSelectionModel = true;
            try 
            {
                int min = listSelectionModel.getMinSelectionIndex();
                int max = listSelectionModel.getMaxSelectionIndex();

                // Clearing first makes the tree match the list exactly. With nothing selected in
                // the list, min and max are -1 and the tree ends up empty.
                clearSelection();
                if (min!=-1 && max!=-1) 
                {
                
                    // In SINGLE_SELECTION mode min equals max, so this runs at most once.
                    for(int i=min; i<=max; i++) 
                    {
                        if (listSelectionModel.isSelectedIndex(i)) 
                        {
                            // List index i is taken as tree row i. A row the tree does not have
                            // yields null and is skipped.
                            TreePath path=tree.getPathForRow(i);
                            if (path!=null)
                                addSelectionPath(path);
                        }
                    }
               }
            } finally 
            {
                updatingListSelectionModel = false;
            }
        }
    }

    /**
    Listener for the list selection.
    We basically call updateTreeSelection to synchronize the 
    tree selection with the list selection.
   */
    class ListSelectionHandler implements ListSelectionListener 
    {
        public void valueChanged(ListSelectionEvent e) 
        {
            updateTreeSelection();
        }
   }
}
