/*
 * Shows an uninstall progress screen: two fixed wait messages, a column of six step labels, a
 * status line and a progress bar, stacked top to bottom. initComponents must run before
 * layoutComponents, setMessages or advanceStep, because those use the labels it creates.
 * setMessages fills the step labels from a vector. advanceStep moves a highlight down the step
 * labels, and setStatus and setProgress update the two lower rows. The step counter is static, so
 * every instance shares one position.
 */
package unnamed;

import com.zerog.ia.uninstaller.UnInstaller;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.util.Vector;

public class ProgressPanel extends GridBagPanel2
{
	public Label[] waitLabels;
	public Label[] stepLabels;
	public Label statusLabel;
	public ProgressBar progressBar;
	public Vector messages;

	public static final String[] waitMessages = { Messages.getString( "UProgress.waitArr.0" ), Messages.getString( "UProgress.waitArr.1" ) };
	/**
	 * Index of the step to highlight next. Because it is static, creating a new panel does not
	 * reset it.
	 */
	public static int currentStep = 0;

	public ProgressPanel()
	{
	}

	public void initComponents()
	{
		waitLabels = new Label[waitMessages.length];
		// The step list has room for six messages.
		stepLabels = new Label[6];
		statusLabel = new Label();
		progressBar = new ProgressBar();

		waitLabels[0] = new Label( waitMessages[0] )
		{
			@Override
			public Dimension getPreferredSize()
			{
				Dimension prefSize = super.getPreferredSize();
				// Under the alternate look the label is widened by a third of its preferred width,
				// so 90 pixels become 120.
				if( AppFlags.altLook )
					return new Dimension( prefSize.width + (prefSize.width / 3), prefSize.height );
				return prefSize;
			}
		};

		waitLabels[1] = new Label( waitMessages[1] )
		{
			@Override
			public Dimension getPreferredSize()
			{
				Dimension prefSize = super.getPreferredSize();
				if( AppFlags.altLook )
					return new Dimension( prefSize.width + (prefSize.width / 3), prefSize.height );
				return prefSize;
			}
		};

		for( int i = 0; i < stepLabels.length; i++ )
		{
			stepLabels[i] = new Label();
		}

		//the status label keeps the family and style of the UnInstaller's plain font,
		//but with a size of 10 points
		Font statusLabelFont = new Font( UnInstaller.plainFont.getName(), UnInstaller.plainFont.getStyle(), 10 );
		statusLabel.setFont( statusLabelFont );
	}

	public ProgressBar getProgressBar()
	{
		return progressBar;
	}

	private void displayMessages()
	{
		// Null entries are skipped without using a label, so messages [a, null, b] land in labels
		// 0 and 1. Labels past the last message keep their earlier text.
		int labelCounter = 0;
		for( int i = 0; i < messages.size(); i++ )
		{
			String message = (String)messages.elementAt( i );
			if( message != null )
				stepLabels[labelCounter++].setText( message );
		}
	}

	public void layoutComponents()
	{
		int pad = 10;

		LayoutHelper lh = null;

		lh = new LayoutHelper();
		int i = 0;
		// All but the last step label get no vertical weight. The last gets weight 1.0, so extra
		// height collects below it and the steps stay packed at the top.
		for( i = 0; i < stepLabels.length - 1; i++ )
			lh.addComponent( stepLabels[i], 0, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), GridBagConstraints.NORTHWEST, 1.0, 0.0 );
		lh.addComponent( stepLabels[i], 0, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), GridBagConstraints.NORTHWEST, 1.0, 1.0 );

		addComponent( waitLabels[0], 0, 0, 1, 1, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), GridBagConstraints.WEST, 1.0, 0.0 );
		addComponent( waitLabels[1], 0, 1, 1, 1, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), GridBagConstraints.WEST, 1.0, 0.0 );
		// The step list sits in row 2, indented 20 pixels and set 10 pixels below the wait
		// messages.
		addComponent( lh, 0, 2, 1, 1, GridBagConstraints.BOTH, new Insets( pad, ( pad * 2 ), 0, 0 ), GridBagConstraints.CENTER, 1.0, 1.0 );

		addComponent( statusLabel, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets( pad, 0, 0, 0 ), GridBagConstraints.WEST, 1.0, 0.0 );
		addComponent( progressBar, 0, 4, 1, 1, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), GridBagConstraints.CENTER, 0.0, 0.0 );
	}

	public void setMessages( Vector newMessages )
	{
		messages = newMessages;
		displayMessages();
	}

	public void setProgress( int percentage )
	{
		progressBar.setPercentage( percentage );
	}

	public void setStatus( String newStatus )
	{
		statusLabel.setText( newStatus );
	}

	public void advanceStep()
	{
		//highlight the current step and grey out the previous one
		if( currentStep < 0 || currentStep > stepLabels.length )
			return;

		// When currentStep equals the label count, nothing is highlighted and only the last label
		// is greyed. The counter then passes the count, and later calls return at once.
		if( currentStep < stepLabels.length )
		{
			stepLabels[currentStep].setForeground( new Color( 0, 0, 64 ) );
			stepLabels[currentStep].setFont( UnInstaller.boldFont );
			if( AppFlags.altLook )
				stepLabels[currentStep].repaint();
		}

		// From the second call on, the previous step is made plain and disabled, and dark gray
		// under the alternate look. For example, the call with currentStep 2 makes label 2 bold
		// navy and greys label 1.
		if( currentStep > 0 )
		{
			stepLabels[currentStep - 1].setForeground( Color.black );
			stepLabels[currentStep - 1].setEnabled( false );
			stepLabels[currentStep - 1].setFont( UnInstaller.plainFont );

			if( AppFlags.altLook )
			{
				stepLabels[currentStep - 1].setForeground( Color.darkGray );
				stepLabels[currentStep - 1].repaint();
			}
		}
		currentStep++;
	}
}
