//----------------------------------------------------------------------------------------
//	Protein.java
//----------------------------------------------------------------------------------------
/**
* One merged protein: the same SwissProt accession in any number of samples.
*/
//----------------------------------------------------------------------------------------
public class Protein
{
	// --- IDENTITY ---
	public String swissProtAcc;
	public String swissProtId;

	// --- POSITION ON THE PLOT ---
	public float pI;
	public float mw;

	// --- ANNOTATION BITS (ReadFamilies, ReadTissues) ---
	public long familyBits;
	public long tissueBits;

	//==========================================================================================
	Protein(String swissProtAcc, String swissProtId, float pI, float mw)
	{
		this.swissProtAcc = swissProtAcc;
		this.swissProtId  = swissProtId;
		this.pI = pI;
		this.mw = mw;
	}
}
