/*
 * Reads one sample file of tab-separated protein lines into the parallel arrays acc, id, pI, mw
 * and expr; entry i of each array describes the same protein, and nProteins is their length. Lines
 * are first collected whole so the arrays can be sized exactly, then converted. A line with fewer
 * than five fields, or a field that does not parse as a number, fails the whole read with an
 * IOException naming the file.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

//----------------------------------------------------------------------------------------
//	ReadPRP.java
//----------------------------------------------------------------------------------------
/**
* Reads one sample file: one protein a line,
* "SwissProt-ACC \t SwissProt-ID \t pI \t MW \t expression"; '#' and blank lines are skipped.
*/
//----------------------------------------------------------------------------------------
public class ReadPRP
{
	// --- SAMPLE ---
	public String prpName;
	public int	  nProteins;

	// --- ONE ENTRY A PROTEIN ---
	public String[] acc;
	public String[] id;
	public float[]  pI;
	public float[]  mw;
	public float[]  expr;

	//==========================================================================================
	ReadPRP(String fileName, String prpName) throws IOException
	{
		this.prpName = prpName;
		ArrayList<String[]> rows = new ArrayList<String[]>();
		// Counts skipped lines too, so the number in an error message matches the file.
		int lineNbr = 0;

		//*****************************************
		// READ THE LINES, SKIPPING COMMENTS
		//*****************************************
		try (BufferedReader in = new BufferedReader(new FileReader(fileName)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				lineNbr++;
				// Only a '#' in the first column marks a comment; a line of nothing but whitespace
				// counts as blank.
				if (line.trim().length() == 0 || line.startsWith("#")) continue;
				String[] f = line.split("\t");
				// Fields after the fifth are ignored.
				if (f.length < 5) {
					throw new IOException(fileName + " line " + lineNbr + ": expected 5 tab-separated fields");
				}
				rows.add(f);
			}
		}

		//*****************************************
		// CONVERT TO THE PARALLEL ARRAYS
		//*****************************************
		nProteins = rows.size();
		acc  = new String[nProteins];
		id	 = new String[nProteins];
		pI	 = new float[nProteins];
		mw	 = new float[nProteins];
		expr = new float[nProteins];
		for (int i=0; i < nProteins; i++)
		{
			String[] f = rows.get(i);
			acc[i] = f[0].trim();
			id[i]  = f[1].trim();
			// The NumberFormatException is rethrown as an IOException, so the caller's single
			// IOException handler reports it.
			try {
				pI[i]	= Float.parseFloat(f[2].trim());
				mw[i]	= Float.parseFloat(f[3].trim());
				expr[i] = Float.parseFloat(f[4].trim());
			}
			catch (NumberFormatException e) {
				throw new IOException(fileName + ": protein " + acc[i] + ": " + e.getMessage());
			}
		}
	}
}
