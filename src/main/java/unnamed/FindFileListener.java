/*
 * Relays search events to a panel: onFileAdded shows the current path of the action's searcher,
 * and onFileRemoved adds the searcher's last found path to the panel's list when the action
 * accepts it as the searched kind.
 */
package unnamed;

import com.zerog.ia.installer.actions.FindFileOrFolder;
import com.zerog.ia.installer.installpanels.FindFileOrFolderPanel;

public final class FindFileListener  implements FileEventListener
{

    public final FindFileOrFolder action;
    public final FindFileOrFolderPanel panel;

    public FindFileListener (FindFileOrFolderPanel panel, FindFileOrFolder action)
    {
        this.panel = panel;
        this.action = action;
    }

    public void onFileAdded (FileEvent event)
    {
        panel.setCurrentDirLabelText(FindFileOrFolder.getSearcher(action).getCurrentPath());
    }

    public void onFileRemoved (FileEvent event)
    {

        if (FindFileOrFolder.isOfSearchedKind(action, FindFileOrFolder.getSearcher(action).getLastFound()) == true)
        {
            panel.addToSearchingList(FindFileOrFolder.getSearcher(action).getLastFound());
        }

    }
}
