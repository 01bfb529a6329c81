/*
 * Caches the platform line separator, read once from system properties.
 */
package io.files;

public final class Separator {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
