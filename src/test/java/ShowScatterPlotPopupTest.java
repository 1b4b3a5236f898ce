/*
 * Drives the scatter plot window through its selectors, buttons, text fields and mouse, and checks
 * the program state each action leaves. Events are dispatched straight to the AWT components. The
 * filtered list is read back as mPids in filter order.
 */
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Color;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShowScatterPlotPopupTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private ProtPlot prp;

	@Before public void start() throws IOException { prp = TestData.start(tmp.getRoot(), true); }
	@After public void close() { TestData.closeAll(); }

	/**
	 * Only the first nMpidFiltered entries of mPidFiltered are live, so the copy stops there.
	 */
	private int[] filtered() { return Arrays.copyOf(prp.mPidFiltered, prp.nMpidFiltered); }

	@Test public void selectorSetsCurrentSample()
	{
		TestData.menu(prp, "Select", "Current sample");
		TestData.click(TestData.checkbox("C1 cancer"), true);
		assertEquals(4, prp.curSample);
		assertEquals("C1 cancer", prp.curSampleNameFile);
		assertFalse(TestData.checkbox("N1 normal").getState());
		// C1 holds four of the five proteins; NORM, absent from it, drops out.
		assertArrayEquals(new int[] {TestData.UP, TestData.FLAT, TestData.TWIN, TestData.CANC}, filtered());
	}

	@Test public void setCancerPicksOnlyCancerSamples()
	{
		Choice mode = TestData.find(prp.spp, Choice.class).get(0);
		mode.select("Ratio X/Y sets");
		// Choice.select fires no item event, so the change is dispatched by hand for the mode
		// listener to run.
		mode.dispatchEvent(new ItemEvent(mode, ItemEvent.ITEM_STATE_CHANGED, "Ratio X/Y sets", ItemEvent.SELECTED));
		assertTrue(prp.useRatioModeFlag && prp.useXYsetDataFlag);

		TestData.menu(prp, "Select", "X sample or X-set");
		TestData.press("Set 'cancer'");
		assertEquals(3, prp.nSampleXlist);
		assertArrayEquals(new int[] {4, 5, 6}, Arrays.copyOf(prp.idxSampleXlist, 3));
		// P1 precancer also contains the word cancer, but it must stay out of the X-set.
		assertFalse(prp.sampleXlist[3]);							// "P1 precancer"
	}

	@Test public void familySelectorAndOrAll()
	{
		TestData.menu(prp, "Select", "Families");
		TestData.click(TestData.checkbox("ALL"), false);		// ALL STAYS ALONE WHILE CHECKED
		TestData.click(TestData.checkbox("glycolysis"), true);
		TestData.click(TestData.checkbox("redox"), true);
		// glycolysis OR redox keeps UP, FLAT and NORM; AND keeps only FLAT, the one protein with
		// both families.
		assertArrayEquals(new int[] {TestData.UP, TestData.FLAT, TestData.NORM}, filtered());
		TestData.click(TestData.checkbox("AND (else OR)"), true);
		assertArrayEquals(new int[] {TestData.FLAT}, filtered());

		// "14-3-3" SORTS BEFORE "ALL"
		TestData.click(TestData.checkbox("14-3-3"), true);
		// Checking ALL clears the other family boxes and turns the family filter off, so all four
		// N1 proteins return.
		TestData.click(TestData.checkbox("ALL"), true);
		assertFalse(prp.useFamilyFilterFlag);
		assertEquals(1L, prp.useFamilyBits);
		assertTrue(TestData.checkbox("ALL").getState());
		assertFalse(TestData.checkbox("14-3-3").getState() || TestData.checkbox("glycolysis").getState());
		assertEquals(4, prp.nMpidFiltered);
	}

	@Test public void hideAndShowStatusWindow()
	{
		TestData.press("Hide");
		assertFalse(prp.statusPopup.isVisible());
		assertFalse(prp.spp.statusCheckBox.getState());
		TestData.click(prp.spp.statusCheckBox, true);
		assertTrue(prp.statusPopup.isVisible());
	}

	@Test public void thresholdFieldRefusesText()
	{
		// The second text field of the window holds the sample-count threshold; a non-number
		// leaves it at 1 and turns the status line red.
		TextField nField = TestData.find(prp.spp, TextField.class).get(1);
		nField.setText("three");
		nField.dispatchEvent(new ActionEvent(nField, ActionEvent.ACTION_PERFORMED, "three"));
		assertEquals(1, prp.thresholdNsamples);
		assertEquals(Color.red, prp.statusPopup.txtField1.getForeground());
		nField.setText("3");
		nField.dispatchEvent(new ActionEvent(nField, ActionEvent.ACTION_PERFORMED, "3"));
		assertEquals(3, prp.thresholdNsamples);
	}

	@Test public void clickMakesNearestProteinCurrent()
	{
		DrawScatterPlot plot = prp.spp.dwSP;
		// TWIN HAS THE LOWEST pI AND THE HIGHEST MW: THE TOP LEFT CORNER OF THE AXES
		plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, 53, 54, 1, false));
		assertEquals(TestData.TWIN, prp.curMPID);
		assertTrue(prp.statusPopup.txtField1.getText().contains("P00005"));
		// A click at mid-width near the top edge leaves TWIN current.
		plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, plot.getWidth() / 2, 5, 1, false));
		assertEquals(TestData.TWIN, prp.curMPID);
	}
}
