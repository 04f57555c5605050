/*
 * Unit tests of the VString text helpers: position-wise similarity, splitting and boolean search
 * expressions, reversible encryption, file-size formatting, line reading and substring
 * replacement.
 */
package com.elreria.jhelp;

import static org.junit.Assert.*;

import org.junit.Test;

public class VStringTest {

	@Test
	public void similarCountsEqualPositions() {
		assertTrue(VString.similar("hello", "hello"));
		// abcd and abxd agree in three of four positions and count as similar; abcd and axyz agree
		// in one and do not.
		assertTrue(VString.similar("abcd", "abxd"));
		assertFalse(VString.similar("abcd", "axyz"));
	}

	@Test
	public void parseByAndBreakUpExpression() {
		// Empty pieces from doubled or trailing separators are dropped and spaces around pieces
		// are trimmed; the separator may be longer than one character.
		assertArrayEquals(new String[] { "a", "b", "c" }, VString.parseBy("a,,b, c,", ","));
		assertArrayEquals(new String[] { "a", "b", "c" }, VString.parseBy("a::b::c", "::"));
		assertEquals("[red, NOT(blue), g*n]", VString.breakUpExpression("red AND NOT(blue) AND g*n").toString());
	}

	@Test
	public void containsExpressionWithAndNotAndWildcard() {
		VString text = new VString("the red fox");
		assertTrue(text.containsExpression("red AND fox"));
		assertFalse(text.containsExpression("red AND cat"));
		assertTrue(text.containsExpression("fox AND NOT(cat)"));
		assertFalse(text.containsExpression("fox AND NOT(red)"));
		assertTrue(text.containsExpression("*red*"));
		assertFalse(text.containsExpression("*blue*"));
		// A leading * anchors the pattern at the end: abcxabc ends with abc, while abcxabd has it
		// only at the start.
		assertTrue(new VString("abcxabc").containsWildcardString("*abc"));
		assertFalse(new VString("abcxabd").containsWildcardString("*abc"));
	}

	@Test
	public void encryptThenDecryptGivesTextBack() {
		String sentence = "Hello, world! It's 9 o'clock.";
		VString text = new VString(sentence);
		text.encrypt();
		assertNotEquals(sentence, text.toString());
		text.decrypt();
		assertEquals(sentence, text.toString());

		// Accented characters must also survive the round trip.
		VString accented = new VString("café crème");
		accented.encrypt();
		accented.decrypt();
		assertEquals("café crème", accented.toString());
	}

	@Test
	public void fileSizesLinesAndReplacing() {
		assertEquals("999", VString.getFileSizeString(999));
		assertEquals("1.5K", VString.getFileSizeString(1500));
		assertEquals("2.2M", VString.getFileSizeString(2250000));

		VString lines = new VString("one\ntwo");
		assertEquals("one", lines.readLine());
		assertEquals("two", lines.readLine());
		// readLine returns null once the text is used up.
		assertNull(lines.readLine());

		VString text = new VString("a-b-a-b");
		text.replacePartOfStringWith("a", "x");
		assertEquals("x-b-x-b", text.toString());
		text.replaceFirstPartOfStringWith("b", "y");
		text.replaceLastPartOfStringWith("b", "z");
		assertEquals("x-y-x-z", text.toString());
		// Only a match at the start, after any leading spaces, is replaced, and those spaces are
		// kept.
		assertEquals("  go on", VString.replaceBeginningPartOfStringWith("  stop on", "stop", "go"));
		assertEquals("on stop", VString.replaceBeginningPartOfStringWith("on stop", "stop", "go"));
		assertEquals("a b c", VString.removeExtraSpaces("a    b  c"));
	}
}
