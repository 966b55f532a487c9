/*
 * Button whose size stays fixed as its label changes. getPreferredSize measures the current label
 * and every label in the vector once, then caches the largest width and height. Once that cache
 * exists, getMinimumSize returns it too.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

public class MultiLabelButton extends java.awt.Button {
	public Vector labels; // Vector of labels which this button can have
	public String label; // current label
	public Dimension maxSize = null; // cached preferred size which has room for any expected label

	public MultiLabelButton(String initial, Vector possibleLabels) {
		super(initial);
		label = initial;
		labels = possibleLabels;
	}

	public Dimension getMinimumSize() {
		return maxSize != null ? maxSize : super.getMinimumSize();
	}

	public Dimension getPreferredSize() {
		if (maxSize != null) {
			return maxSize;
		} else {
			maxSize = super.getPreferredSize();
			Enumeration e = labels.elements();
			while (e.hasMoreElements()) {
				String s = (String)e.nextElement();
				// Each label is set only long enough to measure it, and the stored current label
				// is put back afterwards.
				super.setLabel(s);
				maxSize.width = Math.max(maxSize.width, ((super.getPreferredSize()).width));
				maxSize.height = Math.max(maxSize.height, ((super.getPreferredSize()).height));
			}
			super.setLabel(label);
			return new Dimension(maxSize.width, maxSize.height);
		}
	}

	public void setLabel(String l) {
		label = l;
		super.setLabel(l);
	}
}
