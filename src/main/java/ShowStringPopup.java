/*
 * Shows a block of report text in its own read-only window with "Save As" and "Close" buttons, and
 * the window appears as soon as it is constructed. updateText can later replace the text and title
 * in place. "Save As" writes whatever the text area holds at that moment to a file chosen in a
 * save dialog, and reports success or failure on the first status line. "Close" and the window's
 * close box both go through quit, which disposes the window and clears ProtPlot.rptPopup only if
 * that static still points at this window.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

//----------------------------------------------------------------------------------------
//	ShowStringPopup.java
//----------------------------------------------------------------------------------------
/**
* One report window: the report text with "Save As" and "Close" buttons.
*/
//----------------------------------------------------------------------------------------
public class ShowStringPopup extends Frame implements ActionListener
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private ProtPlot prp;
	/**
	 * File name preset in the save dialog; the user can still change it there.
	 */
	private String	 defTxtFile;

	// --- REPORT ---
	public String	 rptType;
	private TextArea textArea;

	//==========================================================================================
	ShowStringPopup(ProtPlot prp, String rptType, String text, int nRows, int nCols, String title,
					String defTxtFile, int scrollbars)
	{
		this.prp = prp;
		this.rptType = rptType;
		this.defTxtFile = defTxtFile;
		// Only the text before the first newline becomes the title, so "Report\nmore" gives
		// "Report".
		setTitle(firstLine(title));
		setLayout(new BorderLayout(1,1));

		// The text area is read-only, and its current text is exactly what "Save As" writes, so
		// updateText also changes what gets saved.
		textArea = new TextArea(text, nRows, nCols, scrollbars);
		textArea.setEditable(false);
		add("Center", textArea);

		//*****************************************
		// CREATE THE CONTROL BUTTONS
		//*****************************************
		Panel controlPanel = new Panel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
		add("South", controlPanel);
		// Each button's label is also its action command, so actionPerformed compares against
		// these same strings and both places must change together.
		for (String label : new String[] {"Save As", "Close"})
		{
			Button button = new Button(label);
			button.addActionListener(this);
			controlPanel.add(button);
		}

		// Closing the window goes through quit so the shared ProtPlot.rptPopup reference is
		// cleared as well as the window being disposed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { quit(); }
		});
		pack();
		setVisible(true);
	}

	//==========================================================================================
	private static String firstLine(String title)
	{
		// title must not be null; with no newline the whole title is returned.
		int k = title.indexOf('\n');
		return (k < 0) ? title : title.substring(0, k);
	}

	//==========================================================================================
	public void updateText(String text, String title)
	{
		textArea.setText(text);
		setTitle(firstLine(title));
	}

	//==========================================================================================
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals("Save As")) {
			FileDialog fd = new FileDialog(this, "Save report as", FileDialog.SAVE);
			fd.setFile(defTxtFile);
			fd.setVisible(true);
			// getFile is null when the dialog is cancelled, and then nothing is written.
			if (fd.getFile() != null) {
				File file = new File(fd.getDirectory(), fd.getFile());
				try {
					// Writes the text as UTF-8 and replaces any existing file of that name.
					Files.writeString(file.toPath(), textArea.getText());
					prp.util.showMsg(" Saved report to [" + file + "]");
				}
				catch (IOException ex) {
					// A write failure is shown in red on the status line instead of being thrown
					// on to the caller.
					prp.util.showMsg(" Could not save report to [" + file + "]: " + ex.getMessage(), Color.red, Color.white);
				}
			}
		}
		else if (cmd.equals("Close")) {
			quit();
		}
	}

	//==========================================================================================
	public void quit()
	{
		dispose();
		// The reference is cleared only when it still names this window, so closing an older popup
		// leaves a newer one registered.
		if (ProtPlot.rptPopup == this) ProtPlot.rptPopup = null;
	}
}
