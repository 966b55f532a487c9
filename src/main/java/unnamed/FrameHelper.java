package unnamed;

import java.awt.Frame;

/**
 * The frame that dialogs without an owner hang on; it is ModalDialog's default frame.
 */
public class FrameHelper {
    public static void setFrame(Frame f) {
        // Nothing is kept here; ModalDialog holds the frame.
        ModalDialog.setDefaultFrame(f);
    }
}
