package com.elreria.jhelp;

import java.util.Vector;

/**
 *  This class is a java.lang.String wrapper class for adding additional
 *  string methods.
 */
public class VString {
	protected String text;

	/**
	 *  Constructor.
	 */
	public VString() {
		text = "";
	}

	/**
	 *  Constructor.
	 */
	public VString(String t) {
		text = new String(t);
	}

	/**
	 * Check to see if 2 strings are roughly the same.
	 */
	public static boolean similar(String t1, String t2) {

		// Characters count only when they sit at the same position, and the total is the longer
		// length. "abcd" vs "abcx" gives 3/4 = 0.75 and passes, but a one-character shift scores
		// near zero. Two empty strings give 0/0 = NaN, which compares false.
		int length = t1.length();

		if (t2.length() > length)
			length = t2.length();

		int match = 0;
		for (int i = 0; i < t1.length() && i < t2.length(); i++)
			if (t1.charAt(i) == t2.charAt(i))
				match++;

		float percent = (float) match / length;
		if (percent >= 0.75)
			return true;

		return false;
	}

	/**
	 * Remove and return the first line of this string, or null when it is empty.
	 */
	public String readLine() {
		// Only "\n" splits lines, so a "\r" before it stays at the end of the returned line. "a\n"
		// returns "a" and leaves empty text, so the next call returns null rather than an empty
		// line.
		int index = text.indexOf("\n");
		String line;
		if (index >= 0) {
			line = text.substring(0, index);

			if (index < text.length() - 1)
				text = text.substring(index + 1, text.length());
			else
				text = "";

			return line;
		}

		if (text.length() <= 0)
			return null;

		line = text;
		text = "";
		return line;
	}

	public String toString() {
		return text;
	}

	/**
	 * Filled once, on first use by encodeChar or decodeChar. The rotation moves a character's
	 * position in this list, not its char code.
	 */
	private static Vector allowedChars = new Vector(120, 10);
	static boolean initialized = false;

	/**
	 *  Initialize valid characters for encryption/decryption.
	 */
	private static void initAllowedChars() {
		if (initialized)
			return;

		// Tab, LF, CR and printable ASCII 32..126 make 98 symbols, the modulus for every rotation.
		allowedChars.addElement(new Integer(9));
		allowedChars.addElement(new Integer(10));
		allowedChars.addElement(new Integer(13));
		for (int i = 32; i <= 126; i++)
			allowedChars.addElement(new Integer(i));

		initialized = true;
	}

	/**
	 *  Return the index of the given String in the local text String.
	 */
	public int indexOf(String s) {
		return text.indexOf(s);
	}

	/**
	 *  Return the last index of the given String in the local text String.
	 */
	public int lastIndexOf(String s) {
		return text.lastIndexOf(s);
	}

	/**
	 * Return a clone of this VString.
	 */
	public Object clone() {
		return new VString(text);
	}

	/**
	 * Return the length of this string.
	 */
	public int length() {
		return text.length();
	}

	/**
	 * Return a substring within this String.
	 */
	public VString substring(int start, int end) {
		return new VString(text.substring(start, end));
	}

	/**
	 * Check to see if this String ends with the given String.
	 */
	public boolean endsWith(String s) {
		return text.endsWith(s);
	}

	/**
	 * Check to see if this String starts with the given String.
	 */
	public boolean startsWith(String s) {
		return text.startsWith(s);
	}

	/**
	 *  Check to see if this string contains the given expression with AND
	 * statements.
	 */
	public boolean containsExpression(String expression) {
		// Every AND term must hold. A term starting with NOT is read as NOT(...) and must not
		// match; its text runs from after "NOT(" to the last ")", which must be present. An empty
		// expression gives no terms and returns true.
		Vector strings = breakUpExpression(expression);
		for (int i = 0; i < strings.size(); i++) {
			String string = (String) strings.elementAt(i);
			int index = string.indexOf("NOT");
			if (index == 0) {
				string = string.substring(index + 4, string.lastIndexOf(")"));
				if (containsWildcardString(string))
					return false;
			} else {
				if (!containsWildcardString(string))
					return false;
			}
		}
		return true;
	}

	/**
	 *  Parses the given string using the given delimiter parameter. This
	 * will return a String[]
	 */
	public static final String[] parseBy(String string, String delimeter) {
		// Pieces are trimmed and empty ones dropped, so parseBy("a, b,", ",") gives {"a", "b"}.
		Vector strings = new Vector();

		int end = string.indexOf(delimeter);
		String sub = null;
		while (end >= 0) {
			sub = string.substring(0, end);
			sub = sub.trim();

			// add the sub-string to the array of sub-strings
			if (sub.length() > 0)
				strings.addElement(sub);

			// remove the substring from the main string
			if ((end + delimeter.length()) < string.length())
				string = string.substring(end + delimeter.length(), string.length());
			else {
				// The delimiter ends the string, so only it is kept and the removal below leaves
				// nothing to add.
				string = string.substring(end, string.length());
				break;
			}

			end = string.indexOf(delimeter);
		}

		// add the last item in the string
		VString vs = new VString(string);
		vs.replacePartOfStringWith(delimeter, "");
		String remainder = vs.toString();

		if (remainder.length() > 0)
			strings.addElement(remainder.trim());

		String parse[] = new String[strings.size()];
		for (int i = 0; i < strings.size(); i++)
			parse[i] = (String) strings.elementAt(i);

		return parse;
	}

	/**
	 * Break up the given string into AND statements.
	 */
	static public final Vector breakUpExpression(String string) {
		Vector strings = new Vector();

		int end = string.indexOf(" AND ");
		String sub = null;

		try {
			// An " AND " at position 0 stops the splitting and the rest stays one term. "a AND b"
			// gives ["a", "b"].
			while (end >= 1) {
				sub = string.substring(0, end);
				strings.addElement(sub);

				// remove the substring from the main string
				string = string.substring(end + 5, string.length());
				end = string.indexOf(" AND ");
			}
		} catch (Exception e) {
		}

		if (string.length() > 0)
			strings.addElement(string);

		return strings;
	}

	/**
	 *  Return an integer indicating the compareTo return from comparing the
	 * local string to the passed in string.
	 */
	public int compareTo(Object object) {
		// Anything other than a VString throws ClassCastException.
		VString string = (VString) object;
		return text.compareTo(string.toString());
	}

	public int compareTo(VString string) {
		return text.compareTo(string.toString());
	}

	/**
	 *  Return if the given string equals the local string.
	 */
	public boolean equals(VString string) {
		return text.equals(string.toString());
	}

	/**
	 * Make this string into all lower case.
	 */
	public void toLowerCase() {
		String s = text.toLowerCase();
		setString(s);
	}

	/**
	 * Make this string into all uppercase.
	 */
	public void toUpperCase() {
		String s = text.toUpperCase();
		setString(s);
	}

	/**
	 *  Return a subString of the given string relative to the howMany param.
	 */
	public static final String shrinkEndToLength(String string, int howMany) {
		// This keeps the last howMany characters, so ("abcdef", 2) gives "ef".
		int end = string.length();
		if (howMany > end)
			return string;
		String retVal = string.substring(end - howMany, string.length());
		return retVal;
	}

	/**
	 *  Return a subString of the given string relative to the howMany param.
	 */
	public static final String shrinkToLength(String string, int howMany) {
		if (howMany > string.length())
			return string;

		String retVal = string.substring(0, howMany);
		return retVal;
	}

	/**
	 * Simple toy encryption: rotate the character forward within the allowed characters.
	 */
	private static char encodeChar(char c, int rotateLength) {
		initAllowedChars();
		int val = (int) c;
		char retVal;
		Integer intVal;
		int arraySize = allowedChars.size();
		int arrayPosition = allowedChars.indexOf(new Integer(val));
		if (arrayPosition < 0)
			return c; // not an allowed character: it stays as it is
		// The position wraps within the 98 symbols: position 90 rotated by 33 gives (90 + 33) % 98
		// = 25.
		arrayPosition = (arrayPosition + rotateLength) % arraySize;
		intVal = (Integer) allowedChars.elementAt(arrayPosition);
		retVal = (char) intVal.intValue();

		return retVal;
	}

	/**
	 * Simple toy decryption: rotate the character back within the allowed characters.
	 */
	private static char decodeChar(char c, int rotateLength) {
		initAllowedChars();

		int val = (int) c;
		char retVal;
		Integer intVal;
		int arraySize = allowedChars.size();
		int currentArrayPosition = allowedChars.indexOf(new Integer(val));
		if (currentArrayPosition < 0)
			return c; // not an allowed character: encodeChar left it as it is
		int arrayPosition = currentArrayPosition - rotateLength;
		// This reverses the wrap in encodeChar: 25 - 33 = -8, plus 98 gives 90 again.
		while (arrayPosition < 0)
			arrayPosition = arraySize + arrayPosition;
		intVal = (Integer) allowedChars.elementAt(arrayPosition);
		retVal = (char) intVal.intValue();
		return retVal;
	}

	/**
	 *  Encrypt this object's internal text.
	 */
	public final void encrypt() {
		String myText = new String(text);
		String encryptedText = "";
		Double rand1 = new Double(Math.random());
		Double rand2 = new Double(Math.random());
		Double rand3 = new Double(Math.random());
		// Each rotation is 33..125, so its char is printable ('!'..'}'). Character i uses rotation
		// i % 3.
		int rotateSize1 = (int) (rand1.doubleValue() * 93) + 33;
		int rotateSize2 = (int) (rand2.doubleValue() * 93) + 33;
		int rotateSize3 = (int) (rand3.doubleValue() * 93) + 33;

		// encrypt each letter
		for (int i = 0; i < myText.length(); i++) {
			if (i % 3 == 0)
				encryptedText = encryptedText + encodeChar(myText.charAt(i), rotateSize1);
			else if (i % 3 == 1)
				encryptedText = encryptedText + encodeChar(myText.charAt(i), rotateSize2);
			else
				encryptedText = encryptedText + encodeChar(myText.charAt(i), rotateSize3);
		}

		// encode the rotation positions into the encrypted text
		char rot1 = (char) rotateSize1;
		char rot2 = (char) rotateSize2;
		char rot3 = (char) rotateSize3;

		String begin;
		String end;
		// The layout is rot1 + first half + rot3 + second half + rot2. For 5 encoded chars mid =
		// 2, so rot3 lands at index 2. With 2 or fewer chars no third rotation is used, so rot3 is
		// not stored.
		if (encryptedText.length() > 2) {
			int mid = encryptedText.length() / 2;
			begin = encryptedText.substring(0, mid);
			end = encryptedText.substring(mid, encryptedText.length());
			encryptedText = begin + rot3 + end;
		}

		// The output is 2 or 3 characters longer than the input, and empty text becomes just rot1
		// + rot2.
		text = rot1 + encryptedText + rot2;
	}

	/**
	 *  Decrypt this object's internal text.
	 */
	public final void decrypt() {
		String encryptedText = new String(text);
		// The text must hold at least the two rotation characters written by encrypt, or charAt
		// throws.
		char rot1 = encryptedText.charAt(0);
		char rot2 = encryptedText.charAt(text.length() - 1);
		String decryptedText = "";
		encryptedText = encryptedText.substring(1, text.length() - 1);

		// the third rotation is stored in the middle of the text
		int rot3 = -1;
		// After rot1 and rot2 are stripped, length - 1 is the encoded length from encrypt, so this
		// test and mid match it. When no rot3 is stored, at most two characters remain and rot3 is
		// never read.
		if (encryptedText.length() - 1 > 2) {
			int mid = (encryptedText.length() - 1) / 2;
			rot3 = encryptedText.charAt(mid);
			String begin = encryptedText.substring(0, mid);
			String end = encryptedText.substring(mid + 1, encryptedText.length());
			encryptedText = begin + end;
		}

		for (int i = 0; i < encryptedText.length(); i++) {
			if (i % 3 == 0)
				decryptedText = decryptedText + decodeChar(encryptedText.charAt(i), rot1);
			else if (i % 3 == 1)
				decryptedText = decryptedText + decodeChar(encryptedText.charAt(i), rot2);
			else
				decryptedText = decryptedText + decodeChar(encryptedText.charAt(i), rot3);
		}
		text = decryptedText;
	}

	/**
	 * Set this objects internal String.
	 */
	public void setString(String s) {
		text = s;
	}

	/**
	 * Return if this string contains the given string.
	 */
	public boolean containsString(String string) {
		int index = text.indexOf(string);
		if (index >= 0)
			return true;
		return false;
	}

	/**
	 * Return the char code for a carraige return + newline character.
	 */
	public static final String getCarriageReturn() {
		char crChars[] = new char[1];
		crChars[0] = 13;
		String cr = new String(crChars);
		// This is CR followed by LF, two characters.
		cr = cr + "\n";
		return cr;
	}

	/**
	 * Return the newLine character String.
	 */
	private static String newLine() {
		return getCarriageReturn();
	}

	/**
	 *  Return a string resulting from replacing the FIRST occurance of 'string
	 * 2' with 'string 3' in 'string1'.
	 */
	public static String replaceFirstPartOfStringWith(String string1, String string2, String string3) {
		String input = string1;
		String output = "";
		int index = -1;

		index = input.indexOf(string2);
		if (index >= 0) {
			output = output + input.substring(0, index) + string3;
			input = input.substring(index + string2.length(), input.length());
			index = input.indexOf(string2);
		}

		output = output + input;
		return output;
	}

	/**
	 *  Replace the part of this objects internal String with string3 for the
	 * first occurence of string2.
	 */
	public void replaceFirstPartOfStringWith(String string2, String string3) {
		String input = this.text;
		String output = "";
		int index = -1;

		index = input.indexOf(string2);
		if (index >= 0) {
			output = output + input.substring(0, index) + string3;
			input = input.substring(index + string2.length(), input.length());
			index = input.indexOf(string2);
		}

		output = output + input;
		this.text = output;
	}

	/**
	 *  Replace the part of this objects internal String with string3 for the LAST
	 * occurence of string2.
	 */
	public void replaceLastPartOfStringWith(String string2, String string3) {
		String input = this.text;
		String output = "";
		int index = -1;

		index = input.lastIndexOf(string2);
		if (index >= 0) {
			output = output + input.substring(0, index) + string3;
			input = input.substring(index + string2.length(), input.length());
			index = input.indexOf(string2);
		}

		output = output + input;
		this.text = output;
	}

	/**
	 *  Return a string resulting from replacing the FIRST occurance of 'string
	 * 2' with 'string 3' in 'string1'.
	 */
	public static String replaceBeginningPartOfStringWith(String string1, String string2, String string3) {
		String input = string1;
		// One leading space is dropped from the pattern and the replacement, and the text's
		// leading spaces are skipped only for the test. The replacement runs on the original
		// string, so ("  foo bar", "foo", "baz") gives "  baz bar".
		if (string2.startsWith(" "))
			string2 = string2.substring(1, string2.length());
		if (string3.startsWith(" "))
			string3 = string3.substring(1, string3.length());
		while (input.startsWith(" "))
			input = input.substring(1, input.length());
		if (input.startsWith(string2)) {
			return replaceFirstPartOfStringWith(string1, string2, string3);
		}
		return string1;
	}

	/**
	 *  Replace the part of this objects internal String with string3 for the
	 * beginning occurence of string2.
	 */
	public void replaceBeginningPartOfStringWith(String string2, String string3) {
		String input = this.text;

		if (string2.startsWith(" "))
			string2 = string2.substring(1, string2.length());
		if (string3.startsWith(" "))
			string3 = string3.substring(1, string3.length());

		while (input.startsWith(" "))
			input = input.substring(1, input.length());

		if (input.startsWith(string2))
			replaceFirstPartOfStringWith(string2, string3);
	}

	/**
	 * Return a String resulting from the given string2 with string3 in the local text String.
	 */
	public void replacePartOfStringWith(String string2, String string3) {
		String input = this.text;
		String output = "";
		int index = -1;

		index = input.indexOf(string2);
		while (index >= 0) {
			output = output + input.substring(0, index) + string3;
			input = input.substring(index + string2.length(), input.length());
			index = input.indexOf(string2);
		}

		output = output + input;

		this.text = output;
	}

	private static String trimToOneDecimal(String ds) {
		// This cuts after one decimal and never rounds: "1.999" becomes "1.9".
		String end = ds.substring(0, ds.indexOf(".") + 2);
		return end;
	}

	/**
	 *  Return the string command of the size of the file with the right prefix for multiples (K and M)
	 */
	public static String getFileSizeString(int fs) {

		String retVal = null;
		Float fVal = null;
		try {
			int i = fs;
			// Multiples are decimal: 2500000 gives "2.5M", 1536 gives "1.5K", and 999 stays "999".
			if (i >= 1000000) {
				fVal = new Float(i / 1000000.0);
				retVal = trimToOneDecimal(fVal.toString()) + "M";
			} else if (i >= 1000) {
				fVal = new Float(i / 1000.0);
				retVal = trimToOneDecimal(fVal.toString()) + "K";
			} else
				retVal = Integer.toString(i);
		} catch (Exception e) {
			return null;
		}

		return retVal;
	}

	/**
	 * Remove any extra spaces next to one another.
	 */
	public void removeExtraSpaces() {
		String str = this.text;
		VString vstr = null;
		int pos = str.indexOf("  ");
		// Each pass only halves runs of spaces, so it repeats: four spaces become two, then one.
		while (pos >= 0) {
			vstr = new VString(str);
			vstr.replacePartOfStringWith("  ", " ");
			str = vstr.toString();
			pos = str.indexOf("  ");
		}

		this.text = str;
	}

	/**
	 *  Remove any extra spaces next to one another.
	 */
	public static String removeExtraSpaces(String str) {
		VString vstr = null;
		int pos = str.indexOf("  ");
		while (pos >= 0) {
			vstr = new VString(str);
			vstr.replacePartOfStringWith("  ", " ");
			str = vstr.toString();
			pos = str.indexOf("  ");
		}

		return str;
	}

	/**
	 *  Return whether or not the local string contains the given string using
	 *  wildcards or not.
	 */
	public boolean containsWildcardString(String string) {
		// Without '*' this is a substring test. With '*' the pattern must cover the whole text, so
		// "*b" fails on "abc" while "ab*" matches it.
		if (string.indexOf("*") <= -1)
			return containsString(string);

		Vector wildcards = splitWildcards(string);
		return matchWildcards(text, wildcards);
	}

	/**
	 *  Manipulates the given string into an array of wildcard and text.
	 */
	private static final Vector splitWildcards(String wildcard) {
		Vector wildCards = new Vector();
		String aWildcard = "";
		// This builds literal runs and "*" markers and collapses repeated stars, so "a**b" gives
		// ["a", "*", "b"].
		for (int i = 0; i < wildcard.length(); i++) {
			String letter = wildcard.substring(i, i + 1);
			if (letter.equals("*")) {
				if (aWildcard.length() > 0) {
					wildCards.addElement(aWildcard);
					wildCards.addElement(letter);
				} else {
					String lastOne = "!";
					if (wildCards.size() > 0)
						lastOne = (String) wildCards.lastElement();
					if (!lastOne.equals("*"))
						wildCards.addElement(letter);
				}
				aWildcard = "";
			} else {
				aWildcard = aWildcard + letter;
				if (i == wildcard.length() - 1)
					wildCards.addElement(aWildcard);
			}

		}
		return wildCards;
	}

	/**
	 *  Check the given text using the given wildcards.
	 */
	private static final boolean matchWildcards(String text, Vector wildcards) {
		// The copy leaves the caller's list intact, since matching removes elements from it.
		if (text.length() == 0 && wildcards.size() == 0)
			return true;
		else {
			// recursive search
			return matchWildcardSegments(text, (Vector) wildcards.clone());
		}
	}

	/**
	 *  Search a string by splitting it into segments.
	 */
	private static boolean matchWildcardSegments(String text, Vector wildcards) {
		// An empty list here means text is left over with nothing to match it.
		if (wildcards.size() <= 0)
			return false;

		String firstString = (String) wildcards.elementAt(0);
		// A last literal must equal the rest exactly, while a last "*" takes whatever remains.
		if (1 == wildcards.size()) {
			if (firstString.equals("*"))
				return true;
			else if (firstString.equals(text))
				return true;
			else
				return false;
		}

		if (firstString.equals("*")) {
			// the first element of wildcards is a wildcard
			String secondString = (String) wildcards.elementAt(1);
			int findLength = secondString.length();

			// for each letter in text
			for (int i = 0; i < text.length(); i++) {
				if (findLength > (text.length() - i))
					return false;

				if (secondString.equals(text.substring(i, i + findLength))) {
					Vector rest = (Vector) wildcards.clone(); // keep wildcards to try a later occurrence
					rest.removeElementAt(0); // remove the * wildcard
					rest.removeElementAt(0); // remove the text
					String newText = text.substring(i + findLength, text.length());
					if (newText.length() == 0 && rest.size() == 0)
						return true;
					if (matchWildcardSegments(newText, rest))
						return true;
				}
			}
			return false;
		} else {
			// first wildcards element was not a wildcard
			if (firstString.length() > text.length())
				return false;

			// A leading literal must match at the very start of the text.
			if (firstString.equals(text.substring(0, firstString.length()))) {
				wildcards.removeElementAt(0);
				String newText = text.substring(firstString.length(), text.length());
				return matchWildcardSegments(newText, wildcards);
			} else
				return false;
		}
	}
}
