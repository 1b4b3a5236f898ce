/*
 * Finds the filtered proteins whose expression vectors correlate with the current protein's at r
 * >= 0.8, using only the EP-set samples that pass the S threshold, and formats them as a
 * tab-separated report. clusterSimilarProteins must run before similarProteinsReportStr, because
 * it fills nClust, clustMpid and clustR, which the report then reads. All inputs are read from the
 * shared ProtPlot: its sample lists, thresholds, filtered list and expression vectors.
 */
import java.awt.Color;

//----------------------------------------------------------------------------------------
//	Cluster.java
//----------------------------------------------------------------------------------------
/**
* Finds the filtered proteins whose expression over the EP-set samples correlates with the
* current protein's (Pearson r >= 0.8).
*/
//----------------------------------------------------------------------------------------
public class Cluster
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private ProtPlot prp;

	// --- REPORT STATE ---
	public static boolean allowClusterReportUpdatesFlag = true;
	/**
	 * Set only when clusterSimilarProteins succeeds, so after a failed run it still holds the
	 * previous title.
	 */
	public String simClustTitle;

	// --- LAST CLUSTER, CURRENT PROTEIN FIRST ---
	private static final float MIN_CORRELATION = 0.8f;
	/**
	 * Counts valid entries of clustMpid and clustR. Zero means no result; entry 0 is always the
	 * current protein.
	 */
	private int		nClust;
	private int[]	clustMpid;
	private float[] clustR;

	//==========================================================================================
	Cluster(ProtPlot prp)
	{
		this.prp = prp;
	}

	//==========================================================================================
	public boolean clusterSimilarProteins()
	{
		// Reset before the early returns, so a failed run makes similarProteinsReportStr return
		// null instead of an older cluster.
		nClust = 0;
		if (prp.curMPID == -1) {
			prp.util.showMsg(" No current protein: click a protein first", Color.red, Color.white);
			return false;
		}

		//*****************************************
		// EP-SET SAMPLES PASSING THE S THRESHOLD
		//*****************************************
		int[] idx = new int[prp.nPRPs];
		int nSamples = 0;
		for (int i=0; i < prp.nPRPs; i++)
		{
			// Gathers the sample indices in ascending order; nbrProteins[i] is the number of
			// protein lines read for sample i.
			if (prp.sampleEPlist[i] && prp.nbrProteins[i] >= prp.thresholdSproteins) idx[nSamples++] = i;
		}
		// With two points a Pearson r is always +1 or -1 for non-constant data, so three samples
		// is the least that can separate similar from dissimilar.
		if (nSamples < 3) {
			prp.util.showMsg(" Need at least 3 Expression Profile samples passing S to cluster, have " + nSamples,
							 Color.red, Color.white);
			return false;
		}

		//*****************************************
		// CORRELATE EACH FILTERED PROTEIN
		//*****************************************
		int[] mPids = new int[prp.nMpidFiltered + 1];
		float[] rs = new float[prp.nMpidFiltered + 1];
		mPids[0] = prp.curMPID;
		// Gives the current protein the largest possible correlation, so a decreasing sort puts it
		// ahead of the others.
		rs[0] = 1.0f;
		int n = 1;
		float[] cur = prp.mExprVector[prp.curMPID];
		for (int k=0; k < prp.nMpidFiltered; k++)
		{
			int mPid = prp.mPidFiltered[k];
			// Skipped so the current protein is not listed twice.
			if (mPid == prp.curMPID) continue;
			// Samples where a protein is absent enter the correlation as 0.
			float r = (float) correlation(cur, prp.mExprVector[mPid], idx, nSamples);
			if (r >= MIN_CORRELATION) {
				mPids[n] = mPid;
				rs[n++] = r;
			}
		}

		//*****************************************
		// DECREASING r, THE CURRENT PROTEIN STAYS FIRST
		//*****************************************
		int[] order = UtilPRP.bubbleSortIndex(rs, n, false);
		clustMpid = new int[n];
		clustR = new float[n];
		for (int k=0; k < n; k++)
		{
			clustMpid[k] = mPids[order[k]];
			clustR[k] = rs[order[k]];
		}
		nClust = n;
		// n - 1 leaves out the current protein; for example n = 4 gives "3 proteins similar".
		simClustTitle = "ProtPlot " + (n - 1) + " proteins similar to [" + prp.mProtSwissProtId[prp.curMPID] +
			", " + prp.mProtSwissProtAcc[prp.curMPID] + "] with correlation >= " + MIN_CORRELATION +
			" over " + nSamples + " samples";
		return true;
	}

	//==========================================================================================
	// Pearson correlation of a and b over the samples idx[0..n-1]
	private static double correlation(float[] a, float[] b, int[] idx, int n)
	{
		double[] x = new double[n];
		double[] y = new double[n];
		for (int k=0; k < n; k++)
		{
			x[k] = a[idx[k]];
			y[k] = b[idx[k]];
		}
		double mnX = StatisticsPRP.mean(x, n);
		double mnY = StatisticsPRP.mean(y, n);
		double sxy = 0;
		for (int k=0; k < n; k++) {
			sxy += (x[k] - mnX) * (y[k] - mnY);
		}
		// Sum of the centred products over n - 1, divided by the square root of the product of the
		// two StatisticsPRP variances.
		return sxy / (n - 1) / Math.sqrt(StatisticsPRP.variance(x, n, mnX) * StatisticsPRP.variance(y, n, mnY));
	}

	//==========================================================================================
	// Null when nothing was clustered
	public String similarProteinsReportStr()
	{
		if (nClust == 0) return null;
		StringBuffer sBuf = new StringBuffer("#\tmPid\tCorrelation\tSP-ACC\tSP-ID\n");
		for (int k=0; k < nClust; k++)
		{
			int mPid = clustMpid[k];
			// Row 0 is the current protein with its r of 1.0.
			sBuf.append(k + "\t" + mPid + "\t" + UtilPRP.cvf2s(clustR[k], 4) + "\t" +
						prp.mProtSwissProtAcc[mPid] + "\t" + prp.mProtSwissProtId[mPid] + "\n");
		}
		return sBuf.toString();
	}
}
