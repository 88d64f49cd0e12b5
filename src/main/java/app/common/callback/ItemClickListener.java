/*
 * Callback that receives the tapped item itself, typed by T.
 */
package app.common.callback;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item);
}
