/*
 * Checks the text of each report the Reports menu opens, run on the seven samples and five
 * proteins that TestData writes. Each test starts the program on a fresh folder and fires menu
 * items, or sets mode flags and redraws the scatter plot. It then reads the text area of the
 * shared report popup. The popup is set back to null after each test, so a refused report leaves
 * it null.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportPRPTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private ProtPlot prp;

	@Before public void start() throws IOException { prp = TestData.start(tmp.getRoot(), true); }
	@After public void close() { TestData.closeAll(); }

	/**
	 * Fires the menu item, then reads the popup it opened or refreshed; reportText needs a popup,
	 * so the item must produce a report.
	 */
	private String report(String item)
	{
		TestData.menu(prp, "Reports", item);
		return TestData.reportText();
	}

	private void assertHas(String text, String part)
	{
		assertTrue("no [" + part + "] in:\n" + text, text.contains(part));
	}

	/**
	 * N1 holds four proteins, since CANC is absent from it, listed from the highest expression
	 * down: TWIN 2.1, then FLAT 2.0.
	 */
	@Test public void filteredReportInEachMode()
	{
		String text = report("Filtered proteins");
		assertTrue(text.startsWith("ProtPlot Filtered Protein Report [" + ProtPlot.stateName + "] 4 proteins\nSample: \"N1 normal\"\n" +
			"#\tmPid\tpI\tMW\tExpression\tSP-ACC\tSP-ID\tFamilies\tTissues\n" +
			"0\t3\t4.8\t70000\t2.1000\tP00005\tTWIN_HUMAN\t14-3-3\t\n1\t1\t6.0\t55000\t2.0000\tP00002"));

		// Ratio mode with X sample 4 (C1) over the Y sample N2: UP gives 3.0 / 1.1 = 2.7273, and
		// CANC, absent from N2, has a Y of 0.0000 and a ratio column of 0.
		prp.useRatioModeFlag = true;
		prp.sampleX = 4;
		prp.spp.dwSP.updateScatterPlot();								// THE OPEN REPORT FOLLOWS
		text = TestData.reportText();
		assertHas(text, "\t2.7273\t3.0000\t1.1000\tP00001\t");
		assertHas(text, "\t0\t2.0000\t0.0000\tP00004\t");

		// X-set C1 to C3 and Y-set N1 and N2: UP means 3.0333 and 1.05, ratio 2.8889, t-test
		// p-value 0.0005; only two proteins pass the test.
		TestData.cancerVsNormal(prp, 2);
		prp.useFilterByXYtTestFlag = true;
		prp.spp.dwSP.updateScatterPlot();
		text = TestData.reportText();
		assertHas(text, "] 2 proteins\n|3| X-set samples: \"C1 cancer\" \"C2 cancer\" \"C3 cancer\"\n|2| Y-set samples:");
		assertHas(text, "\tp-value\tRatio-MnX/MnY\t");
		assertHas(text, "\t0.0005\t2.8889\t3.0333\t1.0500\t0.1528\t0.0707\t0.0504\t0.0673\t3\t2\t3.0\t16.55548\t4.66666\tP00001\t");

		prp.useFilterByXY_KStestFlag = true;							// BOTH TESTS: A P-VALUE COLUMN EACH
		// A threshold of 1 lets every protein through, so row 4 exists and its field count must
		// match the header in row 3.
		prp.pValueThr = 1f;
		prp.spp.dwSP.updateScatterPlot();
		String[] lines = TestData.reportText().split("\n");
		assertEquals(lines[3], lines[3].split("\t", -1).length, lines[4].split("\t", -1).length);

		// EP mode averages UP over all seven samples: 13.6 / 7 = 1.9429.
		prp.useRatioModeFlag = prp.useXYsetDataFlag = false;
		prp.useEPsetExprModeFlag = true;
		prp.spp.dwSP.updateScatterPlot();
		assertHas(TestData.reportText(), "\t1.9429\t1.0406\t0.5356\t7\tP00001\t");
	}

	@Test public void exprProfilesReport()
	{
		String text = report("Expression profiles of filtered proteins");
		assertHas(text, "with 7 samples passing S Filter\nSP-ACC\tSP-ID\t\t\"N1 normal\"\t\"N2 normal\"");
		assertHas(text, "P00001\tUP_HUMAN\t\t1.0000\t1.1000\t0.9000\t1.5000\t3.0000\t3.2000\t2.9000\n");
	}

	/**
	 * First EP mode with an N threshold of 7, then X/Y mode with threshold 1, where each mean is
	 * taken only over the samples holding the protein: CANC's X mean is 2.0, not 2.0 / 3.
	 */
	@Test public void missingProteinsReportForEPsetThenXYsets()
	{
		prp.useEPsetExprModeFlag = true;
		prp.requireAtLeastNsamplesFlag = true;
		prp.thresholdNsamples = 7;
		prp.spp.dwSP.updateScatterPlot();
		String text = report("X-Y or EP sets missing proteins");
		assertHas(text, "with 7 EP samples and 'N' threshold=7\n");
		assertHas(text, "P00001\tUP_HUMAN\t\t7\t1.9429\t1.0406\t0.5356\n");
		assertEquals(3 + 4, text.split("\n").length);

		prp.useEPsetExprModeFlag = false;
		TestData.cancerVsNormal(prp, 2);
		prp.thresholdNsamples = 1;
		prp.spp.dwSP.updateScatterPlot();
		text = report("X-Y or EP sets missing proteins");
		assertHas(text, "with 3 X and 2 Y samples and 'N' threshold=1\n");
		assertHas(text, "P00003\tNORM_HUMAN\t\t0\t2\t0.0000\t1.1000\t");
		assertHas(text, "P00004\tCANC_HUMAN\t\t1\t0\t2.0000\t");
	}

	/**
	 * In the default current-sample mode the report is refused: false is returned, no popup opens
	 * and the status line turns red.
	 */
	@Test public void missingProteinsReportNeedsASetMode()
	{
		assertFalse(prp.rpt.showXYEPsetsMissingProtFilteredReport());
		assertNull(ProtPlot.rptPopup);
		assertEquals(Color.red, prp.statusPopup.txtField1.getForeground());
	}

	/**
	 * CANC has an expression only in C1, sample #5, so every other sample shows N.A.
	 */
	@Test public void exprProfileSamplesWithCurrentProtein()
	{
		prp.curMPID = TestData.CANC;
		String text = report("Expression Profile samples");
		assertTrue(text.startsWith("ProtPlot List of 7 Samples in Expression Profile for [CANC_HUMAN, P00004]\nNbr\tSample-Name\tExpression\n"));
		assertHas(text, "#1\tN1 normal\tN.A.\n");
		assertHas(text, "#5\tC1 cancer\t2.0\n");
	}

	@Test public void similarProteinsReport()
	{
		TestData.menu(prp, "Reports", "Proteins similar to current protein");
		assertNull(ProtPlot.rptPopup);
		assertHas(prp.statusPopup.txtField2.getText(), "Click a protein");

		prp.curMPID = TestData.UP;
		String text = report("Proteins similar to current protein");
		assertEquals("#\tmPid\tCorrelation\tSP-ACC\tSP-ID\n0\t0\t1.0000\tP00001\tUP_HUMAN\n1\t3\t0.9995\tP00005\tTWIN_HUMAN\n", text);
		assertHas(ProtPlot.rptPopup.getTitle(), "UP_HUMAN");
	}

	/**
	 * Counts are the proteins present in the sample: P1 holds UP, FLAT and TWIN (3), and C1 also
	 * holds CANC (4).
	 */
	@Test public void sampleAssignmentsAndNumbers()
	{
		String text = report("Sample assignments");
		assertHas(text, "Current-sample\tN1 normal\t4\nX-sample\tN1 normal\t4\nY-sample\tN2 normal\t4\n");
		assertHas(text, "X set[X]\tN1 normal\t4\n\nY set[Y]\tN2 normal\t4\n");
		assertHas(report("Sample numbers"), "\nP1 precancer\t3\nC1 cancer\t4\n");
	}

	@Test public void stateReport()
	{
		String text = report("State");
		assertHas(text, "Mode: Current sample\n");
		assertHas(text, "Y-set: N2 normal\n");
		assertHas(text, "Proteins passing filter: 4 of 5\n");
	}

	/**
	 * Choosing another current sample refreshes the open popup in place instead of opening a new
	 * one; C2 holds three proteins.
	 */
	@Test public void openReportFollowsCurrentSample()
	{
		report("Sample assignments");
		ShowStringPopup popup = ProtPlot.rptPopup;
		TestData.menu(prp, "Select", "Current sample");
		TestData.click(TestData.checkbox("C2 cancer"), true);
		assertSame(popup, ProtPlot.rptPopup);
		assertHas(TestData.reportText(), "Current-sample\tC2 cancer\t3\n");
	}
}
