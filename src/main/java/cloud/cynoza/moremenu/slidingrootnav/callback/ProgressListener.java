/*
 * Callback that receives a float progress value as the menu moves.
 */
package cloud.cynoza.moremenu.slidingrootnav.callback;

public interface ProgressListener {
    void onProgress(float progress);
}
