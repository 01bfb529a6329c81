package io.files;

/**
 * Lower-case hex digits, indexed by nibble value, for writing digests as text.
 */
public final class HexDigits {
    public static final char[] toDigits = "0123456789abcdef".toCharArray();

    private HexDigits() {
    }
}
