package unnamed;

import com.zerog.util.zgbutton.ZGTaskButton;

/**
 * Keeps one ZGTaskButton of a set selected; selecting another deselects the old one.
 */
public class TaskButtonGroup {
	public ZGTaskButton selection = null;

	public ZGTaskButton getSelection() {
		return selection;
	}

	public synchronized void setSelection(ZGTaskButton b) {
		ZGTaskButton old = selection;
		selection = b;
		// Setting the same button again leaves it selected; b itself is not selected here.
		if (old != null && old != b) {
			old.setSelected(false);
			old.repaint();
		}
	}
}
