import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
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
//	PopupPRPlistSelector.java
//----------------------------------------------------------------------------------------
public class PopupPRPlistSelector implements ActionListener, ItemListener, WindowListener
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private static ProtPlot				prp;
	/**
	 * Static, so every instance shares these. Building a new selector rebinds them for any popup
	 * still open.
	 */
	private static ShowScatterPlotPopup spp;

	// SAMPLE SELECTOR TYPE FLAGS --------------------------------------------------------
	public static final int SEL_CUR_SAMPLE  	= 1;	// CURRENT SAMPLE
	public static final int SEL_X_SAMPLE		= 2;	// X SAMPLE (SINGLE OR SET)
	public static final int SEL_Y_SAMPLE		= 3;	// Y SAMPLE (SINGLE OR SET)
	public static final int SEL_EP_SAMPLES		= 4;	// EXPRESSION SAMPLES

	// POPUP PANEL VISUAL OBJECTS --------------------------------------------------------
	private Frame	  prpListFrame;				// SELECT NEW CURRENT SAMPLE
	private Panel	  checkBoxPanel;			// PANEL TO HOLD CHECKBOXES
	private Panel	  controlPanel;				// PANEL TO HOLD CONTROLS
	private Checkbox  allowXYsetsCheckBox;		// SET "X" OR "Y" TO BE SETS
	private Checkbox  prpListANDCheckBox;		// USE ALL AS "AND" ELSE "OR"
	private Checkbox[] prpListNameCheckbox;		// ONE FOR EACH SAMPLE
	private Button	  setAllButton;				// SET ALL TO ON
	private Button	  clearAllButton;			// CLEAR ALL TO OFF
	private Button	  setNormalButton;			// SET NORMAL SET ON
	private Button	  setPrecancerButton;		// SET PRECANCER SET ON
	private Button	  setCancerButton;			// SET CANCER SET ON
	private Button	  closeButton;				// CLOSE THIS POPUP COMPLETELY

	// STATE FLAG VARIABLES --------------------------------------------------------------
	private int		selType;					// SELECTION TYPE: "CUR, X, Y, EP"
	private int		oldSample;					// CUR SAMPLE AT START OF POPUP
	private boolean[]  oldSampleList;			// LIST TO REVERT TO OF SAMPLES

	// SAMPLE SELECTION FLAGS ------------------------------------------------------------
	public boolean ok;								// STARTS FALSE
	public int  selSample;							// CURRENTLY SELECTED CHECKBOX SAMPLE
	public boolean[] sampleList;					// LIST OF SAMPLES FOR "SET" TO CHECK IF SELECTED
	public boolean allowSetsFlag;					// CAN SELECT MULTIPLE SAMPLES FOR X AND Y

	//==========================================================================================
	PopupPRPlistSelector(ProtPlot prP, ShowScatterPlotPopup spP, int selType, int curSample, boolean[] curSampleList, boolean allowSetsFlag)
	{
		// Builds and shows the sample picker for one selection type. prp.nPRPs must be at most
		// 250, and curSampleList must hold at least nPRPs entries.
		prp = prP;
		spp = spP;
		this.selType  = selType;			// CURRENT, X, OR Y
		oldSample     = curSample;			// ORIGINAL CUR SAMPLE
		oldSampleList = curSampleList;		// ORIGINAL SAMPLE LIST
		this.allowSetsFlag = allowSetsFlag;	// APPLIES TO "X" AND "Y" SELECTS
		ok = false;
		selSample = -1;

		// Fixed size of 250, the same as the checkbox and index arrays below.
		sampleList = new boolean[250];
		for (int i=0; i < prp.nPRPs; i++) {
			// Edits go to this copy first. Once it is assigned into prp, though, later clicks
			// write straight into prp's list, because the array is shared and not copied.
			sampleList[i] = curSampleList[i];	// MAKE LOCAL COPY TO CHANGE AS USER SELECTS
		}

		String title = "";
		switch (selType)
		{
			case SEL_CUR_SAMPLE: title = "Select new current sample"; break;
			case SEL_X_SAMPLE:	 title = "Select new X sample or X-set of samples"; break;
			case SEL_Y_SAMPLE:	 title = "Select new Y sample or Y-set of samples"; break;
			case SEL_EP_SAMPLES: title = "Select one or more samples to define 'Expression Profile'"; break;
			default:			 title = "Select new sample"; break;
		}

		//*****************************************
		// CREATE THE DIALOG BOX PANEL AND CHECKBOX
		//*****************************************
		prpListFrame = new Frame();
		prpListFrame.setLayout(new BorderLayout(1,1));
		prpListFrame.addWindowListener(this);

		Label titleLbl = new Label(title);
		prpListFrame.add("North", titleLbl);

		checkBoxPanel = new Panel();
		// Fifteen fixed rows, with columns added as needed: 40 samples give 3 columns.
		checkBoxPanel.setLayout(new GridLayout(15, 3, 1, 1));
		prpListFrame.add("Center", checkBoxPanel);

		//*****************************************
		// CREATE THE CONTROL BUTTONS
		//*****************************************
		controlPanel = new Panel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		prpListFrame.add("South", controlPanel);

		//*****************************************
		// ADD THE "X" OR "Y" 'SET' CHECKBOX
		//*****************************************
		if (selType == SEL_X_SAMPLE)
		{
			allowXYsetsCheckBox = new Checkbox("Define X-set else single X sample");
			allowXYsetsCheckBox.addItemListener(this);
			controlPanel.add(allowXYsetsCheckBox);
			// AWT setState fires no item event, so setting the state after adding the listener
			// does not call itemStateChanged.
			allowXYsetsCheckBox.setState(allowSetsFlag);
		}
		else if (selType == SEL_Y_SAMPLE)
		{
			allowXYsetsCheckBox = new Checkbox("Define Y-set else single Y sample");
			allowXYsetsCheckBox.addItemListener(this);
			controlPanel.add(allowXYsetsCheckBox);
			allowXYsetsCheckBox.setState(allowSetsFlag);
		}

		//*****************************************
		// ADD THE SET ALL, CLEAR ALL, SET SOMETHING
		//*****************************************
		if (selType != SEL_CUR_SAMPLE)
		{
			setAllButton = new Button("Set all");
			setAllButton.addActionListener(this);
			controlPanel.add(setAllButton);

			clearAllButton = new Button("Clear all");
			clearAllButton.addActionListener(this);
			controlPanel.add(clearAllButton);

			setNormalButton = new Button("Set 'normal'");
			setNormalButton.addActionListener(this);
			controlPanel.add(setNormalButton);

			setPrecancerButton = new Button("Set 'precancer'");
			setPrecancerButton.addActionListener(this);
			controlPanel.add(setPrecancerButton);

			setCancerButton = new Button("Set 'cancer'");
			setCancerButton.addActionListener(this);
			controlPanel.add(setCancerButton);
		}

		// ENABLE/DISABLE THE SET BUTTONS ACCORDING TO TYPE
		if (selType == SEL_CUR_SAMPLE) {
			setGroupButtonsEnable(true);
		}
		else if (selType == SEL_X_SAMPLE || selType == SEL_Y_SAMPLE) {
			setGroupButtonsEnable(allowSetsFlag);
		}

		//*****************************************
		// ADD THE CLOSE BUTTON LAST
		//*****************************************
		closeButton = new Button("Close");
		closeButton.addActionListener(this);
		controlPanel.add(closeButton);

		//*****************************************
		// INSERT EACH SAMPLE AS A CHECKBOX
		//*****************************************
		prpListNameCheckbox = new Checkbox[250];
		for (int i=0; i < prp.nPRPs; i++)
		{
			prpListNameCheckbox[i] = new Checkbox(prp.prpNames[i]);
			checkBoxPanel.add(prpListNameCheckbox[i]);
			prpListNameCheckbox[i].addItemListener(this);

			//***********************************************
			// IF THIS IS CHOOSING A "SINGLE" SAMPLE, WE NEED
			//		TO LIMIT 'TRUE' STATE TO "curSample"
			//***********************************************
			boolean isSingle = (selType == SEL_CUR_SAMPLE || (!allowSetsFlag && (selType == SEL_X_SAMPLE || selType == SEL_Y_SAMPLE)));
			boolean flag = ((isSingle && i==curSample) || !isSingle);		// CURRENT OR NO RESTRICTIONS
			flag = (flag && curSampleList[i]);								// ONLY IF IT'S IN THE LIST

			if (flag) {
				prpListNameCheckbox[i].setState(true);
			}
		}

		//*****************************************
		// MARK SAMPLES WITH MANY PROTEINS
		//*****************************************
		setProteinsPerSampleScodeLabels();

		//*****************************************
		// SET UP THE POPUP TO SHOW WHERE EXPECTED
		//*****************************************
		prpListFrame.pack();		// LAY OUT FIRST SO THE SIZE IS KNOWN

		// GET THE CENTER POINT OF THE SCREEN, CENTER THE POPUP DIALOG THERE
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension popupSize = prpListFrame.getSize();

		// SET LOCATION TO BE STARTING PIXEL (OF DIALOG PANEL) SO IT IS CENTERED
		Point pos = new Point((screen.width - popupSize.width - 100) / 2,
			                  (screen.height - popupSize.height + 20) / 2);
		prpListFrame.setLocation(pos);
		prpListFrame.show();

	}

	//==========================================================================================
	// Appends " [>S]" to each sample label whose protein count reaches the threshold
	public void setProteinsPerSampleScodeLabels() {
		for (int i=0; i < prp.nPRPs; i++)
		{
			int nbrProteins = prp.nbrProteins[i];
			// A sample is marked when its protein count is at or above the threshold, not only
			// above it.
			String Scode = (nbrProteins >= prp.thresholdSproteins) ? " [>S]" : "";
			String sLbl = "" + prp.prpNames[i] + Scode;
			prpListNameCheckbox[i].setLabel(sLbl);
		}
		prpListFrame.repaint();
	}

	//==========================================================================================
	public void setGroupButtonsEnable(boolean flag) {
		// The buttons are all created together, so one null check covers all five.
		if (setAllButton != null) {
			setAllButton.setEnabled(flag);
			clearAllButton.setEnabled(flag);
			setNormalButton.setEnabled(flag);
			setPrecancerButton.setEnabled(flag);
			setCancerButton.setEnabled(flag);
		}
	}

	//==========================================================================================
	public void itemStateChanged(ItemEvent e) {
		// Handles one checkbox click and pushes the result into prp for the active selection type.
		// The scatter plot is redrawn on every event.
		Checkbox itemCB = (Checkbox) e.getSource();

		//************************************************************
		// IF THE "SET" CHECKBOX CHANGED, SWITCH BETWEEN SET AND SINGLE
		//************************************************************
		if (allowXYsetsCheckBox == itemCB) {
			if (selType == SEL_X_SAMPLE || selType == SEL_Y_SAMPLE) {
				allowSetsFlag = itemCB.getState();
				setGroupButtonsEnable(allowSetsFlag);
			}
			spp.dwSP.updateScatterPlot();
			return;
		}

		//*********************************************************
		// FOR EACH SAMPLE CHECKBOX, CHECK IF SAMPLE WAS SELECTED
		//*********************************************************
		for (int i=0; i < prp.nPRPs; i++)
		{
			if (itemCB == prpListNameCheckbox[i])
			{
				boolean flag = prpListNameCheckbox[i].getState();

				//****************************************************************
				// IF NEW SAMPLE, UNCHECK ALL THE PRIOR ONES, CHECK THE NEW ONE
				//****************************************************************
				if (selType == SEL_CUR_SAMPLE ||
					(!allowSetsFlag && (selType == SEL_X_SAMPLE || selType == SEL_Y_SAMPLE)))
				{
					for (int j=0; j < prp.nPRPs; j++) {
						prpListNameCheckbox[j].setState(false);
					}
				}

				// Unchecking a box yields -1. The current, X and Y cases then change nothing.
				selSample = flag ? i : -1;
				sampleList[i] = flag;
				prpListNameCheckbox[i].setState(flag);

				switch (selType)
				{
					case SEL_CUR_SAMPLE:
						if (selSample != -1) {
							prp.curSample = selSample;					// SAVE NEW CUR SAMPLE
							prp.curSampleNameFile = prp.prpNames[prp.curSample];
							prp.util.showMsg(" Setting current sample to [" + prp.curSampleNameFile + "]");
							prp.spp.dwSP.setNewDraw2DprotPlot();
						}
						break;

					case SEL_X_SAMPLE:
					{
						if (selSample != -1) {
							// Set mode is decided by the live allowSetsFlag, so the set checkbox
							// can switch modes while the popup is open.
							if (allowSetsFlag) {					// IF SETS ALLOWED, SET IS LIST PASSED IN
								prp.sampleXlist = sampleList;
								prp.recalcXYsampleIdxLists();
								prp.util.showMsg(" Setting X sample set to " + prp.nSampleXlist + " samples");
							} else {
								prp.sampleX = selSample;		// SAVE NEW X SAMPLE
								prp.util.showMsg(" Setting X sample to [" + prp.prpNames[prp.sampleX] + "]");
							}
							prp.spp.dwSP.setNewDraw2DprotPlot();
						}
						break;
					}

					case SEL_Y_SAMPLE:
					{
						if (selSample != -1) {
							if (allowSetsFlag) {					// IF SETS ALLOWED, SET IS LIST PASSED IN
								prp.sampleYlist = sampleList;
								prp.recalcXYsampleIdxLists();
								prp.util.showMsg(" Setting Y sample set to " + prp.nSampleYlist + " samples");
							} else {
								prp.sampleY = selSample;		// SAVE NEW Y SAMPLE
								prp.util.showMsg(" Setting Y sample to [" + prp.prpNames[prp.sampleY] + "]");
							}
							prp.spp.dwSP.setNewDraw2DprotPlot();
						}
						break;
					}

					// Expression-profile selection has no -1 guard, so removing a sample is
					// applied too.
					case SEL_EP_SAMPLES:
						prp.sampleEPlist = sampleList;
						prp.recalcEPsampleIdxLists();
						prp.util.showMsg(" Changed Expression Profile list of samples");
						prp.spp.dwSP.setNewDraw2DprotPlot();
						break;

					default:
						break;
				}

				// CLEAR THE TEXT ON YOUR WAY OUT
				prp.util.showMsg2("", Color.black, Color.white);
				prp.util.showMsg3("", Color.black, Color.white);
			}
		}	// end-for

		spp.dwSP.updateScatterPlot();
	}


	//==========================================================================================
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();

		//*****************************************
		// IF SET ALL, CHECK ALL THE CHECKBOXES
		//*****************************************
		if (cmd.equals("Set all"))
		{
			// Only the first nPRPs entries are touched. The group actions then store the result
			// through saveSamplesList.
			for (int i=0; i < prp.nPRPs; i++)
			{
				prpListNameCheckbox[i].setState(true);
				sampleList[i] = true;
			}
			saveSamplesList();
			return;
		}

		//*****************************************
		// IF CLEAR ALL, CLEAR THE CHECKBOXES
		//*****************************************
		if (cmd.equals("Clear all"))
		{
			for (int i=0; i < prp.nPRPs; i++)
			{
				prpListNameCheckbox[i].setState(false);
				sampleList[i] = false;
			}
			saveSamplesList();
			return;
		}

		//*****************************************
		// IF SET NORMAL, CHECK ONLY 'NORMAL' SAMPLES
		//*****************************************
		if (cmd.equals("Set 'normal'"))
		{
			// The leading space keeps " cancer" from matching inside "precancer": "x precancer"
			// does not contain " cancer".
			String normList[] = prp.fil.getSampleListBySubstring(" normal");	// USES AT LEAST ONE LEADING SPACE
			for (int i=0; i < prp.nPRPs; i++)
			{
				boolean in = UtilPRP.isNameInList(normList, prp.prpNames[i]);
				prpListNameCheckbox[i].setState(in);
				sampleList[i] = in;
			}
			saveSamplesList();
			return;
		}

		//*****************************************
		// IF SET PRECANCER, CHECK ONLY 'PRECANCER' SAMPLES
		//*****************************************
		if (cmd.equals("Set 'precancer'"))
		{
			String precancerList[] = prp.fil.getSampleListBySubstring(" precancer");	// USES AT LEAST ONE LEADING SPACE
			for (int i=0; i < prp.nPRPs; i++)
			{
				boolean in = UtilPRP.isNameInList(precancerList, prp.prpNames[i]);
				prpListNameCheckbox[i].setState(in);
				sampleList[i] = in;
			}
			saveSamplesList();
			return;
		}

		//*****************************************
		// IF SET CANCER, CHECK ONLY 'CANCER' SAMPLES
		//*****************************************
		if (cmd.equals("Set 'cancer'"))
		{
			String cancerList[] = prp.fil.getSampleListBySubstring(" cancer");	// USES AT LEAST ONE LEADING SPACE
			for (int i=0; i < prp.nPRPs; i++)
			{
				boolean in = UtilPRP.isNameInList(cancerList, prp.prpNames[i]);
				prpListNameCheckbox[i].setState(in);
				sampleList[i] = in;
			}
			saveSamplesList();
			return;
		}

		//*****************************************
		// IF CLOSE MAIN DIALOG, DO "QUIT" METHOD
		//*****************************************
		if (cmd.equals("Close")) {
			// Store the final selection before the frame goes away.
			saveSamplesList();
			quit();		//      QUIT AND CLEAN UP
		}

	}	// end-actionPerformed


	//==========================================================================================
	public void saveSamplesList() {
		// Builds an ascending index list of the checked samples. A list true at 0, 2 and 5 gives
		// idxList {0,2,5} and nUsed = 3. A fresh array is made on each call.
		int	nUsed = 0;
		int[] idxList = new int[250];
		for (int i=0; i < prp.nPRPs; i++)
		{
			if (sampleList[i]) {
				idxList[nUsed] = i;
				nUsed++;
			}
		}

		// X and Y are stored only in set mode. The current-sample selection stores nothing here.
		switch (selType)
		{
			case SEL_X_SAMPLE:
			{
				if (allowSetsFlag) {
					prp.sampleXlist		= sampleList;
					prp.idxSampleXlist	= idxList;
					prp.nSampleXlist	= nUsed;
				}
				break;
			}
			case SEL_Y_SAMPLE:
			{
				if (allowSetsFlag) {
					prp.sampleYlist		= sampleList;
					prp.idxSampleYlist	= idxList;
					prp.nSampleYlist	= nUsed;
				}
				break;
			}
			case SEL_EP_SAMPLES:
			{
				prp.sampleEPlist	= sampleList;	// SAVE true/false LIST
				prp.idxSampleEPlist	= idxList;		// SAVE INDEX LIST
				prp.nSampleEPlist	= nUsed;
				break;
			}
		}
	}

	//==========================================================================================
	public void quit() {
		// The owner's reference is cleared before the frame is disposed.
		prp.spp.ppns = null;			// REMEMBER THIS IS NO LONGER "VISIBLE"
		prpListFrame.dispose();
	}

	//----------------------------------------------------------
	public void windowClosing(WindowEvent e) {
		quit();		//      QUIT AND CLEAN UP
	}
	public void windowClosed(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
}
