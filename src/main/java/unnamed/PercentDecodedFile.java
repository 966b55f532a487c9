package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

/**
 * A <code>File</code> that resolves percent escapes in its path names.
 * @see java.io.File
 */
public class PercentDecodedFile extends File
{
	public PercentDecodedFile(String pathname)
	{
		super(pathname);
	}
	
	
	/**
	 * Falls back to the absolute path when no canonical path is available.
	 */
	public String getCanonicalPath() throws IOException
	{
		String result = null;
		result = super.getCanonicalPath();
		if (result == null)
		{
			result = getAbsolutePath();
		}
		return result;
	}

	/**
	 * Returns an empty name for the root directory.
	 */
	public String getName()
	{
		String result = super.getName();
		if(result.equals("/") && getAbsolutePath().equals("/"))
		{
			result = "";
		}
		return result;
	}

	/**
	 * Overridden to resolve percent escapes.
	 */
	public String getParent()
	{
		String result = super.getParent();
		if (result == null)
		{
			return result;
		}
		// Checked first because decodePercent dereferences its argument.
		return decodePercent(result);
	}

	public String getPath()
	{
		String path = super.getPath();
		return decodePercent(path);
	}

	/**
	 * Overridden to resolve percent escapes on Mac.
	 */
	public String[] list()
	{
		String[] encoded = super.list();
		if (FileUtil.isMac)
		{
			return decodePercentNames(encoded);
		}
		return encoded;
	}

	/**
	 * Overridden to resolve percent escapes on Mac.
	 */
	public String[] list(FilenameFilter filter)
	{
		String[] encoded = super.list(filter);
		if (FileUtil.isMac)
		{
			return decodePercentNames(encoded);
		}
		return encoded;
	}

	/**
	 * Only escapes below 0x80 are decoded: "a%41b" gives "aAb", while "a%C3b" keeps the '%' and
	 * copies "C3" as plain text.
	 */
	public static String decodePercent(String pathName)
	{
		// Do a quick check to see if decoding is necessary
		if (pathName.indexOf("%") < 0)
		{
			return pathName;
		}

		char[] encoded = new char[pathName.length()];
		pathName.getChars(0, pathName.length(), encoded, 0);

		int i = 0;
		StringBuffer result = new StringBuffer();

		while (i < encoded.length)
		{
			char c = encoded[i];

			// A '%' without two hex digits after it is kept as it is
			if (c == '%' && i + 2 < encoded.length
				&& Character.digit(encoded[i + 1], 16) >= 0 && Character.digit(encoded[i + 2], 16) >= 0)
			{
				String digits = String.valueOf(encoded, i + 1, 2);
				// Both characters are already known to be hex digits, so decode cannot fail here.
				int decimal = Integer.decode("0x" + digits).intValue();

				if (decimal < 128)
				{
					c = (char)decimal;
					i += 3;
				}
				else
				{
					// Advancing by one leaves the two digits to be copied as ordinary characters
					// on the next passes.
					i++;
				}
			}
			else
			{
				i++;
			}
			result.append(c);
		}

		String s_result = result.toString();

		return s_result;
	}

	/**
	 * Every element must be a ZgFile; at the first one that is not, the original vector is
	 * returned with nothing decoded. An empty vector is returned as the same instance.
	 */
	public static Vector decodePercentVector(Vector v_zgfiles)
	{
		if (v_zgfiles == null)
		{
			throw new NullPointerException();
		}

		if (v_zgfiles.size() <= 0)
		{
			return v_zgfiles;
		}

		Vector v_zgresult = new Vector(v_zgfiles.size());

		for (int i = 0; i < v_zgfiles.size(); ++i)
		{
			if (v_zgfiles.elementAt(i) instanceof ZgFile)
			{
				v_zgresult.addElement(new ZgFile(decodePercent(((ZgFile) v_zgfiles.elementAt(i)).getPath())));
			}
			else
			{
				System.err.println("ZGFile2.resolvePercentEscapes(): This vector should only contain ZGFile instances!");
				return v_zgfiles;			
			}
		}

		return v_zgresult;
	}

	public static ZgFile[] decodePercentFiles(ZgFile[] a_zgfiles)
	{
		if (a_zgfiles == null)
		{
			throw new NullPointerException();
		}

		if (a_zgfiles.length <= 0)
		{
			return a_zgfiles;
		}
		
		ZgFile[] a_zgresult = new ZgFile[a_zgfiles.length];

		for (int i = 0; i < a_zgfiles.length; ++i)
		{
			a_zgresult[i] = new ZgFile(decodePercent(a_zgfiles[i].getPath()));
		}

		return a_zgresult;
	}

	/**
	 * Null throws NullPointerException; an empty array comes back as the same instance, otherwise
	 * a new array is filled.
	 */
	public static String[] decodePercentNames(String[] a_encodings)
	{
		if (a_encodings == null)
		{
			throw new NullPointerException();
		}

		if (a_encodings.length <= 0)
		{
			return a_encodings;
		}

		String[] a_results = new String[a_encodings.length];

		for (int i = 0; i < a_encodings.length; ++i)
		{
			a_results[i] = decodePercent(a_encodings[i]);
		}

		return a_results;
	}
}
