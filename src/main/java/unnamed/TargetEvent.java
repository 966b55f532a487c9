package unnamed;

import java.util.EventObject;

/**
 * Sent to target listeners: type 0 when the piece changes, 1 when it is removed.
 */
public class TargetEvent extends EventObject {
    /**
     * Not checked against 0 or 1 here.
     */
    public int eventType;

    public TargetEvent(Object source, int type) {
        super(source);
        eventType = type;
    }

    public int getEventType() {
        return eventType;
    }
}
