/*
 * Entry point and shared state. main takes a data folder. The constructor reads samples.txt and
 * each sample file it names, plus the families and tissues files. It merges all sample proteins
 * into one table indexed by mPid, sets the default sample selections, and then builds the helpers,
 * opening the main window last. The other classes read and write these public fields directly, so
 * the mode flags, sample lists, thresholds, curMPID and mPidFiltered act as one state that they
 * all share. mExprVector[mPid][i] is the expression of protein mPid in sample i.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

//----------------------------------------------------------------------------------------
//	ProtPlot.java
//----------------------------------------------------------------------------------------
/**
* Starts the program: reads a data folder of sample protein lists, merges the proteins by
* SwissProt accession, and holds the state that every window and report shares.
*/
//----------------------------------------------------------------------------------------
public class ProtPlot
{
	// --- MERGED PROTEINS (INDEX IS THE mPid) ---
	public int		  nMprot;
	public Protein[]  mProtList;
	public String[]	  mProtSwissProtAcc;
	public String[]	  mProtSwissProtId;
	public float[][]  mExprVector;				// [mPid][sample], 0 WHERE ABSENT

	// --- SAMPLES ---
	public int		  nPRPs;
	public ReadPRP[]  rdList;
	public String[]	  prpNames;
	/**
	 * The number of protein lines read for each sample; it is compared with the S threshold.
	 */
	public int[]	  nbrProteins;

	// --- SAMPLE SELECTION ---
	public int		  curSample = 0;
	public int		  sampleX = 0;
	/**
	 * Default Y sample; setDefaults resets it to 0 when there is only one sample.
	 */
	public int		  sampleY = 1;
	public String	  curSampleNameFile;
	public boolean[]  sampleXlist;
	public boolean[]  sampleYlist;
	public boolean[]  sampleEPlist;
	/**
	 * Ascending indices of the true entries in the matching boolean lists; the nSample counts give
	 * their valid lengths.
	 */
	public int[]	  idxSampleXlist;
	public int[]	  idxSampleYlist;
	public int[]	  idxSampleEPlist;
	public int		  nSampleXlist;
	public int		  nSampleYlist;
	public int		  nSampleEPlist;
	public String	  xCondName = "X";
	public String	  yCondName = "Y";

	// --- MODES (ALL FALSE IS CURRENT-SAMPLE MODE) ---
	public boolean	  useRatioModeFlag;
	public boolean	  useXYsetDataFlag;
	public boolean	  useEPsetExprModeFlag;

	// --- FILTERS ---
	public boolean	  useFilterByXYtTestFlag;
	public boolean	  useFilterByXY_KStestFlag;
	public boolean	  useFilterByXYsetMissingProteinsFlag;
	public boolean	  requireAtLeastNsamplesFlag;
	public boolean	  requireAtMostNsamplesFlag;
	public boolean	  useFamilyFilterFlag;
	public boolean	  useFamilyANDflag;
	/**
	 * Bit 0 stands for the "ALL" entry of ReadFamilies.
	 */
	public long		  useFamilyBits = 1L;

	// --- THRESHOLDS ---
	public int		  thresholdSproteins = 0;
	/**
	 * S is the minimum number of proteins a sample needs in order to count; N is the sample count
	 * used by the at-least, at-most and missing-protein filters.
	 */
	public int		  thresholdNsamples = 1;
	public float	  pValueThr = 0.05f;

	// --- CURRENT PROTEIN AND FILTERED LIST ---
	public int		  curMPID = -1;
	public int[]	  mPidFiltered;
	public int		  nMpidFiltered;
	public boolean	  sortAssendingFlag;
	public boolean	  autoUpdateFlag = true;
	public boolean	  statusAreaIsVisibleFlag = true;

	// --- PARTS ---
	public UtilPRP				util;
	public StatisticsPRP		stat;
	public Filter				fil;
	public ReadFamilies			rf;
	public ReadTissues			rt;
	public ReportPRP			rpt;
	public Cluster				clust;
	public ShowScatterPlotPopup spp;
	public PopupStatusWindow	statusPopup;
	public static ShowStringPopup rptPopup;
	public static String		stateName;
	public static boolean		USE_FAMILIES_FILE_FLAG;

	//==========================================================================================
	public static void main(String[] args)
	{
		// Exits with status 1 when no folder is given or the folder cannot be read.
		if (args.length < 1) {
			System.err.println("usage: java ProtPlot <data folder>");
			System.exit(1);
		}
		try {
			new ProtPlot(args[0]);
		}
		catch (IOException e) {
			System.err.println("cannot read data folder " + args[0] + ": " + e.getMessage());
			System.exit(1);
		}
	}

	//==========================================================================================
	ProtPlot(String folder) throws IOException
	{
		// The status window is created first because the main window is placed below it.
		util = new UtilPRP(this);
		statusPopup = new PopupStatusWindow(this, true);

		//*****************************************
		// READ THE DATA FOLDER
		//*****************************************
		File dir = new File(folder);
		// The canonical path lets a folder given as "." still yield its real name for the window
		// title.
		stateName = dir.getCanonicalFile().getName();
		readSamples(new File(dir, "samples.txt"));
		File familiesFile = new File(dir, "families.txt");
		// Records whether the families file exists; ReadFamilies itself falls back to "ALL" alone
		// when it does not.
		USE_FAMILIES_FILE_FLAG = familiesFile.exists();
		// rf and rt must exist before mergeProteins, which asks them for each protein's bits.
		rf = new ReadFamilies(familiesFile.getPath());
		rt = new ReadTissues(new File(dir, "tissues.txt").getPath());

		mergeProteins();
		setDefaults();
		util.showMsg(" Read " + nPRPs + " samples, " + nMprot + " proteins from [" + folder + "]");

		//*****************************************
		// CREATE THE PARTS, THE MAIN WINDOW LAST
		//*****************************************
		stat  = new StatisticsPRP();
		fil	  = new Filter(this);
		rpt	  = new ReportPRP(this);
		clust = new Cluster(this);
		spp	  = new ShowScatterPlotPopup(this);
	}

	//==========================================================================================
	// samples.txt: "file \t sample name" a line, the file relative to the folder
	private void readSamples(File samplesFile) throws IOException
	{
		ArrayList<ReadPRP> list = new ArrayList<ReadPRP>();
		try (BufferedReader in = new BufferedReader(new FileReader(samplesFile)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				// Blank lines and lines starting with '#' are skipped; fields after the second are
				// ignored.
				if (line.trim().length() == 0 || line.startsWith("#")) continue;
				String[] f = line.split("\t");
				if (f.length < 2) {
					throw new IOException(samplesFile + ": expected 'file<TAB>sample name' in: " + line);
				}
				// Sample file paths are resolved against the folder that holds samples.txt.
				File sampleFile = new File(samplesFile.getParentFile(), f[0].trim());
				list.add(new ReadPRP(sampleFile.getPath(), f[1].trim()));
			}
		}
		// With no samples there would be no X, Y or current sample to select.
		if (list.size() == 0) {
			throw new IOException(samplesFile + " lists no samples");
		}

		nPRPs		= list.size();
		rdList		= list.toArray(new ReadPRP[0]);
		prpNames	= new String[nPRPs];
		nbrProteins = new int[nPRPs];
		for (int i=0; i < nPRPs; i++)
		{
			prpNames[i]	   = rdList[i].prpName;
			nbrProteins[i] = rdList[i].nProteins;
		}
	}

	//==========================================================================================
	// Proteins of all samples by accession, in order of first appearance
	private void mergeProteins()
	{
		LinkedHashMap<String, Integer> mPidOfAcc = new LinkedHashMap<String, Integer>();
		ArrayList<Protein> prots = new ArrayList<Protein>();
		ArrayList<float[]> exprs = new ArrayList<float[]>();

		for (int i=0; i < nPRPs; i++)
		{
			ReadPRP rd = rdList[i];
			for (int k=0; k < rd.nProteins; k++)
			{
				// The first sample that lists an accession sets its ID, pI and MW; later samples
				// add only their expression. A repeated accession within one sample keeps the last
				// value.
				Integer mPid = mPidOfAcc.get(rd.acc[k]);
				if (mPid == null) {
					mPid = prots.size();
					mPidOfAcc.put(rd.acc[k], mPid);
					Protein pM = new Protein(rd.acc[k], rd.id[k], rd.pI[k], rd.mw[k]);
					pM.familyBits = rf.getBits(pM.swissProtAcc);
					pM.tissueBits = rt.getBits(pM.swissProtAcc);
					prots.add(pM);
					exprs.add(new float[nPRPs]);
				}
				exprs.get(mPid)[i] = rd.expr[k];
			}
		}

		nMprot			  = prots.size();
		mProtList		  = prots.toArray(new Protein[0]);
		mExprVector		  = exprs.toArray(new float[0][]);
		mProtSwissProtAcc = new String[nMprot];
		mProtSwissProtId  = new String[nMprot];
		for (int m=0; m < nMprot; m++)
		{
			mProtSwissProtAcc[m] = mProtList[m].swissProtAcc;
			mProtSwissProtId[m]	 = mProtList[m].swissProtId;
		}
		// Sized for the case where every protein passes the filter.
		mPidFiltered = new int[nMprot];
	}

	//==========================================================================================
	// X-set {sampleX}, Y-set {sampleY}, EP set all samples
	private void setDefaults()
	{
		// With a single sample, index 1 would be out of range.
		if (nPRPs == 1) sampleY = 0;
		curSampleNameFile = prpNames[curSample];
		sampleXlist	 = new boolean[nPRPs];
		sampleYlist	 = new boolean[nPRPs];
		sampleEPlist = new boolean[nPRPs];
		sampleXlist[sampleX] = true;
		sampleYlist[sampleY] = true;
		for (int i=0; i < nPRPs; i++) {
			sampleEPlist[i] = true;
		}
		// These lists must be recalculated after every change to the boolean lists, which is why
		// the two methods are public.
		recalcXYsampleIdxLists();
		recalcEPsampleIdxLists();
	}

	//==========================================================================================
	public void recalcXYsampleIdxLists()
	{
		idxSampleXlist = new int[nPRPs];
		idxSampleYlist = new int[nPRPs];
		nSampleXlist = fillIdxList(sampleXlist, idxSampleXlist);
		nSampleYlist = fillIdxList(sampleYlist, idxSampleYlist);
	}

	//==========================================================================================
	public void recalcEPsampleIdxLists()
	{
		idxSampleEPlist = new int[nPRPs];
		nSampleEPlist = fillIdxList(sampleEPlist, idxSampleEPlist);
	}

	//==========================================================================================
	// Ascending indices of the true entries; returns their count
	private int fillIdxList(boolean[] list, int[] idxList)
	{
		// Example: {true, false, true} fills {0, 2} and returns 2.
		int nUsed = 0;
		for (int i=0; i < nPRPs; i++)
		{
			if (list[i]) {
				idxList[nUsed++] = i;
			}
		}
		return nUsed;
	}

	//==========================================================================================
	public void quit()
	{
		System.exit(0);
	}
}
