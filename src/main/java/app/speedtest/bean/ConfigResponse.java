/*
 * Gson model of a config reply: the "ss" list of server groups and the "cfg" speed settings. Both
 * stay null when the JSON omits them.
 */
package app.speedtest.bean;

import com.google.gson.annotations.SerializedName;

import core.sdk.net.model.BaseBean;
import cloud.brisarex.core.bean.ServerGroup;

import java.util.List;

public class ConfigResponse extends BaseBean {
    @SerializedName("ss")
    private List<ServerGroup> ssNodes = null;
    @SerializedName("cfg")
    private SpeedConfig config = null;

    public SpeedConfig getConfig() {
        return config;
    }

    public List<ServerGroup> getSsNodes() {
        return ssNodes;
    }

    public void setConfig(SpeedConfig config) {
        this.config = config;
    }

    public void setSsNodes(List<ServerGroup> ssNodes) {
        this.ssNodes = ssNodes;
    }
}
