/*
 * Gives screens the picked group's name as the LiveData title that StatusHolder keeps. The holder
 * is looked up through the application on each call, and this view model stores no copy of its
 * own.
 */
package lib.booster.model.server;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.common.status.StatusHolder;

/** The name of the picked server group, as StatusHolder holds it. */
public class ServerViewModel extends AndroidViewModel {
    public ServerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call returns StatusHolder's own LiveData, so observers see later title changes without
     * asking again.
     */
    public LiveData<String> getServerName() {
        return StatusHolder.getInstance(getApplication()).getTitle();
    }
}
