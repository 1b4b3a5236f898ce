import java.io.IOException;

//----------------------------------------------------------------------------------------
//	ReadTissues.java
//----------------------------------------------------------------------------------------
/**
* The tissues file has the format of the families file, "SwissProt-ACC \t tissue[,tissue...]",
* and is read the same way.
*/
//----------------------------------------------------------------------------------------
public class ReadTissues extends ReadFamilies
{
	//==========================================================================================
	ReadTissues(String fileName) throws IOException
	{
		// Tissues get their own name list and bits, again with "ALL" as bit 1L.
		super(fileName);
	}

	//==========================================================================================
	public String cvtTissuesStr(long bits)
	{
		// Like families, "ALL" is left out of the string.
		return cvtFamiliesStr(bits);
	}
}
