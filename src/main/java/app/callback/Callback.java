/*
 * A no-argument action with no result, run when the caller chooses.
 */
package app.callback;

public interface Callback {

    void invoke();

}
