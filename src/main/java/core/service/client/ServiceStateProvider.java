/*
 * Holds one LiveData each for state, ping, traffic and server. The core calls the post methods
 * from any thread and the UI observes the getters. Every post ends in setValue on the main thread,
 * either at once or through one shared Handler queue.
 */
package core.service.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obsalor.tahiti.bean.CoreServiceState;
import com.obsalor.tahiti.bean.TrafficStats;
import com.obsalor.tahiti.coreservice.ping.PingResult;

import cloud.brisarex.core.bean.VPNServer;
import common.vpn.model.error.ErrorCode;
import core.service.client.state.CoreStates;

/**
 * The VPN core's state, ping, traffic and server for the UI. The core runs in the app's process and
 * posts here; each value is set on the main thread in the order it was posted.
 */
public class ServiceStateProvider {
    /**
     * Created on the first get call; the context is not used.
     */
    private static ServiceStateProvider instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as IDLE with NONE, so observers see an idle core before the core posts anything.
     */
    private final MutableLiveData<CoreServiceState> state =
            new MutableLiveData<>(new CoreServiceState(CoreStates.IDLE, ErrorCode.NONE, 0));
    /**
     * Ping, traffic and server have no value until first posted, so getValue returns null until
     * then.
     */
    private final MutableLiveData<PingResult> pingResult = new MutableLiveData<>();
    private final MutableLiveData<TrafficStats> trafficStats = new MutableLiveData<>();
    private final MutableLiveData<VPNServer> server = new MutableLiveData<>();

    public static synchronized ServiceStateProvider get(Context context) {
        if (instance == null) {
            instance = new ServiceStateProvider();
        }
        return instance;
    }

    public LiveData<CoreServiceState> getState() {
        return state;
    }

    public LiveData<PingResult> getPingResult() {
        return pingResult;
    }

    public LiveData<TrafficStats> getTrafficStats() {
        return trafficStats;
    }

    public LiveData<VPNServer> getServer() {
        return server;
    }

    public void postState(CoreServiceState value) {
        post(state, value);
    }

    public void postPingResult(PingResult value) {
        post(pingResult, value);
    }

    public void postTrafficStats(TrafficStats value) {
        post(trafficStats, value);
    }

    public void postServer(VPNServer value) {
        post(server, value);
    }

    private <T> void post(final MutableLiveData<T> data, final T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
            return;
        }
        // A Handler post keeps every value in order, whereas postValue would drop all but the
        // latest pending one. A main-thread call still sets its value at once, ahead of any queued
        // background values.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                data.setValue(value);
            }
        });
    }
}
