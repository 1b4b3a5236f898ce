/*
 * Decides which merged proteins pass the current mode's filters and writes their indices into the
 * shared ProtPlot. filterProteins calls passes for each protein. passes first gathers that
 * protein's positive values for the mode into the xData, yData or epData buffers, counted by nX,
 * nY and nEP. It then applies the family check, the X-Y tests and the sample-count check, in that
 * order. The buffers and counts are reused from call to call. The tests called with setupDataFlag
 * false, and the statistics methods, therefore read whatever the last setup call left, for
 * whichever protein that was.
 */
import java.util.ArrayList;

//----------------------------------------------------------------------------------------
//	Filter.java
//----------------------------------------------------------------------------------------
/**
* Holds one protein's X-set, Y-set and EP-set values with their statistics, and filters the
* merged proteins into prp.mPidFiltered.
*/
//----------------------------------------------------------------------------------------
public class Filter
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private ProtPlot prp;

	// --- ONE PROTEIN'S SET VALUES (EXPRESSION > 0) ---
	private double[] xData;
	private double[] yData;
	private double[] epData;
	/**
	 * Lengths of the valid prefixes of xData, yData and epData.
	 */
	public int nX, nY, nEP;

	// --- THEIR STATISTICS ---
	public double mnXdata, mnYdata, stdDevXdata, stdDevYdata, cvXdata, cvYdata;
	public double mnEPdata, stdDevEPdata, cvEPdata;
	/**
	 * Mean of X over mean of Y, or 0 when either mean is 0.
	 */
	public float  ratioXYsets;
	public float  pValue;

	//==========================================================================================
	Filter(ProtPlot prp)
	{
		this.prp = prp;
		// Sized nPRPs because each sample adds at most one value per protein.
		xData  = new double[prp.nPRPs];
		yData  = new double[prp.nPRPs];
		epData = new double[prp.nPRPs];
	}

	//==========================================================================================
	// With the flag, only samples whose nbrProteins >= thresholdSproteins count
	private boolean passesS(int i, boolean useSthresholdFlag)
	{
		// Without the flag, every sample counts.
		return !useSthresholdFlag || prp.nbrProteins[i] >= prp.thresholdSproteins;
	}

	//==========================================================================================
	public boolean setupLocalXYsetData(int mPid, boolean useSthresholdFlag)
	{
		float[] expr = prp.mExprVector[mPid];
		nX = 0;
		nY = 0;
		for (int i=0; i < prp.nPRPs; i++)
		{
			// Values of 0 or below count as absent. A sample that is in both the X and the Y list
			// adds its value to both buffers.
			if (expr[i] <= 0 || !passesS(i, useSthresholdFlag)) continue;
			if (prp.sampleXlist[i]) xData[nX++] = expr[i];
			if (prp.sampleYlist[i]) yData[nY++] = expr[i];
		}
		return (nX + nY > 0);
	}

	//==========================================================================================
	public boolean calcXYstatistics()
	{
		mnXdata = StatisticsPRP.mean(xData, nX);
		mnYdata = StatisticsPRP.mean(yData, nY);
		stdDevXdata = Math.sqrt(StatisticsPRP.variance(xData, nX, mnXdata));
		stdDevYdata = Math.sqrt(StatisticsPRP.variance(yData, nY, mnYdata));
		cvXdata = cv(stdDevXdata, mnXdata);
		cvYdata = cv(stdDevYdata, mnYdata);
		// Example: means 6 and 3 give a ratio of 2.0. A zero mean gives 0 instead of a division by
		// zero.
		ratioXYsets = (mnXdata == 0 || mnYdata == 0) ? 0 : (float) (mnXdata / mnYdata);
		return (nX + nY > 0);
	}

	//==========================================================================================
	public boolean setupLocalEPsetData(int mPid, boolean useSthresholdFlag)
	{
		float[] expr = prp.mExprVector[mPid];
		nEP = 0;
		for (int i=0; i < prp.nPRPs; i++)
		{
			if (expr[i] > 0 && prp.sampleEPlist[i] && passesS(i, useSthresholdFlag)) {
				epData[nEP++] = expr[i];
			}
		}
		return (nEP > 0);
	}

	//==========================================================================================
	public boolean calcEPstatistics()
	{
		mnEPdata = StatisticsPRP.mean(epData, nEP);
		stdDevEPdata = Math.sqrt(StatisticsPRP.variance(epData, nEP, mnEPdata));
		cvEPdata = cv(stdDevEPdata, mnEPdata);
		return (nEP > 0);
	}

	//==========================================================================================
	private static double cv(double stdDev, double mn)
	{
		// A mean of 0 returns 0 instead of an infinite or NaN coefficient of variation.
		return (mn == 0) ? 0 : stdDev / mn;
	}

	//==========================================================================================
	// Without the flag, the X and Y data already set up are tested
	public boolean test_XYsets_t_Test(int mPid, float pValueThr, boolean setupDataFlag)
	{
		// The setup here always applies the S threshold.
		if (setupDataFlag) setupLocalXYsetData(mPid, true);
		pValue = (float) prp.stat.calcTtest(xData, nX, yData, nY);
		// Passes when p <= the threshold; for example, p = 0.03 passes at 0.05.
		return (pValue <= pValueThr);
	}

	//==========================================================================================
	public boolean test_XYsets_KS_Test(int mPid, float pValueThr, boolean setupDataFlag)
	{
		if (setupDataFlag) setupLocalXYsetData(mPid, true);
		pValue = (float) prp.stat.calcKStest(xData, nX, yData, nY);
		return (pValue <= pValueThr);
	}

	//==========================================================================================
	public String[] getSampleListBySubstring(String s)
	{
		ArrayList<String> names = new ArrayList<String>();
		for (int i=0; i < prp.nPRPs; i++)
		{
			// Case-sensitive substring match; names keep the sample order.
			if (prp.prpNames[i].contains(s)) names.add(prp.prpNames[i]);
		}
		return names.toArray(new String[0]);
	}

	//==========================================================================================
	// Fills prp.mPidFiltered (ascending) with the proteins that pass; returns their count
	public int filterProteins()
	{
		// mPidFiltered has nMprot entries, so every protein fits; the indices go in ascending
		// order.
		int n = 0;
		for (int mPid=0; mPid < prp.nMprot; mPid++)
		{
			if (passes(mPid)) prp.mPidFiltered[n++] = mPid;
		}
		prp.nMpidFiltered = n;
		return n;
	}

	//==========================================================================================
	private boolean passes(int mPid)
	{
		float[] expr = prp.mExprVector[mPid];
		boolean xySets = prp.useXYsetDataFlag;
		// X-Y set mode overrides EP mode when both flags are set.
		boolean epSet  = !xySets && prp.useEPsetExprModeFlag;

		//*****************************************
		// 1. PRESENT IN THE MODE'S SAMPLES
		//*****************************************
		boolean present;
		// The two setup calls also fill the buffers and counts that steps 3 and 4 read, so this
		// step must run first. In ratio mode a protein counts as present when it is in either
		// sample.
		if (xySets)					 present = setupLocalXYsetData(mPid, true);
		else if (epSet)				 present = setupLocalEPsetData(mPid, true);
		else if (prp.useRatioModeFlag) present = expr[prp.sampleX] > 0 || expr[prp.sampleY] > 0;
		else						 present = expr[prp.curSample] > 0;
		if (!present) return false;

		//*****************************************
		// 2. FAMILY FILTER, AND ELSE OR
		//*****************************************
		if (prp.useFamilyFilterFlag)
		{
			// AND mode needs every selected family bit; OR mode needs any of them. Example:
			// selected bits 0b110 and protein bits 0b010 fail AND but pass OR.
			long bits = prp.mProtList[mPid].familyBits & prp.useFamilyBits;
			if (prp.useFamilyANDflag ? bits != prp.useFamilyBits : bits == 0L) return false;
		}

		//*****************************************
		// 3. X-Y SET TESTS
		//*****************************************
		if (xySets)
		{
			// setupDataFlag is false because step 1 already filled xData and yData for this
			// protein.
			if (prp.useFilterByXYtTestFlag && !test_XYsets_t_Test(mPid, prp.pValueThr, false)) return false;
			if (prp.useFilterByXY_KStestFlag && !test_XYsets_KS_Test(mPid, prp.pValueThr, false)) return false;
			int nThr = prp.thresholdNsamples;
			// Passes only a protein found in exactly one set, with at least N values there.
			// Example, N = 2: nX = 3 with nY = 0 passes; nX = 3 with nY = 1 fails.
			if (prp.useFilterByXYsetMissingProteinsFlag &&
				!((nX > 0 && nY == 0 && nX >= nThr) || (nY > 0 && nX == 0 && nY >= nThr))) return false;
		}

		//*****************************************
		// 4. AT LEAST OR AT MOST N SAMPLES
		//*****************************************
		if ((xySets || epSet) && (prp.requireAtLeastNsamplesFlag || prp.requireAtMostNsamplesFlag))
		{
			// The two conditions are joined by OR, so with both flags set any count passes, since
			// every count is >= N or <= N.
			int count = xySets ? nX + nY : nEP;
			return (prp.requireAtLeastNsamplesFlag && count >= prp.thresholdNsamples) ||
				   (prp.requireAtMostNsamplesFlag && count <= prp.thresholdNsamples);
		}
		return true;
	}
}
