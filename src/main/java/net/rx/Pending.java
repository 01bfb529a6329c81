/*
 * Holds a numeric code and a message as plain public fields.
 */
package net.rx;

public class Pending<T> {
    public int code;
    public String message;
}
