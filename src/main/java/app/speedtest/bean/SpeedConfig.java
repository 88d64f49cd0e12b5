/*
 * Gson model of the speed-test settings in the "cfg" object. Gson builds it through the implicit
 * no-argument constructor, so the field initializers act as defaults for absent keys. Those
 * defaults are 500 for rank delay, 8000 for both test timeouts, 0 for both update values, and null
 * for the server list and update link.
 */
package app.speedtest.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeedConfig {

    @SerializedName("rank_delay")
    private int rankDelay = 500;
    @SerializedName("test_conn_timeout")
    private int testConnTimeout = 8000;
    @SerializedName("test_read_timeout")
    private int testReadTimeout = 8000;
    @SerializedName("up_suggest")
    private int upSuggest = 0;
    @SerializedName("up_force")
    private int upForce = 0;
    @SerializedName("servs")
    private List<String> servers = null;
    @SerializedName("up_link")
    private String upLink = null;

    /**
     * Returns the list Gson built, not a copy, or null when "servs" was absent.
     */
    public List<String> getServers() {
        return servers;
    }

    public int getRankDelay() {
        return rankDelay;
    }

    public int getTestConnTimeout() {
        return testConnTimeout;
    }

    public int getTestReadTimeout() {
        return testReadTimeout;
    }

    public int getUpForce() {
        return upForce;
    }

    /**
     * Null unless the JSON supplied "up_link", so callers must handle a missing link.
     */
    public String getUpLink() {
        return upLink;
    }

    public int getUpSuggest() {
        return upSuggest;
    }

    public void setServers(List<String> servers) {
        this.servers = servers;
    }

    public void setRankDelay(int rankDelay) {
        this.rankDelay = rankDelay;
    }

    public void setTestConnTimeout(int testConnTimeout) {
        this.testConnTimeout = testConnTimeout;
    }

    public void setTestReadTimeout(int testReadTimeout) {
        this.testReadTimeout = testReadTimeout;
    }

    public void setUpForce(int upForce) {
        this.upForce = upForce;
    }

    public void setUpLink(String upLink) {
        this.upLink = upLink;
    }

    public void setUpSuggest(int upSuggest) {
        this.upSuggest = upSuggest;
    }
}
