package unnamed;

import java.util.EventListener;

/**
 * Told when a piece it follows changes or is removed.
 */
public interface TargetListener extends EventListener {
    /**
     * getEventType on the event tells a change (0) from a removal (1).
     */
    void targetChanged(TargetEvent event);
}
