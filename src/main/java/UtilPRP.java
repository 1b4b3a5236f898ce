/*
 * Provides stable index sorts over names or float values, a list membership check, fixed-decimal
 * number formatting, and writers for the four status-window lines. It also builds a multi-line
 * summary of the current settings. The static helpers need no state. The instance methods read the
 * ProtPlot object given to the constructor at the moment they are called, so its statusPopup and
 * sample arrays must already be set up.
 */
import java.awt.Color;
import java.awt.TextField;
import java.util.Locale;
import java.util.function.IntBinaryOperator;

//----------------------------------------------------------------------------------------
//	UtilPRP.java
//----------------------------------------------------------------------------------------
/**
* Sorting, number formatting, status window messages and the state text.
*/
//----------------------------------------------------------------------------------------
public class UtilPRP
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private ProtPlot prp;

	//==========================================================================================
	UtilPRP(ProtPlot prp)
	{
		// Kept only as a reference; the fields are read on each call, so later changes on prp show
		// up in messages and the state text.
		this.prp = prp;
	}

	//==========================================================================================
	// Bubble sort of an index list over the first n names; equal names keep their order
	public static int[] bubbleSortIndex(String[] names, int n, boolean ascendingFlag, boolean ignoreCaseFlag)
	{
		// The comparator receives indexes into names, not the names themselves. With
		// {"redox","ALL","14-3-3","Actin"}, case-sensitive order gives 2,1,3,0 because digits sort
		// before capitals and capitals before lower case.
		return bubbleSortIndex(n, ascendingFlag, (a, b) ->
			ignoreCaseFlag ? names[a].compareToIgnoreCase(names[b]) : names[a].compareTo(names[b]));
	}

	//==========================================================================================
	// Bubble sort of an index list over the first n values; equal values keep their order
	public static int[] bubbleSortIndex(float[] vals, int n, boolean ascendingFlag)
	{
		// Float.compare gives a total order, so NaN sorts after every number and -0 sorts before
		// 0.
		return bubbleSortIndex(n, ascendingFlag, (a, b) -> Float.compare(vals[a], vals[b]));
	}

	//==========================================================================================
	// result[k] is the index of the k-th entry in order; only out-of-order neighbours swap
	private static int[] bubbleSortIndex(int n, boolean ascendingFlag, IntBinaryOperator cmp)
	{
		// With n of 0 or 1 an unsorted identity list comes back; n beyond the array length makes
		// the comparator throw.
		int[] idx = new int[n];
		for (int i=0; i < n; i++) {
			idx[i] = i;
		}
		// After pass p the last p+1 slots are final, which is why the inner loop stops at
		// n-1-pass.
		for (int pass=0; pass < n-1; pass++)
		{
			for (int j=0; j < n-1-pass; j++)
			{
				int c = cmp.applyAsInt(idx[j], idx[j+1]);
				// Swapping only on strict order keeps equal entries in input order in both
				// directions: {3,1,3,2} descending gives 0,2,3,1.
				if ((ascendingFlag && c > 0) || (!ascendingFlag && c < 0)) {
					int t = idx[j];
					idx[j] = idx[j+1];
					idx[j+1] = t;
				}
			}
		}
		return idx;
	}

	//==========================================================================================
	public static boolean isNameInList(String[] list, String name)
	{
		// Every entry must be non-null; a null name simply never matches.
		for (String s : list)
		{
			if (s.equals(name)) return true;
		}
		return false;
	}

	//==========================================================================================
	// Exactly nDigits after the point: cvf2s(1.5f, 4) is "1.5000"
	public static String cvf2s(float v, int nDigits)
	{
		return cvd2s(v, nDigits);
	}

	//==========================================================================================
	public static String cvd2s(double v, int nDigits)
	{
		// Locale.US keeps a point as the decimal separator whatever the default locale is; 2.0/3
		// with 2 digits rounds to "0.67", and 0 digits prints no point.
		return String.format(Locale.US, "%." + nDigits + "f", v);
	}

	//==========================================================================================
	// STATUS WINDOW LINES 1 TO 4
	public void showMsg(String msg)							{ showMsg(msg, Color.black, Color.white); }
	/**
	 * All four lines go through setLine, so statusPopup and its text fields must exist before any
	 * message is shown.
	 */
	public void showMsg(String msg, Color fg, Color bg)		{ setLine(prp.statusPopup.txtField1, msg, fg, bg); }
	public void showMsg2(String msg, Color fg, Color bg)	{ setLine(prp.statusPopup.txtField2, msg, fg, bg); }
	public void showMsg3(String msg, Color fg, Color bg)	{ setLine(prp.statusPopup.txtField3, msg, fg, bg); }
	public void showMsg4(String msg)						{ setLine(prp.statusPopup.txtField4, msg, Color.black, Color.white); }

	//==========================================================================================
	private void setLine(TextField txtField, String msg, Color fg, Color bg)
	{
		txtField.setForeground(fg);
		txtField.setBackground(bg);
		txtField.setText(msg);
	}

	//==========================================================================================
	// One "name: value" line each
	public String getStateStr()
	{
		String mode = "Current sample";
		// The checks run in a fixed order, so when several mode flags are set only the first one
		// that is true is named.
		if (prp.useXYsetDataFlag)		   mode = "Ratio X/Y sets";
		else if (prp.useEPsetExprModeFlag) mode = "Expression Profile set";
		else if (prp.useRatioModeFlag)	   mode = "Ratio X/Y samples";

		String families = "ALL";
		if (prp.useFamilyFilterFlag) {
			// The suffix tells whether proteins must be in every chosen family (AND) or in any of
			// them (OR).
			families = prp.rf.cvtFamiliesStr(prp.useFamilyBits) + (prp.useFamilyANDflag ? " (AND)" : " (OR)");
		}
		// A curMPID of -1 means no protein is chosen; any other value is used directly as an index
		// into both accession and id arrays.
		String curProtein = (prp.curMPID == -1) ? "none" :
			prp.mProtSwissProtAcc[prp.curMPID] + " " + prp.mProtSwissProtId[prp.curMPID];

		// curSample, sampleX and sampleY index prpNames directly, so each must be a valid sample
		// index; every line, the last one included, ends in a newline.
		return "Data folder: " + ProtPlot.stateName + "\n" +
			"Samples: " + prp.nPRPs + "\n" +
			"Mode: " + mode + "\n" +
			"Current sample: " + prp.prpNames[prp.curSample] + "\n" +
			"X sample: " + prp.prpNames[prp.sampleX] + "\n" +
			"Y sample: " + prp.prpNames[prp.sampleY] + "\n" +
			"X-set: " + sampleNames(prp.sampleXlist) + "\n" +
			"Y-set: " + sampleNames(prp.sampleYlist) + "\n" +
			"EP set: " + sampleNames(prp.sampleEPlist) + "\n" +
			"Filter by X-Y sets t-test: " + prp.useFilterByXYtTestFlag + "\n" +
			"Filter by X-Y sets KS-test: " + prp.useFilterByXY_KStestFlag + "\n" +
			"Filter by X-Y sets missing proteins: " + prp.useFilterByXYsetMissingProteinsFlag + "\n" +
			"Filter by requiring at least N samples: " + prp.requireAtLeastNsamplesFlag + "\n" +
			"Filter by requiring at most N samples: " + prp.requireAtMostNsamplesFlag + "\n" +
			"S threshold: " + prp.thresholdSproteins + "\n" +
			"N threshold: " + prp.thresholdNsamples + "\n" +
			"p-value threshold: " + prp.pValueThr + "\n" +
			"Families: " + families + "\n" +
			"Sort: " + (prp.sortAssendingFlag ? "ascending" : "descending") + "\n" +
			"Proteins passing filter: " + prp.nMpidFiltered + " of " + prp.nMprot + "\n" +
			"Current protein: " + curProtein + "\n";
	}

	//==========================================================================================
	private String sampleNames(boolean[] list)
	{
		String s = "";
		// Only the first nPRPs flags are read, so each list must be at least that long.
		for (int i=0; i < prp.nPRPs; i++)
		{
			if (list[i]) {
				// Chosen names are joined with ", ", and an empty string results when none is
				// chosen.
				s = (s.length() == 0) ? prp.prpNames[i] : s + ", " + prp.prpNames[i];
			}
		}
		return s;
	}
}
