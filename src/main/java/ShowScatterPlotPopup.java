/*
 * The main window: it turns menu, choice, checkbox and text-field events into changes of the
 * shared ProtPlot flags, sample selections and thresholds, then calls updateScatterPlot to filter
 * again, redraw and update the report. Menu items are routed by the action command "Menu:Label",
 * and Filter checkbox items by their label. The FILTER_ITEMS labels therefore act as keys that
 * must match the cases in filterFlag and itemStateChanged. Keeping at most one sample selector
 * open is handled here. The repaint override makes any popup's repaint() call refilter as well.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

//----------------------------------------------------------------------------------------
//	ShowScatterPlotPopup.java
//----------------------------------------------------------------------------------------
/**
* The main window: menus File, Select, Filter and Reports, the plot, and a bottom panel with
* the mode, the S, N and p-value thresholds and the status window checkbox.
*/
//----------------------------------------------------------------------------------------
public class ShowScatterPlotPopup extends Frame implements ActionListener, ItemListener
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private ProtPlot prp;

	// --- OPEN POPUPS AND THE PLOT ---
	public PopupFamilyNameSelector pfns;
	/**
	 * The open sample selector; openSampleSelector closes it before making a new one.
	 */
	public PopupPRPlistSelector	   ppns;
	public DrawScatterPlot		   dwSP;

	// --- BOTTOM PANEL ---
	public Checkbox	   statusCheckBox;
	/**
	 * The order of its items is the mode index that itemStateChanged maps to flags.
	 */
	private Choice	   modeChoice;
	private TextField  sThresholdField;
	private TextField  nThresholdField;
	private TextField  pValueField;

	// --- FILTER MENU ---
	private static final String[] FILTER_ITEMS = {
		"Filter by X-Y sets t-test", "Filter by X-Y sets KS-test", "Filter by X-Y sets missing proteins",
		"Filter by requiring at least N samples", "Filter by requiring at most N samples",
		"Sort reports ascending", "Auto-update report" };

	//==========================================================================================
	ShowScatterPlotPopup(ProtPlot prp)
	{
		this.prp = prp;
		setTitle("ProtPlot [" + ProtPlot.stateName + "]");
		setLayout(new BorderLayout(1,1));

		//*****************************************
		// CREATE THE MENUS
		//*****************************************
		MenuBar menuBar = new MenuBar();
		// Each item's action command is "Menu:Label".
		menuBar.add(makeMenu("File", new String[] {"Quit"}));
		menuBar.add(makeMenu("Select", new String[] {"Current sample", "X sample or X-set",
			"Y sample or Y-set", "Expression Profile samples", "Families"}));
		Menu filterMenu = new Menu("Filter");
		for (String label : FILTER_ITEMS)
		{
			// Each item starts checked according to the matching flag, looked up by its label.
			CheckboxMenuItem item = new CheckboxMenuItem(label, filterFlag(label));
			item.addItemListener(this);
			filterMenu.add(item);
		}
		menuBar.add(filterMenu);
		// "Expression Profile samples" appears in both Select and Reports; the menu prefix in the
		// action command keeps the two apart.
		menuBar.add(makeMenu("Reports", new String[] {"Filtered proteins",
			"Expression profiles of filtered proteins", "X-Y or EP sets missing proteins",
			"Expression Profile samples", "Proteins similar to current protein", "Sample assignments",
			"Sample numbers", "State"}));
		setMenuBar(menuBar);

		//*****************************************
		// THE PLOT
		//*****************************************
		dwSP = new DrawScatterPlot(prp);
		add("Center", dwSP);

		//*****************************************
		// THE BOTTOM PANEL
		//*****************************************
		Panel controlPanel = new Panel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 6, 4));
		add("South", controlPanel);

		modeChoice = new Choice();
		modeChoice.add("Current sample");
		modeChoice.add("Ratio X/Y samples");
		modeChoice.add("Ratio X/Y sets");
		modeChoice.add("Expression Profile set");
		modeChoice.addItemListener(this);
		controlPanel.add(modeChoice);

		// The fields start with the current threshold values.
		sThresholdField = addThresholdField(controlPanel, "S", "" + prp.thresholdSproteins);
		nThresholdField = addThresholdField(controlPanel, "N", "" + prp.thresholdNsamples);
		pValueField		= addThresholdField(controlPanel, "p-value", "" + prp.pValueThr);

		statusCheckBox = new Checkbox("Status window", prp.statusAreaIsVisibleFlag);
		statusCheckBox.addItemListener(this);
		controlPanel.add(statusCheckBox);

		addWindowListener(new WindowAdapter() {
			// Closing the main window ends the whole program.
			public void windowClosing(WindowEvent e) { ShowScatterPlotPopup.this.prp.quit(); }
		});
		pack();
		// Placed 10 pixels below the status window, which must already exist.
		setLocation(prp.statusPopup.getX(), prp.statusPopup.getY() + prp.statusPopup.getHeight() + 10);	// BELOW THE STATUS WINDOW
		setVisible(true);
		// The first filter and draw happen once the window is visible.
		dwSP.updateScatterPlot();
	}

	//==========================================================================================
	private Menu makeMenu(String name, String[] labels)
	{
		Menu menu = new Menu(name);
		for (String label : labels)
		{
			MenuItem item = new MenuItem(label);
			item.setActionCommand(name + ":" + label);
			item.addActionListener(this);
			menu.add(item);
		}
		return menu;
	}

	//==========================================================================================
	private TextField addThresholdField(Panel panel, String label, String value)
	{
		TextField field = new TextField(value, 5);
		// A TextField fires its action event when Enter is pressed.
		field.addActionListener(this);
		panel.add(new Label(label));
		panel.add(field);
		return field;
	}

	//==========================================================================================
	// Also applies the filter, so that popups calling repaint() redraw with it
	public void repaint()
	{
		// dwSP is null until the constructor creates the plot, so calls made before then only
		// repaint the window.
		super.repaint();
		if (dwSP != null) dwSP.updateScatterPlot();
	}

	//==========================================================================================
	private boolean filterFlag(String label)
	{
		switch (label)
		{
			case "Filter by X-Y sets t-test":				return prp.useFilterByXYtTestFlag;
			case "Filter by X-Y sets KS-test":				return prp.useFilterByXY_KStestFlag;
			case "Filter by X-Y sets missing proteins":		return prp.useFilterByXYsetMissingProteinsFlag;
			case "Filter by requiring at least N samples":	return prp.requireAtLeastNsamplesFlag;
			case "Filter by requiring at most N samples":	return prp.requireAtMostNsamplesFlag;
			case "Sort reports ascending":					return prp.sortAssendingFlag;
			// Any label not matched above is treated as "Auto-update report".
			default:										return prp.autoUpdateFlag;
		}
	}

	//==========================================================================================
	public void itemStateChanged(ItemEvent e)
	{
		Object src = e.getSource();
		boolean state = (e.getStateChange() == ItemEvent.SELECTED);

		if (src == statusCheckBox) {
			// The status checkbox returns early and does not refilter.
			prp.statusPopup.setStatusWindowVisible(state);
			return;
		}

		//*****************************************
		// MODE: CURRENT, RATIO, RATIO OF SETS, EP SET
		//*****************************************
		if (src == modeChoice) {
			int mode = modeChoice.getSelectedIndex();
			// Index 0 is the current sample, 1 the ratio of two samples, 2 the ratio of sets (both
			// the ratio and X-Y flags), and 3 the EP set.
			prp.useRatioModeFlag	 = (mode == 1 || mode == 2);
			prp.useXYsetDataFlag	 = (mode == 2);
			prp.useEPsetExprModeFlag = (mode == 3);
			prp.util.showMsg(" Mode: " + modeChoice.getSelectedItem());
		}

		//*****************************************
		// FILTER MENU CHECKBOX ITEMS
		//*****************************************
		else if (src instanceof CheckboxMenuItem) {
			switch (((CheckboxMenuItem) src).getLabel())
			{
				case "Filter by X-Y sets t-test":				prp.useFilterByXYtTestFlag = state; break;
				case "Filter by X-Y sets KS-test":				prp.useFilterByXY_KStestFlag = state; break;
				case "Filter by X-Y sets missing proteins":		prp.useFilterByXYsetMissingProteinsFlag = state; break;
				case "Filter by requiring at least N samples":	prp.requireAtLeastNsamplesFlag = state; break;
				case "Filter by requiring at most N samples":	prp.requireAtMostNsamplesFlag = state; break;
				case "Sort reports ascending":					prp.sortAssendingFlag = state; break;
				default:										prp.autoUpdateFlag = state; break;
			}
		}
		// Refilters after a mode or filter change.
		dwSP.updateScatterPlot();
	}

	//==========================================================================================
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		// Enter in a threshold field is handled separately from the menu commands.
		if (src == sThresholdField || src == nThresholdField || src == pValueField) {
			applyThreshold((TextField) src);
			return;
		}

		String cmd = e.getActionCommand();
		switch (cmd)
		{
			case "File:Quit":							prp.quit(); break;

			//*****************************************
			// SELECT MENU
			//*****************************************
			case "Select:Current sample":
				openSampleSelector(PopupPRPlistSelector.SEL_CUR_SAMPLE, prp.curSample, null); break;
			case "Select:X sample or X-set":
				openSampleSelector(PopupPRPlistSelector.SEL_X_SAMPLE, prp.sampleX,
								   prp.useXYsetDataFlag ? prp.sampleXlist : null); break;
			case "Select:Y sample or Y-set":
				openSampleSelector(PopupPRPlistSelector.SEL_Y_SAMPLE, prp.sampleY,
								   prp.useXYsetDataFlag ? prp.sampleYlist : null); break;
			case "Select:Expression Profile samples":
				// The EP selector always receives the current EP list.
				openSampleSelector(PopupPRPlistSelector.SEL_EP_SAMPLES, prp.curSample, prp.sampleEPlist); break;
			case "Select:Families":
				// The family selector is created only when none is recorded in pfns.
				if (pfns == null) pfns = new PopupFamilyNameSelector(prp, this);
				break;

			//*****************************************
			// REPORTS MENU
			//*****************************************
			case "Reports:Filtered proteins":				prp.rpt.showFilteredReport(); break;
			case "Reports:Expression profiles of filtered proteins": prp.rpt.showExprProfilesFilteredReport(); break;
			case "Reports:X-Y or EP sets missing proteins": prp.rpt.showXYEPsetsMissingProtFilteredReport(); break;
			case "Reports:Expression Profile samples":		prp.rpt.showListOfExprProfileSamplesReport(); break;
			case "Reports:Proteins similar to current protein":
				// showSimilarProteinReport returns false when there is no current protein.
				if (!prp.rpt.showSimilarProteinReport(prp.clust)) {
					prp.util.showMsg2(" Click a protein on the plot first to make it the current protein",
									  Color.red, Color.white);
				}
				break;
			case "Reports:Sample assignments":				prp.rpt.showSampleAssignmentsReport(); break;
			case "Reports:Sample numbers":					prp.rpt.showSampleNbrsReport(); break;
			case "Reports:State":							prp.rpt.showStateReport(); break;
			default: break;
		}
	}

	//==========================================================================================
	// A null list stands for all samples: one sample is chosen, the current value
	private void openSampleSelector(int selType, int curValue, boolean[] list)
	{
		// When list is null, every sample is offered and one value is chosen.
		if (list == null) {
			list = new boolean[prp.nPRPs];
			Arrays.fill(list, true);
		}
		// Closing the old selector first keeps at most one open.
		if (ppns != null) ppns.quit();
		ppns = new PopupPRPlistSelector(prp, this, selType, curValue, list, prp.useXYsetDataFlag);
	}

	//==========================================================================================
	// Enter in a threshold field; text that is not a number is refused
	private void applyThreshold(TextField field)
	{
		String text = field.getText().trim();
		try {
			if (field == sThresholdField) {
				prp.thresholdSproteins = Integer.parseInt(text);
				// The selector's per-sample labels depend on S, so they are refreshed.
				if (ppns != null) ppns.setProteinsPerSampleScodeLabels();
			}
			else if (field == nThresholdField) prp.thresholdNsamples = Integer.parseInt(text);
			else prp.pValueThr = Float.parseFloat(text);
		}
		catch (NumberFormatException ex) {
			prp.util.showMsg(" Not a number: [" + text + "]", Color.red, Color.white);
			// Parsing fails before any assignment, so the field is restored to the unchanged
			// stored value.
			field.setText("" + ((field == sThresholdField) ? prp.thresholdSproteins :
								(field == nThresholdField) ? prp.thresholdNsamples : prp.pValueThr));
			return;
		}
		prp.util.showMsg(" Thresholds: S=" + prp.thresholdSproteins + ", N=" + prp.thresholdNsamples +
						 ", p-value=" + prp.pValueThr);
		// Refilters with the new thresholds.
		dwSP.updateScatterPlot();
	}
}
