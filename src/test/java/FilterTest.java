/*
 * JUnit tests of protein filtering through prp.fil, on data built fresh in a temporary folder
 * before each test. Each test sets mode, filter and threshold fields directly on prp, reruns
 * filterProteins, and compares the kept protein indexes in order. Further tests check the X/Y set
 * statistics and the substring lookup of sample names.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private ProtPlot prp;

	/**
	 * Each test gets a new prp, so flags changed in one test do not carry into the next.
	 */
	@Before public void start() throws IOException { prp = TestData.start(tmp.getRoot(), true); }
	@After public void close() { TestData.closeAll(); }

	/**
	 * mPidFiltered may be longer than the result, so only its first nMpidFiltered entries are
	 * compared.
	 */
	private int[] filtered()
	{
		prp.fil.filterProteins();
		return Arrays.copyOf(prp.mPidFiltered, prp.nMpidFiltered);
	}

	@Test public void presenceDependsOnMode()
	{
		assertArrayEquals(new int[] {0, 1, 2, 3}, filtered());		// N1 LACKS CANC
		prp.useRatioModeFlag = true;
		prp.sampleX = 4;
		prp.sampleY = 5;
		assertArrayEquals(new int[] {0, 1, 3, 4}, filtered());		// C1 OR C2, NOT NORM
		// Ratio mode is switched off before EP set mode is switched on, so only one mode flag is
		// set at a time.
		prp.useRatioModeFlag = false;
		prp.useEPsetExprModeFlag = true;
		Arrays.fill(prp.sampleEPlist, false);
		prp.sampleEPlist[3] = true;
		assertArrayEquals(new int[] {0, 1, 3}, filtered());
	}

	@Test public void familyFilterOrAnd()
	{
		prp.useFamilyFilterFlag = true;
		// With OR, a protein in either family passes; with AND, only FLAT passes, since it alone
		// carries both bits.
		prp.useFamilyBits = 2L | 4L;								// glycolysis, redox
		assertArrayEquals(new int[] {TestData.UP, TestData.FLAT, TestData.NORM}, filtered());
		prp.useFamilyANDflag = true;
		assertArrayEquals(new int[] {TestData.FLAT}, filtered());
	}

	@Test public void tTestAndKsTestKeepProteinsThatDiffer()
	{
		TestData.cancerVsNormal(prp, 3);
		assertEquals(5, filtered().length);
		prp.useFilterByXYtTestFlag = true;
		assertArrayEquals(new int[] {TestData.UP, TestData.TWIN}, filtered());
		prp.useFilterByXYtTestFlag = false;
		prp.useFilterByXY_KStestFlag = true;
		prp.pValueThr = 0.1f;									// n = 3 + 3 GIVES p = 0.0326 AT BEST
		assertArrayEquals(new int[] {TestData.UP, TestData.TWIN}, filtered());
	}

	@Test public void missingProteinsFoundInOneSetOnly()
	{
		TestData.cancerVsNormal(prp, 3);
		prp.useFilterByXYsetMissingProteinsFlag = true;
		assertArrayEquals(new int[] {TestData.NORM, TestData.CANC}, filtered());
		// Raising the sample threshold to 2 drops CANC and leaves NORM.
		prp.thresholdNsamples = 2;
		assertArrayEquals(new int[] {TestData.NORM}, filtered());
	}

	@Test public void atLeastOrAtMostNsamples()
	{
		prp.useEPsetExprModeFlag = true;
		prp.thresholdNsamples = 3;
		prp.requireAtMostNsamplesFlag = true;
		assertArrayEquals(new int[] {TestData.NORM, TestData.CANC}, filtered());
		prp.requireAtLeastNsamplesFlag = true;						// EITHER IS ENOUGH
		assertEquals(5, filtered().length);
		prp.requireAtMostNsamplesFlag = false;
		prp.thresholdNsamples = 5;
		assertArrayEquals(new int[] {TestData.UP, TestData.FLAT, TestData.TWIN}, filtered());
	}

	@Test public void sThresholdDropsSmallSamples()
	{
		prp.useEPsetExprModeFlag = true;
		prp.requireAtLeastNsamplesFlag = true;
		prp.thresholdNsamples = 5;
		prp.thresholdSproteins = 4;									// ONLY N1, N2, N3 AND C1 COUNT
		assertEquals(0, filtered().length);
		// Called directly with false to count set values without applying the flag that the filter
		// run above used.
		prp.fil.setupLocalXYsetData(TestData.UP, false);
		assertEquals(2, prp.fil.nX + prp.fil.nY);					// X {N1}, Y {N2} WITHOUT THE FLAG
	}

	@Test public void setStatistics()
	{
		TestData.cancerVsNormal(prp, 2);
		// Setup must come before calcXYstatistics, which works on the values it gathers.
		assertTrue(prp.fil.setupLocalXYsetData(TestData.UP, true));
		assertTrue(prp.fil.calcXYstatistics());
		assertEquals(3, prp.fil.nX);
		assertEquals(2, prp.fil.nY);
		assertEquals(3.033333, prp.fil.mnXdata, 1e-6);
		assertEquals(0.152753, prp.fil.stdDevXdata, 1e-6);
		assertEquals(0.067344, prp.fil.cvYdata, 1e-6);
		// Y holds 1.0 and 1.1 (mean 1.05, spread 0.0707, cv 0.0673), so 3.033333 / 1.05 =
		// 2.888889.
		assertEquals(2.888889f, prp.fil.ratioXYsets, 1e-6f);
		assertTrue(prp.fil.test_XYsets_t_Test(TestData.UP, 0.001f, false));
		// Pooled variance (2*0.023333 + 0.005)/3 = 0.017222; times (1/3 + 1/2) gives 0.014352,
		// whose root is 0.1198, and 1.98333 / 0.1198 is about 16.555.
		assertEquals(16.55548, prp.stat.t, 1e-5);

		// ONE VALUE: NO SPREAD; ABSENT: NO RATIO
		prp.fil.setupLocalXYsetData(TestData.CANC, true);
		prp.fil.calcXYstatistics();
		assertEquals(0, prp.fil.stdDevXdata, 0);
		assertEquals(0f, prp.fil.ratioXYsets, 0f);
	}

	@Test public void samplesBySubstring()
	{
		// The leading space in the substring is part of the match.
		assertArrayEquals(new String[] {"C1 cancer", "C2 cancer", "C3 cancer"}, prp.fil.getSampleListBySubstring(" cancer"));
	}
}
