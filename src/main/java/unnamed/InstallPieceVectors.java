/*
 * Scans a vector of install pieces for elements that are panel actions.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.util.Enumeration;
import java.util.Vector;

public class InstallPieceVectors {

    public static InstallPiece findLastPiece(Vector pieces) {
        return findLastPiece(pieces, pieces.size());
    }

    public static InstallPiece findLastPiece(Vector pieces, int count) {
        Object contextElement = null;
        // Walks back from index count - 1 and stops at the first panel action. If there is none,
        // the loop ends at index 0 and that element is returned, cast to InstallPiece. A count of
        // 0 returns null.
        for (int i = count - 1; i >= 0; i--) {
            contextElement = pieces.elementAt(i);
            if (contextElement instanceof InstallPanelAction) {
                break;
            }
        }
        return (InstallPiece) contextElement;
    }

    public static boolean hasPanelAction(Vector pieces) {
        Enumeration e = pieces.elements();
        boolean result = false;
        while (e.hasMoreElements() && !result) {
            Object o = e.nextElement();
            if (o instanceof InstallPanelAction) {
                result = true;
            }
        }
        return result;
    }

}
