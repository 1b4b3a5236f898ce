/*
 * Builds an AWT frame with four 80-column status text fields and Hide/Quit buttons, placed from
 * the screen and packed sizes and shown or hidden as the constructor asks. Hide and the
 * window-close box both go through setStatusWindowVisible, which keeps prp.statusAreaIsVisibleFlag
 * and the scatter popup's status checkbox matched to the frame's visibility. Quit hands off to
 * prp.quit(). The text fields are public, so messages can be written into them from outside.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

//----------------------------------------------------------------------------------------
//	PopupStatusWindow.java
//----------------------------------------------------------------------------------------
/**
* Displays a popup window with four status message lines and "Hide" and "Quit" buttons.
*/
//----------------------------------------------------------------------------------------
public class PopupStatusWindow extends Frame implements ActionListener, WindowListener {
	private ProtPlot prp;

	// POPUP PANEL VISUAL OBJECTS --------------------------------------------------------
	private Panel	  controlPanel;
	private Button	  hideButton;
	private Button	  quitButton;
	public  TextField txtField1;
	public  TextField txtField2;
	public  TextField txtField3;
	public  TextField txtField4;

	//==========================================================================================
	PopupStatusWindow(ProtPlot prp, boolean isVisible)	{
		this.prp = prp;
		setLayout(new BorderLayout(1,1));
		addWindowListener(this);

		//*****************************************
		// CREATE THE STATUS MESSAGE PANEL AREAS
		//*****************************************
		Label titleLbl = new Label("ProtPlot Status Window");
		add("North", titleLbl);

		// The 80 columns set each field's preferred width, which pack() then uses to size the
		// frame.
		txtField1 = new TextField("", 80);
		txtField2 = new TextField("", 80);
		txtField3 = new TextField("", 80);
		txtField4 = new TextField("", 80);
		txtField1.setText("");
		txtField2.setText("");
		txtField3.setText("");
		txtField4.setText("");
		txtField1.setForeground(Color.black);
		txtField2.setForeground(Color.black);
		txtField3.setForeground(Color.black);
		txtField4.setForeground(Color.black);
		txtField1.setBackground(Color.white);
		txtField2.setBackground(Color.white);
		txtField3.setBackground(Color.white);
		txtField4.setBackground(Color.white);

		Panel statusPanel = new Panel();
		// Four rows by one column stacks the fields one per row at equal heights.
		statusPanel.setLayout(new GridLayout(4, 1, 1, 1));
		statusPanel.add(txtField1);
		statusPanel.add(txtField2);
		statusPanel.add(txtField3);
		statusPanel.add(txtField4);
		add("Center", statusPanel);

		//*****************************************
		// CREATE THE CONTROL BUTTONS
		//*****************************************
		controlPanel = new Panel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
		add("South", controlPanel);

		hideButton = new Button("Hide");
		hideButton.addActionListener(this);
		controlPanel.add(hideButton);

		quitButton = new Button("Quit");
		quitButton.addActionListener(this);
		controlPanel.add(quitButton);

		//*****************************************
		// SET UP THE POPUP TO SHOW WHERE EXPECTED
		//*****************************************
		pack();		// LAY OUT FIRST SO THE SIZE IS KNOWN

		// GET THE SCREEN SIZE TO PLACE THE POPUP
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension popupSize = this.getSize();

		// SET LOCATION TO BE STARTING PIXEL (OF DIALOG PANEL)
		Point pos = new Point( (int)(screen.width - 1.5 * popupSize.width) / 2,
				               (screen.height - 5 * popupSize.height) / 2);
		setLocation(pos);
		// Unlike setStatusWindowVisible, this does not update prp.statusAreaIsVisibleFlag or the
		// status checkbox.
		setVisible(isVisible);
	}

	//==========================================================================================
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		// Matching relies on the action command defaulting to the button label, so renaming a
		// button also requires changing these strings.
		if (cmd.equals("Hide")) {
			setStatusWindowVisible(false);
		}
		else if (cmd.equals("Quit")) {
			prp.quit();
		}
	}

	public void disableQuitButton() {
		// The button is removed from the panel rather than disabled, and nothing here adds it
		// back.
		controlPanel.remove(quitButton);
	}

	public void setStatusWindowVisible(boolean flag)
	{
		this.setVisible(flag);
		prp.statusAreaIsVisibleFlag = flag;
		// The checkbox sync is skipped while spp or its statusCheckBox is still null, so this can
		// run before the scatter popup exists.
		if (prp.spp != null && prp.spp.statusCheckBox != null) {
			prp.spp.statusCheckBox.setState(flag);
		}
	}

	//----------------------------------------------------------------
	public void windowClosing(WindowEvent e) {
		// Closing the window only hides it, the same as Hide, so the frame survives to be shown
		// again.
		setStatusWindowVisible(false);
	}
	public void windowOpened(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
}
