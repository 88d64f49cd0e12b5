/*
 * Single-method contract letting an object report whether it is currently enabled.
 */
package app.common.callback;

public interface Switchable {
    boolean isEnabled();
}
