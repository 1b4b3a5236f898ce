/*
 * JUnit tests of building a ProtPlot from a data folder: merging proteins across samples,
 * expression values, start-up defaults, family and tissue bit decoding, and refusal of a missing
 * folder. They also check the UtilPRP sorting and number formatting.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtPlotTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void close() { TestData.closeAll(); }

	@Test public void startMergesSamplesByAccession() throws IOException
	{
		// The true argument is the case where USE_FAMILIES_FILE_FLAG ends up set; the false case
		// is checked below.
		ProtPlot prp = TestData.start(tmp.getRoot(), true);
		assertEquals(7, prp.nPRPs);
		assertEquals("C1 cancer", prp.prpNames[4]);
		assertEquals(4, prp.nbrProteins[0]);
		assertEquals(3, prp.nbrProteins[5]);
		// P00005 comes before P00004, so the merged order is not sorted by accession.
		assertArrayEquals(new String[] {"P00001", "P00002", "P00003", "P00005", "P00004"}, prp.mProtSwissProtAcc);
		assertEquals("CANC_HUMAN", prp.mProtList[TestData.CANC].swissProtId);
		assertEquals(2.0f, prp.mExprVector[TestData.CANC][4], 0f);
		// A protein absent from a sample reads as 0 in that sample's slot.
		assertEquals(0f, prp.mExprVector[TestData.CANC][0], 0f);
		assertEquals(1.2f, prp.mExprVector[TestData.NORM][1], 0f);

		// DEFAULTS AND THE FIRST PLOT
		assertEquals(tmp.getRoot().getName(), ProtPlot.stateName);
		assertEquals(1, prp.sampleY);
		assertEquals(1, prp.nSampleXlist);
		assertEquals(7, prp.nSampleEPlist);
		assertTrue(prp.spp.isVisible() && prp.statusPopup.isVisible());
		assertEquals(4, prp.nMpidFiltered);
	}

	@Test public void familyAndTissueBitsAndNames() throws IOException
	{
		ProtPlot prp = TestData.start(tmp.getRoot(), true);
		assertTrue(ProtPlot.USE_FAMILIES_FILE_FLAG);
		assertArrayEquals(new String[] {"ALL", "glycolysis", "redox", "14-3-3"}, prp.rf.familyNames);
		assertEquals(2L | 4L, prp.mProtList[TestData.FLAT].familyBits);
		// Bits 2 and 4 map to familyNames[1] and [2], joined by commas without spaces.
		assertEquals("glycolysis,redox", prp.rf.cvtFamiliesStr(prp.mProtList[TestData.FLAT].familyBits));
		// A protein with no family bits gives an empty string.
		assertEquals("", prp.rf.cvtFamiliesStr(prp.mProtList[TestData.CANC].familyBits));
		assertEquals("lung,blood", prp.rt.cvtTissuesStr(prp.mProtList[TestData.NORM].tissueBits));
	}

	@Test public void withoutFamiliesFileOnlyAll() throws IOException
	{
		ProtPlot prp = TestData.start(tmp.getRoot(), false);
		assertFalse(ProtPlot.USE_FAMILIES_FILE_FLAG);
		assertEquals(1, prp.rf.nFamilies);
		assertEquals(0L, prp.mProtList[TestData.UP].familyBits);
	}

	@Test public void missingFolderIsRefused()
	{
		try {
			// The constructor throws an IOException whose message names samples.txt.
			new ProtPlot(new File(tmp.getRoot(), "nope").getPath());
			fail("no error");
		}
		catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("samples.txt"));
		}
	}

	@Test public void bubbleSortIndexIsStable()
	{
		float[] vals = {3f, 1f, 3f, 2f};
		// The two 3s keep their input order, 0 before 2, in both directions.
		assertArrayEquals(new int[] {1, 3, 0, 2}, UtilPRP.bubbleSortIndex(vals, 4, true));
		assertArrayEquals(new int[] {0, 2, 3, 1}, UtilPRP.bubbleSortIndex(vals, 4, false));
		assertArrayEquals(new int[] {1, 0}, UtilPRP.bubbleSortIndex(vals, 2, true));
		String[] names = {"redox", "ALL", "14-3-3", "Actin"};
		assertArrayEquals(new int[] {2, 1, 3, 0}, UtilPRP.bubbleSortIndex(names, 4, true, false));
		// Ignoring case puts "Actin" before "ALL", since 'c' sorts before 'l'.
		assertArrayEquals(new int[] {2, 3, 1, 0}, UtilPRP.bubbleSortIndex(names, 4, true, true));
	}

	@Test public void numbersHaveExactlyNDigits()
	{
		assertEquals("1.5000", UtilPRP.cvf2s(1.5f, 4));
		assertEquals("0.67", UtilPRP.cvd2s(2.0 / 3, 2));
		// A whole number still gets its one decimal digit.
		assertEquals("3.0", UtilPRP.cvd2s(3, 1));
	}
}
