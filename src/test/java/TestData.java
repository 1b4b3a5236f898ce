/*
 * Writes a folder of seven tab-separated sample files, an index of them, and files mapping
 * proteins to families and tissues, then starts ProtPlot on it. The helpers below find components
 * in the open frames and fire the events a user's click would. Tests call start in set-up and
 * closeAll in tear-down, because the windows and the static report popup would otherwise outlive a
 * test.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

// A small data folder written by the tests, the program started on it, and ways to use its windows.
public class TestData
{
	static final String[] SAMPLES = { "N1 normal", "N2 normal", "N3 normal", "P1 precancer",
									  "C1 cancer", "C2 cancer", "C3 cancer" };

	// acc, id, pI, MW, families, tissues, then the expression in each sample (0: absent from it)
	static final String[][] PROTEINS = {
		{ "P00001", "UP_HUMAN",   "5.1", "40000", "glycolysis",       "lung",       "1.0", "1.1", "0.9", "1.5", "3.0", "3.2", "2.9" },
		{ "P00004", "CANC_HUMAN", "7.2", "22000", "",                 "",           "0",   "0",   "0",   "0",   "2.0", "0",   "0"   },
		{ "P00002", "FLAT_HUMAN", "6.0", "55000", "glycolysis,redox", "",           "2.0", "2.1", "1.9", "2.0", "2.05","1.95","2.0" },
		{ "P00003", "NORM_HUMAN", "8.0", "18000", "redox",            "lung,blood", "1.0", "1.2", "1.1", "0",   "0",   "0",   "0"   },
		{ "P00005", "TWIN_HUMAN", "4.8", "70000", "14-3-3",           "",           "2.1", "2.2", "1.8", "3.0", "6.1", "6.3", "5.8" },
	};

	// mPids after the merge, in order of first appearance
	static final int UP = 0, FLAT = 1, NORM = 2, TWIN = 3, CANC = 4;

	static ProtPlot start(File dir, boolean withFamilies) throws IOException
	{
		StringBuilder samples = new StringBuilder("# file\tname\n\n");
		for (int s=0; s < SAMPLES.length; s++)
		{
			samples.append("s" + s + ".txt\t" + SAMPLES[s] + "\n");
			StringBuilder sample = new StringBuilder("# acc\tid\tpI\tMW\texpr\n");
			for (String[] p : PROTEINS)
			{
				// A zero in PROTEINS leaves the protein out of that sample's file, which is how it
				// becomes absent; pI and MW repeat in every file.
				if (Float.parseFloat(p[6 + s]) > 0) sample.append(p[0] + "\t" + p[1] + "\t" + p[2] + "\t" + p[3] + "\t" + p[6 + s] + "\n");
			}
			Files.writeString(new File(dir, "s" + s + ".txt").toPath(), sample);
		}
		Files.writeString(new File(dir, "samples.txt").toPath(), samples);
		StringBuilder families = new StringBuilder(), tissues = new StringBuilder();
		for (String[] p : PROTEINS)
		{
			// An empty families or tissues entry writes no line, so that protein appears in
			// neither file; families.txt is written only when withFamilies is set.
			if (p[4].length() > 0) families.append(p[0] + "\t" + p[4] + "\n");
			if (p[5].length() > 0) tissues.append(p[0] + "\t" + p[5] + "\n");
		}
		if (withFamilies) Files.writeString(new File(dir, "families.txt").toPath(), families);
		Files.writeString(new File(dir, "tissues.txt").toPath(), tissues);
		return new ProtPlot(dir.getPath());
	}

	// Ratio X/Y sets mode; X-set: the cancer samples; Y-set: the first nNormal (normal) samples
	static void cancerVsNormal(ProtPlot prp, int nNormal)
	{
		prp.useRatioModeFlag = prp.useXYsetDataFlag = true;
		for (int i=0; i < prp.nPRPs; i++)
		{
			// The leading space keeps P1 precancer out of the X-set; the Y-set is the first
			// nNormal indices.
			prp.sampleXlist[i] = prp.prpNames[i].contains(" cancer");
			prp.sampleYlist[i] = (i < nNormal);
		}
		prp.recalcXYsampleIdxLists();
	}

	static void closeAll()
	{
		for (Frame f : Frame.getFrames()) f.dispose();
		// rptPopup is static, so without this a popup from one test would be seen by the next.
		ProtPlot.rptPopup = null;
	}

	// Fires a menu item of the main window as a click on it does
	static void menu(ProtPlot prp, String menuName, String itemLabel)
	{
		MenuBar bar = prp.spp.getMenuBar();
		for (int m=0; m < bar.getMenuCount(); m++)
		{
			Menu menu = bar.getMenu(m);
			// The loop test skips the items of other menus; the first matching item fires.
			for (int i=0; menu.getLabel().equals(menuName) && i < menu.getItemCount(); i++)
			{
				MenuItem item = menu.getItem(i);
				if (item.getLabel().equals(itemLabel)) {
					// dispatchEvent runs the listeners on this thread before it returns, so state
					// can be checked right after.
					item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + menuName + " > " + itemLabel);
	}

	// The components of a type in the open windows, in layout order
	static <T extends Component> List<T> find(Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Frame f : Frame.getFrames())
		{
			// Frame.getFrames also returns disposed frames; they are skipped so that windows of
			// earlier tests are not searched.
			if (f.isDisplayable()) found.addAll(find(f, type));
		}
		return found;
	}

	/**
	 * Depth-first: each component comes before the components it contains.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	// A sample checkbox's label may carry " [>S]"
	static Checkbox checkbox(String label)
	{
		for (Checkbox cb : TestData.find(Checkbox.class))
		{
			// The first match in find order wins.
			if (cb.getLabel().equals(label) || cb.getLabel().startsWith(label + " [")) return cb;
		}
		throw new AssertionError("no checkbox " + label);
	}

	static void click(Checkbox cb, boolean state)
	{
		// setState alone fires no item event, so the event is dispatched as well.
		cb.setState(state);
		cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(),
									   state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	static void press(String label)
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

	static String reportText()
	{
		// Needs an open report popup; returns the text of its first text area.
		for (Component c : ProtPlot.rptPopup.getComponents())
		{
			if (c instanceof TextArea) return ((TextArea) c).getText();
		}
		throw new AssertionError("no report text");
	}
}
