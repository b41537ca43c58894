/*
 * Converts between bytes and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet.
 * encode walks the input in three-byte groups, packs each into a 24-bit int and emits four table
 * characters, then pads a one- or two-byte tail with '='; it also inserts a space after every 45
 * input bytes. decode runs decodeToStream into a ByteArrayOutputStream; that method skips
 * whitespace and control characters before each four-character group, maps characters back through
 * sixBitValue and stops writing at the first '=' in a group.
 */
package com.pingan.pinganwifi.encrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {
    private final static char[] ENCODE_TABLE = new char[] { 'A', 'B', 'C', 'D',
	    'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
	    'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
	    'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
	    'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
	    '4', '5', '6', '7', '8', '9', '+', '/' };
    /**
     * Inverse of ENCODE_TABLE; '=' maps to 0 so padded groups still pack into a 24-bit value, and
     * any other character throws RuntimeException.
     */
    private static int sixBitValue(char aChar) {
	switch (aChar) {
	case 'A':
	case 'B':
	case 'C':
	case 'D':
	case 'E':
	case 'F':
	case 'G':
	case 'H':
	case 'I':
	case 'J':
	case 'K':
	case 'L':
	case 'M':
	case 'N':
	case 'O':
	case 'P':
	case 'Q':
	case 'R':
	case 'S':
	case 'T':
	case 'U':
	case 'V':
	case 'W':
	case 'X':
	case 'Y':
	case 'Z':
	    return (aChar - 'A');
	case 'a':
	case 'b':
	case 'c':
	case 'd':
	case 'e':
	case 'f':
	case 'g':
	case 'h':
	case 'i':
	case 'j':
	case 'k':
	case 'l':
	case 'm':
	case 'n':
	case 'o':
	case 'p':
	case 'q':
	case 'r':
	case 's':
	case 't':
	case 'u':
	case 'v':
	case 'w':
	case 'x':
	case 'y':
	case 'z':
	    return (aChar - 'a') + 26;
	case '0':
	case '1':
	case '2':
	case '3':
	case '4':
	case '5':
	case '6':
	case '7':
	case '8':
	case '9':
	    return (aChar - '0') + 26 + 26;
	case '+':
	    return 62;
	case '/':
	    return 63;
	case '=':
	    return 0;
	default:
	    throw new RuntimeException("unexpected code: " + aChar);
	}
    }

    private static void decodeToStream(String aString, OutputStream anOutput)
	    throws IOException {
	int length = aString.length();

	for (int i = 0; i < length;) {
	    // Characters up to ' ' are skipped only between groups, which absorbs the spaces encode
	    // inserts; whitespace inside a group reaches sixBitValue and throws.
	    while ((i < length) && (aString.charAt(i) <= ' ')) {
		i++;
	    }
	    if (i == length)
		break;
	    // Reads four characters unconditionally, so a final group shorter than four throws
	    // StringIndexOutOfBoundsException; for "TWFu" the values 19, 22, 5, 46 pack to 5071214 =
	    // 0x4D616E, giving bytes 0x4D, 0x61, 0x6E.
	    int tri = (sixBitValue(aString.charAt(i)) << 18)
		    + (sixBitValue(aString.charAt(i + 1)) << 12)
		    + (sixBitValue(aString.charAt(i + 2)) << 6)
		    + (sixBitValue(aString.charAt(i + 3)));

	    anOutput.write((tri >> 16) & 255);
	    // '=' in the third position means the group carried one byte; in the fourth, two bytes;
	    // decoding ends there, so nothing after a padded group is read.
	    if (aString.charAt(i + 2) == '=') {
		break;
	    }
	    anOutput.write((tri >> 8) & 255);
	    if (aString.charAt(i + 3) == '=') {
		break;
	    }
	    anOutput.write((tri) & 255);

	    i += 4;
	}
    }

    /**
     * Returns a byte-array from a string of base64-encoded data.
     */
    public static byte[] decode(String aString) {
	ByteArrayOutputStream anOutput = new ByteArrayOutputStream();
	try {
	    decodeToStream(aString, anOutput);
	} catch (IOException e) {
	    throw new RuntimeException();
	}
	byte[] result = anOutput.toByteArray();
	try {
	    anOutput.close();
	} catch (IOException e) {
	    System.err.println("Error while decoding BASE64: " + e.toString());
	}
	return result;
    }

    /**
     * Takes a block of input data (in the form of a byte array) and returns a
     * String that represents that block of data in base64 format.
     * 
     * @param <code>anArray</code> is an array of bytes to be encoded in base64
     *        format.
     * @return a semi-human-readable string that represents the data in
     *         <code>anArray</code>
     */
    public static String encode(byte[] anArray) {
	int length = anArray.length, tri;
	// Only an initial capacity; the buffer grows as needed.
	StringBuffer result = new StringBuffer(anArray.length * 3 / 2);
	// The loop takes full three-byte groups while at least three bytes remain from i; for 5 bytes
	// this is 2, so one group runs.
	int lastFullGroupStart = length - 3;
	int i = 0;

	while (i <= lastFullGroupStart) {
	    byte one = anArray[i++];
	    byte two = anArray[i++];
	    byte three = anArray[i++];

	    tri = (one & 255) << 16 | (two & 255) << 8 | (three & 255);

	    result.append(ENCODE_TABLE[(tri >> 18) & 63]);
	    result.append(ENCODE_TABLE[(tri >> 12) & 63]);
	    result.append(ENCODE_TABLE[(tri >> 6) & 63]);
	    result.append(ENCODE_TABLE[(tri) & 63]);
	    // i has just advanced by 3, so this fires after every 15 groups (45 bytes, 60 characters).
	    if (i % 45 == 0) {
		result.append(" ");
	    }
	}
	// Two bytes left: 16 bits fill three characters and one '=' completes the group, e.g. 5 input
	// bytes give 8 characters.
	if (i == length + 0 - 2) {
	    byte one = anArray[i++];
	    byte two = anArray[i];

	    tri = (one & 255) << 16 | (two & 255) << 8;

	    result.append(ENCODE_TABLE[(tri >> 18) & 63]);
	    result.append(ENCODE_TABLE[(tri >> 12) & 63]);
	    result.append(ENCODE_TABLE[(tri >> 6) & 63]);
	    result.append("=");
	} else if (i == length + 0 - 1) {
	    byte one = anArray[i];

	    tri = (one & 255) << 16;

	    result.append(ENCODE_TABLE[(tri >> 18) & 63]);
	    result.append(ENCODE_TABLE[(tri >> 12) & 63]);
	    result.append("==");
	}
	return result.toString();
    }
}
