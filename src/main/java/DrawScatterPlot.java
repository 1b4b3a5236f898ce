/*
 * Draws the filtered proteins as dots on a pI by MW plane, and lets a mouse click choose the
 * current protein. The axis ranges are taken once from all merged proteins in the constructor, so
 * filtering never rescales the plot. xPix and yPix map values into the area inside a 50-pixel
 * margin; paint and pickProtein both use them, so clicks line up with the drawn dots.
 * updateScatterPlot is the call to make after any change: it filters again through Filter,
 * repaints, shows the count and updates the report.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//----------------------------------------------------------------------------------------
//	DrawScatterPlot.java
//----------------------------------------------------------------------------------------
/**
* Plots the filtered proteins at pI (x) and MW (y, larger up); the current protein is circled.
* A click makes the nearest protein within 8 pixels the current protein.
*/
//----------------------------------------------------------------------------------------
public class DrawScatterPlot extends Canvas
{
	// STORE THE PASSED IN OBJECTS -------------------------------------------------------
	private ProtPlot prp;

	// --- AXES: RANGES OF ALL PROTEINS ---
	private float minPI = Float.MAX_VALUE, maxPI = -Float.MAX_VALUE;
	/**
	 * Start at opposite extremes so that the first protein replaces them.
	 */
	private float minMW = Float.MAX_VALUE, maxMW = -Float.MAX_VALUE;
	private static final int MARGIN = 50;
	/**
	 * Maximum click distance, in pixels, for picking a protein.
	 */
	private static final int PICK_PIXELS = 8;

	//==========================================================================================
	DrawScatterPlot(ProtPlot prp)
	{
		this.prp = prp;
		for (int m=0; m < prp.nMprot; m++)
		{
			Protein pM = prp.mProtList[m];
			minPI = Math.min(minPI, pM.pI);
			maxPI = Math.max(maxPI, pM.pI);
			minMW = Math.min(minMW, pM.mw);
			maxMW = Math.max(maxMW, pM.mw);
		}
		// pack() in the main window uses this size.
		setPreferredSize(new Dimension(640, 480));
		setBackground(Color.white);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { pickProtein(e.getX(), e.getY()); }
		});
	}

	//==========================================================================================
	// PIXEL POSITIONS OF pI AND MW
	private int xPix(float pI)
	{
		// A range of 1 when all pI values are equal avoids dividing by zero; every dot then lands
		// on the left margin. Example: pI from 4 to 10 and a width of 640 give 540 usable pixels,
		// so pI 7 maps to 50 + 270 = 320.
		float range = (maxPI > minPI) ? maxPI - minPI : 1;
		return MARGIN + (int) ((pI - minPI) / range * (getWidth() - 2 * MARGIN));
	}

	private int yPix(float mw)
	{
		float range = (maxMW > minMW) ? maxMW - minMW : 1;
		// Subtracting from the height puts larger MW higher up. Example: with a height of 480,
		// minMW maps to 430 and maxMW maps to 50.
		return getHeight() - MARGIN - (int) ((mw - minMW) / range * (getHeight() - 2 * MARGIN));
	}

	//==========================================================================================
	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();

		//*****************************************
		// AXES WITH THEIR END VALUES
		//*****************************************
		g.setColor(Color.black);
		// The axes lie on the margin lines: the x axis along the bottom and the y axis along the
		// left.
		g.drawLine(MARGIN, h - MARGIN, w - MARGIN, h - MARGIN);
		g.drawLine(MARGIN, MARGIN, MARGIN, h - MARGIN);
		g.drawString(UtilPRP.cvf2s(minPI, 2), MARGIN - 10, h - MARGIN + 15);
		g.drawString(UtilPRP.cvf2s(maxPI, 2), w - MARGIN - 15, h - MARGIN + 15);
		g.drawString("pI", w / 2, h - MARGIN + 30);
		g.drawString("" + (int) minMW, 2, h - MARGIN);
		g.drawString("" + (int) maxMW, 2, MARGIN + 5);
		g.drawString("MW", 2, h / 2);
		// The header names the mode's samples and shows how many proteins pass the filter.
		g.drawString(modeSamplesStr() + ": " + prp.nMpidFiltered + " of " + prp.nMprot + " proteins", MARGIN, 20);

		//*****************************************
		// THE FILTERED PROTEINS, CURRENT CIRCLED
		//*****************************************
		g.setColor(Color.blue);
		for (int k=0; k < prp.nMpidFiltered; k++)
		{
			Protein pM = prp.mProtList[prp.mPidFiltered[k]];
			// A 5-pixel dot whose centre is at the mapped point.
			g.fillOval(xPix(pM.pI) - 2, yPix(pM.mw) - 2, 5, 5);
		}
		if (prp.curMPID != -1) {
			Protein pM = prp.mProtList[prp.curMPID];
			g.setColor(Color.red);
			// A red circle of radius 7 around the current protein, with its SwissProt ID written
			// at the upper right.
			g.drawOval(xPix(pM.pI) - 7, yPix(pM.mw) - 7, 14, 14);
			g.drawString(pM.swissProtId, xPix(pM.pI) + 9, yPix(pM.mw) - 9);
		}
	}

	//==========================================================================================
	private String modeSamplesStr()
	{
		// The X-Y set mode is tested first because the ratio-of-sets mode also sets
		// useRatioModeFlag.
		if (prp.useXYsetDataFlag) {
			return "X-set " + prp.nSampleXlist + " samples / Y-set " + prp.nSampleYlist + " samples";
		}
		if (prp.useEPsetExprModeFlag) return "EP set " + prp.nSampleEPlist + " samples";
		if (prp.useRatioModeFlag) {
			return "X [" + prp.prpNames[prp.sampleX] + "] / Y [" + prp.prpNames[prp.sampleY] + "]";
		}
		return "Sample [" + prp.prpNames[prp.curSample] + "]";
	}

	//==========================================================================================
	// The nearest filtered protein within 8 pixels becomes the current protein
	private void pickProtein(int x, int y)
	{
		int best = -1;
		// Starting at 8 accepts only hits within 8 pixels. Because the test is <=, when two
		// proteins are at an equal distance the later one in mPidFiltered wins.
		double bestDist = PICK_PIXELS;
		for (int k=0; k < prp.nMpidFiltered; k++)
		{
			Protein pM = prp.mProtList[prp.mPidFiltered[k]];
			double d = Math.hypot(xPix(pM.pI) - x, yPix(pM.mw) - y);
			if (d <= bestDist) {
				bestDist = d;
				best = prp.mPidFiltered[k];
			}
		}
		// A click away from every dot leaves the current protein unchanged.
		if (best == -1) return;

		prp.curMPID = best;
		Protein pM = prp.mProtList[best];
		prp.util.showMsg(" Protein [" + pM.swissProtAcc + "] " + pM.swissProtId + "  pI=" + pM.pI +
						 "  MW=" + (int) pM.mw);
		// Refilters and updates the report, so they reflect the new current protein.
		updateScatterPlot();
	}

	//==========================================================================================
	// The sample selection changed: filter again and redraw
	public void setNewDraw2DprotPlot()
	{
		// Filtering comes before repaint because paint reads mPidFiltered and nMpidFiltered.
		prp.fil.filterProteins();
		repaint();
	}

	//==========================================================================================
	public void updateScatterPlot()
	{
		setNewDraw2DprotPlot();
		prp.util.showMsg4(" " + prp.nMpidFiltered + " of " + prp.nMprot + " proteins pass the filter");
		prp.rpt.updateReport();
	}
}
