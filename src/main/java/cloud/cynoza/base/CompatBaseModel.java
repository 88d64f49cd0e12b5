/*
 * Fragment base built on ProgressFragment that requires every subclass to supply a title.
 */
package cloud.cynoza.base;

import app.vip.ui.ProgressFragment;

public abstract class CompatBaseModel extends ProgressFragment {

    public abstract String getTitle();

}
