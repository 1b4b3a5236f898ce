import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

//----------------------------------------------------------------------------------------
//	ReadFamilies.java
//----------------------------------------------------------------------------------------
/**
* Reads an annotation file, "SwissProt-ACC \t name[,name...]". Entry 0 is "ALL" with bit 1L,
* each new name takes the next bit in order of first appearance. No file: just "ALL".
*/
//----------------------------------------------------------------------------------------
public class ReadFamilies
{
	// --- NAMES AND THEIR BITS ---
	public int		nFamilies;
	public String[] familyNames;
	public long[]	familyBits;

	// --- BITS OF EACH ACCESSION ---
	private HashMap<String, Long> accBits = new HashMap<String, Long>();

	//==========================================================================================
	ReadFamilies(String fileName) throws IOException
	{
		ArrayList<String> names = new ArrayList<String>();
		names.add("ALL");

		if (new File(fileName).exists())
		{
			try (BufferedReader in = new BufferedReader(new FileReader(fileName)))
			{
				String line;
				while ((line = in.readLine()) != null)
				{
					if (line.trim().length() == 0 || line.startsWith("#")) continue;
					String[] f = line.split("\t");
					// Lines without a names field are skipped without error.
					if (f.length < 2) continue;
					long bits = 0L;
					for (String name : f[1].split(","))
					{
						name = name.trim();
						if (name.length() == 0) continue;
						int k = names.indexOf(name);
						// A long holds 64 bits, so only name indices 0 to 63 get distinct bits.
						if (k < 0) {						// NEW NAME TAKES THE NEXT BIT
							k = names.size();
							names.add(name);
						}
						bits |= (1L << k);
					}
					String acc = f[0].trim();
					// Repeated accession lines add their bits together.
					accBits.put(acc, getBits(acc) | bits);
				}
			}
		}

		nFamilies	= names.size();
		familyNames = names.toArray(new String[0]);
		familyBits	= new long[nFamilies];
		for (int k=0; k < nFamilies; k++) {
			// These are the same bits the loop assigned to each name, so bits & familyBits[k]
			// tests name k.
			familyBits[k] = 1L << k;
		}
	}

	//==========================================================================================
	public long getBits(String acc)
	{
		Long bits = accBits.get(acc);
		return (bits == null) ? 0L : bits;
	}

	//==========================================================================================
	// Names of the set bits other than "ALL", comma-separated
	public String cvtFamiliesStr(long bits)
	{
		String s = "";
		// Starts at 1 so that "ALL" is never listed.
		for (int k=1; k < nFamilies; k++)
		{
			if ((bits & familyBits[k]) != 0L) {
				// With names {ALL, A, B} and bits 110b, the result is "A,B"; no bits gives an
				// empty string.
				s = (s.length() == 0) ? familyNames[k] : s + "," + familyNames[k];
			}
		}
		return s;
	}
}
