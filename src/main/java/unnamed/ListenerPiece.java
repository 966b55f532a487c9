package unnamed;

import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import java.util.EventListener;

/**
 * Something that passes a listener on to the pieces of a given type below it.
 */
public interface ListenerPiece {
    /**
     * The pieces reached are those of type c below this one; remove undoes add for that type.
     */
    void addListenerToPiecesOfType(Class c, EventListener l) throws ListenerUnknownException;
    void removeListenerFromPiecesOfType(Class c, EventListener l) throws ListenerUnknownException;
}
