import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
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

	// A sample checkbox's label may carry " [>S]"
	private static Checkbox checkbox(String label)
	{
		for (Checkbox cb : TestData.find(Checkbox.class))
		{
			if (cb.getLabel().equals(label) || cb.getLabel().startsWith(label + " [")) return cb;
		}
		throw new AssertionError("no checkbox " + label);
	}

	private static void click(Checkbox cb, boolean state)
	{
		cb.setState(state);
		cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(),
									   state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	private static void press(String label)
	{
		for (Button b : TestData.find(Button.class))
		{
			if (b.getLabel().equals(label)) {
				b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	private int[] filtered() { return Arrays.copyOf(prp.mPidFiltered, prp.nMpidFiltered); }

	@Test public void selectorSetsCurrentSample()
	{
		TestData.menu(prp, "Select", "Current sample");
		click(checkbox("C1 cancer"), true);
		assertEquals(4, prp.curSample);
		assertEquals("C1 cancer", prp.curSampleNameFile);
		assertFalse(checkbox("N1 normal").getState());
		assertArrayEquals(new int[] {TestData.UP, TestData.FLAT, TestData.TWIN, TestData.CANC}, filtered());
	}

	@Test public void setCancerPicksOnlyCancerSamples()
	{
		Choice mode = TestData.find(prp.spp, Choice.class).get(0);
		mode.select("Ratio X/Y sets");
		mode.dispatchEvent(new ItemEvent(mode, ItemEvent.ITEM_STATE_CHANGED, "Ratio X/Y sets", ItemEvent.SELECTED));
		assertTrue(prp.useRatioModeFlag && prp.useXYsetDataFlag);

		TestData.menu(prp, "Select", "X sample or X-set");
		press("Set 'cancer'");
		assertEquals(3, prp.nSampleXlist);
		assertArrayEquals(new int[] {4, 5, 6}, Arrays.copyOf(prp.idxSampleXlist, 3));
		assertFalse(prp.sampleXlist[3]);							// "P1 precancer"
	}

	@Test public void familySelectorAndOrAll()
	{
		TestData.menu(prp, "Select", "Families");
		click(checkbox("ALL"), false);								// ALL STAYS ALONE WHILE CHECKED
		click(checkbox("glycolysis"), true);
		click(checkbox("redox"), true);
		assertArrayEquals(new int[] {TestData.UP, TestData.FLAT, TestData.NORM}, filtered());
		click(checkbox("AND (else OR)"), true);
		assertArrayEquals(new int[] {TestData.FLAT}, filtered());

		// "14-3-3" SORTS BEFORE "ALL"
		click(checkbox("14-3-3"), true);
		click(checkbox("ALL"), true);
		assertFalse(prp.useFamilyFilterFlag);
		assertEquals(1L, prp.useFamilyBits);
		assertTrue(checkbox("ALL").getState());
		assertFalse(checkbox("14-3-3").getState() || checkbox("glycolysis").getState());
		assertEquals(4, prp.nMpidFiltered);
	}

	@Test public void hideAndShowStatusWindow()
	{
		press("Hide");
		assertFalse(prp.statusPopup.isVisible());
		assertFalse(prp.spp.statusCheckBox.getState());
		click(prp.spp.statusCheckBox, true);
		assertTrue(prp.statusPopup.isVisible());
	}

	@Test public void thresholdFieldRefusesText()
	{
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
		plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, plot.getWidth() / 2, 5, 1, false));
		assertEquals(TestData.TWIN, prp.curMPID);
	}
}
