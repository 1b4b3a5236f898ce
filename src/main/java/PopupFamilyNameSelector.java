import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

//----------------------------------------------------------------------------------------
//	PopupFamilyNameSelector.java
//----------------------------------------------------------------------------------------
/**
* Displays the popup panel with all of the family names as checkboxes, checking those
* already in use.  This is used to set the filter for families to use in viewing.
*/
//----------------------------------------------------------------------------------------
public class PopupFamilyNameSelector implements ActionListener, ItemListener, WindowListener
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private ProtPlot				prp;
	private ShowScatterPlotPopup	spp;
	private ReadFamilies			rf;

	// POPUP PANEL VISUAL OBJECTS --------------------------------------------------------
	private Frame	  familyNameFrame;
	private Panel	  checkBoxPanel;
	private Panel	  controlPanel;
	private Checkbox  familyANDCheckBox;
	private Checkbox[] familyNameCheckbox;		// ONE FOR EACH FAMILY
	private Button	  closeButton;		// CLOSE THIS POPUP COMPLETELY

	// FAMILY INFORMATION ----------------------------------------------------------------
	private int		nFamilies;
	private String[] familyNames;
	private long[]	familyBits;

	// SORT INDICES AND METHODS ASSOCIATED ---------------------------------------------
	// THE CHECKBOXES ARE IN SORTED ORDER, USE 'namesIdxToSortedIdx' TO TRANSLATE BACK
	private int[] sortedNamesIdx;
	private int[] namesIdxToSortedIdx;
	private int idxSortALL = 0;		// FOR RE-ORDERING CHECKBOXES

	//==========================================================================================
	PopupFamilyNameSelector(ProtPlot prP, ShowScatterPlotPopup spP) {
		prp = prP;
		spp = spP;
		rf  = prp.rf;
		nFamilies  = rf.nFamilies;
		familyNames = rf.familyNames;
		familyBits  = rf.familyBits;

		//*****************************************
		// CREATE THE DIALOG BOX PANEL AND CHECKBOX
		//*****************************************
		familyNameFrame = new Frame();
		familyNameFrame.setLayout(new BorderLayout(1,1));
		familyNameFrame.addWindowListener(this);

		Label titleLbl = new Label("Select one or more families to filter proteins");
		familyNameFrame.add("North", titleLbl);

		checkBoxPanel = new Panel();
		// Because the row count is non-zero, GridLayout ignores the 5 and adds columns as needed:
		// 45 families give 20 rows by 3 columns.
		checkBoxPanel.setLayout(new GridLayout(20, 5, 1, 1));
		familyNameFrame.add("Center", checkBoxPanel);

		//*****************************************
		// CREATE THE CONTROL BUTTONS
		//*****************************************
		controlPanel = new Panel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
		familyNameFrame.add("South", controlPanel);

		familyANDCheckBox = new Checkbox("AND (else OR)", prp.useFamilyANDflag);
		familyANDCheckBox.addItemListener(this);
		controlPanel.add(familyANDCheckBox);

		closeButton = new Button("Close");
		closeButton.addActionListener(this);
		controlPanel.add(closeButton);

		//*****************************************
		// INSERT EACH FAMILY AS A CHECKBOX
		//*****************************************
		familyNameCheckbox = new Checkbox[nFamilies];
		// sortedNamesIdx[i] is the names index of the family shown in checkbox i, so checkbox
		// order is alphabetical while bits stay indexed by name.
		sortedNamesIdx = UtilPRP.bubbleSortIndex(familyNames, nFamilies, true, false);
		namesIdxToSortedIdx = new int[nFamilies];
		for ( int i=0; i <nFamilies; i++)
		{
			int idxSort = sortedNamesIdx[i];
			// The family at names index 0 is the "ALL" entry. Record which checkbox slot it landed
			// in after sorting.
			if (idxSort == 0) { idxSortALL = i; }							// REMEMBER THE "ALL" ROW
			// Maps a names index back to its checkbox slot. It is the inverse of sortedNamesIdx.
			namesIdxToSortedIdx[idxSort] = i;								// REMEMBER THE 'INVERSE' LIST
			familyNameCheckbox[i] = new Checkbox(familyNames[idxSort]);		// CHECKBOX ALREADY SORTED
			checkBoxPanel.add(familyNameCheckbox[i]);
			familyNameCheckbox[i].addItemListener(this);

			// IF THE BIT IS ALREADY SET, THEN CHECK THIS FAMILY NAME
			if ((prp.useFamilyBits & familyBits[idxSort]) != 0L) {
				familyNameCheckbox[i].setState(true);
			}
		}

		//*****************************************
		// SET UP THE POPUP TO SHOW WHERE EXPECTED
		//*****************************************
		familyNameFrame.pack();		// LAY OUT FIRST SO THE SIZE IS KNOWN

		// GET THE CENTER POINT OF THE SCREEN, CENTER THE POPUP DIALOG THERE
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// pack() has already run, so this is the laid-out size and not zero.
		Dimension popupSize = familyNameFrame.getSize();

		// SET LOCATION TO BE STARTING PIXEL (OF DIALOG PANEL) SO IT IS CENTERED
		Point pos = new Point((screen.width - popupSize.width - 100) / 2,
			                  (screen.height - popupSize.height + 20) / 2);
		// Sits 50 px left of and 10 px below true centre. A 400x300 popup on a 1280x1024 screen
		// goes to (390, 372).
		familyNameFrame.setLocation(pos);
		familyNameFrame.show();
	}


	//==========================================================================================
	public void itemStateChanged(ItemEvent e) {
		// Applies one checkbox change to the shared filter state, then redraws the plot. The AND
		// box only flips the combine mode; a family box sets or clears its bit.
		Checkbox itemCB = (Checkbox) e.getSource();
		boolean cbFlag;
		// Stays 0 unless the source is a family checkbox.
		int idxSort=0;
		long bit=0L;

		//************************************************************
		// IF ANY FAMILY NAME CHECKBOX IS CHECKED/UNCHECKED, WE NEED TO
		//	    USE OR REMOVE ITS [unsigned] LONG BIT INTO 'family bits'
		//************************************************************
		if (itemCB == familyANDCheckBox) {
			// Return early so the family mask is left as it is.
			prp.useFamilyANDflag = familyANDCheckBox.getState();
			spp.repaint();
			return;
		}

		for (int i=0; i < nFamilies; i++)
		{
			cbFlag = familyNameCheckbox[i].getState();

			//***************************************************************
			// FOR EACH FAMILY CHECKBOX, ADD OR REMOVE ENTRY FROM THE 'BIT'
			//***************************************************************
			if (itemCB == familyNameCheckbox[i])
			{
				idxSort = sortedNamesIdx[i];
				String msg = (cbFlag) ? "Adding" : "Removing";
				prp.util.showMsg(msg + " Family [" + familyNames[idxSort] + "] from data filter");

				bit = familyBits[idxSort];
				if (cbFlag) {
					prp.useFamilyBits |= bit;		// USE ALL SELECTED FAMILY BITS
				}
				else {
					// -1L - bit equals ~bit, so this clears only that family's bits. For bit = 4,
					// -1 - 4 = -5 = ...11111011.
					prp.useFamilyBits &= (-1L - bit);
				}
			}
		}	// end-for

		//******************************************************
		// IF WE'RE TO USE ALL FAMILIES, CHECK ONLY THE "ALL" BOX
		//	  ELSE UN-CHECK THE "ALL" BOX
		//******************************************************
		if ((prp.useFamilyBits & 1) == 1) {			// ALL FAMILIES SELECTED?
			prp.useFamilyFilterFlag = false;		// DON'T FILTER DATA BY FAMILIES
			prp.useFamilyBits = 1L;					// MAKE SURE FILTER BITS IS SET
			familyNameCheckbox[idxSortALL].setState(true);		// CHECK THE "ALL"
			for (int i=0; i < nFamilies; i++)					// UN-CHECK ALL OTHERS
			{
				if (i != idxSortALL) {
					familyNameCheckbox[i].setState(false);
				}
			}
		}
		else {					// ONE OR MORE FAMILIES SELECTED?
			// This branch is also reached when every box is cleared. The mask is then 0 while
			// filtering stays on.
			prp.useFamilyFilterFlag = true;	// WILL NOW FILTER DATA BY FAMILIES
			familyNameCheckbox[idxSortALL].setState(false);		// UN-CHECK THE "ALL"
		}

		spp.repaint();			// UPDATE THE SCATTER PLOT
	}


	//==========================================================================================
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		//*****************************************
		// IF CLOSE MAIN DIALOG, DO "QUIT" METHOD
		//*****************************************
		if (cmd.equals("Close")) {
			quit();		//      QUIT AND CLEAN UP
		}
	}


	//==========================================================================================
	public void quit() {
		familyNameFrame.dispose();
		// The frame is disposed before the owner's reference is cleared.
		prp.spp.pfns = null;		// REMEMBER THERE IS PANEL NO LONGER
	}

	//----------------------------------------------------------
	public void windowClosing(WindowEvent e) {
		// The window's close box does the same cleanup as the Close button.
		quit();		//      QUIT AND CLEAN UP
	}
	public void windowClosed(WindowEvent e) { }
	public void windowOpened(WindowEvent e) {}
	public void windowActivated(WindowEvent e) { }
	public void windowDeactivated(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
}
