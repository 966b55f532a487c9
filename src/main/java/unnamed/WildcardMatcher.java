package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Matches text against a pattern where "*" stands for any run of characters, "?" for one character
 * and "\" escapes the next; "\s" matches one whitespace character.
 */
public class WildcardMatcher
{
	public static String WILDCARD_CHARS = "*?\\";
	public static Vector wildcardTokens = new Vector();

	public static String CLASS_MARKER = "s";
	public static Vector classMarkerTokens = new Vector();

	public static String WHITESPACE_CHARS = "\t\n\r\f ";
	public static Vector whitespaceTokens = new Vector();

	static
	{
		// Tokenizing a string by its own characters with delimiters returned yields each character
		// as its own token, so every vector holds its string's characters in order as Character
		// objects.
		StringTokenizer st = new StringTokenizer(WILDCARD_CHARS, WILDCARD_CHARS, true);
		while (st.hasMoreElements())
		{
			wildcardTokens.addElement(new Character(st.nextToken().charAt(0)));
		}
		st = new StringTokenizer(CLASS_MARKER, CLASS_MARKER, true);
		while (st.hasMoreElements())
		{
			classMarkerTokens.addElement(new Character(st.nextToken().charAt(0)));
		}
		st = new StringTokenizer(WHITESPACE_CHARS, WHITESPACE_CHARS, true);
		while (st.hasMoreElements())
		{
			whitespaceTokens.addElement(new Character(st.nextToken().charAt(0)));
		}
	}


//╔══════════════╗
//║ Inner Methods║
//╚══════════════╝
// ─────────────────────────────────────────────────────────────────────────────────────────
	static private boolean isClassChar(char cchar)
//	-------------------------------------------------------------------------------------
	{
		// With CLASS_MARKER set to "s", only 's' is a class character.
		if (classMarkerTokens.indexOf(new Character(cchar)) > -1)
		{
			return true;
		} else
		{
			return false;
		}
	}

//╔═════════════════════════════╗
//║Check for Wildcard Tokens    ║
//║ "*"  ==> Multiple Character ║
//║ "?"  ==> Single Character   ║
//║ "\"  ==> Escape Character   ║
//║                             ║
//╚═════════════════════════════╝

// ─────────────────────────────────────────────────────────────────────────────────────────
	static private boolean isWildcardToken(String tokenChar)
//	-------------------------------------------------------------------------------------
	{
		if (tokenChar.length() == 1 && wildcardTokens.indexOf(new Character(tokenChar.charAt(0))) > -1)
		{
			return true;
		} else
		{
			return false;
		}
	}

//╔═══════════════════════════╗
//║Check for Space Class Match║
//║Tokens:                    ║
//║(a) "\t"                   ║
//║(b) "\n"                   ║
//║(c) "\r"                   ║
//║(d) "\f"                   ║
//║(e) " "                    ║
//╚═══════════════════════════╝

// ─────────────────────────────────────────────────────────────────────────────────────────
	static private boolean isSpaceClassMatch(char cchar, String literalString)
//	-------------------------------------------------------------------------------------
	{
		// literalString must not be empty, since its first character is read unconditionally.
		if ((cchar == 's') && (whitespaceTokens.indexOf(new Character(literalString.charAt(0))) > -1))
		{
			return true;
		} else
		{
			return false;
		}
	}

//╔═══════════╗
//║Run Matches║
//╚═══════════╝

// ─────────────────────────────────────────────────────────────────────────────────────────
	static public boolean matches(String testString, String mask)
//	-------------------------------------------------------------------------------------
	{
		// Case-sensitive form of matchesCase.
		return WildcardMatcher.matchesCase(testString, mask, true);
	}

// ─────────────────────────────────────────────────────────────────────────────────────────
	static public boolean matchesCase(String testString, String mask, boolean caseSensitive)
//	-------------------------------------------------------------------------------------
	{
		// Lowering both sides with the default locale makes the comparison ignore case.
		if (!caseSensitive)
		{
			testString = testString.toLowerCase();
			mask = mask.toLowerCase();
		}

		// testString supplies the pattern tokens and mask is the text consumed against them. Each
		// wildcard character comes back as its own token, and each run of other characters as one
		// literal token.
		StringTokenizer maskTokenizer = new StringTokenizer(testString, WILDCARD_CHARS, true);

		int returnInt = 0;

		String cu_maskSubstring = "";

		while (maskTokenizer.hasMoreElements())
		{
			String cu_maskToken = maskTokenizer.nextToken();

			if (cu_maskToken.equals("\\"))
			{
				// A backslash at the very end leaves no token to fetch, so nextToken throws
				// NoSuchElementException.
				String cu_maskTokenPlus1 = maskTokenizer.nextToken(); // Retrieve the escaped token

				// Both branches read the first character of mask, so an empty remainder has
				// nothing to match the escaped character against.
				if (mask.length() == 0)
				{
					return false;
				}
				if (isClassChar(cu_maskTokenPlus1.charAt(0))) // Check if special escape class char
				{
					if (isSpaceClassMatch(cu_maskTokenPlus1.charAt(0), mask))
					{
						// escaped class char matches
					} else
					{
						return false;
					}
				} else
				{
					if (cu_maskTokenPlus1.charAt(0) == mask.charAt(0))
					{
						// escaped char matches literally
					} else
					{
						return false;
					}
				}

				// The escaped character consumes exactly one character of mask.
				mask = mask.substring(1);

				if (isWildcardToken(cu_maskTokenPlus1))
				{
					continue;
				} else
				{
					// The rest of the escaped token is matched below as a literal. For example,
					// pattern "\sab" gives tokens "\" and "sab": 's' consumes one whitespace
					// character, then "ab" must follow. An empty rest always passes, since every
					// string starts with "".
					cu_maskToken = cu_maskTokenPlus1.substring(1);
				}
			}

			if (cu_maskToken.equals("*"))			// Check for "*" token
			{
				// A trailing "*" accepts whatever text remains, including none.
				if (!maskTokenizer.hasMoreElements())	// Is this the end token?
				{
					return true;
				}

				String cu_maskTokenPlus1 = maskTokenizer.nextToken();

				while (maskTokenizer.hasMoreElements() && isWildcardToken(cu_maskTokenPlus1))	// Check for more consecutive wildcard chars
				{
					cu_maskTokenPlus1 = maskTokenizer.nextToken();
				}

				// Each occurrence is tried in turn, with the rest of the pattern matched against what
				// follows it. For example, "*e?" on "free" matches at the first "e"; the last would
				// leave nothing for "?".
				StringBuffer rest = new StringBuffer();
				while (maskTokenizer.hasMoreElements())
				{
					rest.append(maskTokenizer.nextToken());
				}
				for (int iPos = mask.indexOf(cu_maskTokenPlus1); iPos != -1; iPos = mask.indexOf(cu_maskTokenPlus1, iPos + 1))	// Each occurrence of the next token in mask string
				{
					if (matchesCase(rest.toString(), mask.substring(iPos + cu_maskTokenPlus1.length()), true))
					{
						return true;
					}
				}
				return false;				// no occurrence lets the rest of the pattern match
			}
			else if (cu_maskToken.equals("?"))		// Check for "?" token
			{
				// "?" needs at least one character left and consumes exactly one.
				if (mask.length() > 0)
				{
					mask = mask.substring(1);
				}
				else
				{
					return false;
				}
			}
			else							// Got some other non wildcard token
			{
				if (!mask.startsWith(cu_maskToken))
				{
					return false;
				}
				else
				{
					mask = mask.substring(cu_maskToken.length());
				}
			}			// Got some other non wildcard token
		}	// while (maskTokenizer.hasMoreElements())

		// The match holds only if the pattern consumed all of mask.
		if (mask.length() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}	// static public boolean matchesCase(String testString, String mask, boolean caseSensitive)
}	//	public class WildcardMatcher
