/*
 * An AndroidViewModel bound to the application that adds no state or behaviour of its own.
 */
package app.vip.receipt;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class VipViewModel extends AndroidViewModel {


    public VipViewModel(@NonNull Application application) {
        super(application);
    }

}
