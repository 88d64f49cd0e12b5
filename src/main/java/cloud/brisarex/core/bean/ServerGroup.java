/*
 * Gson model of one server group. Fields are filled by reflection from the JSON keys named in
 * SerializedName, so a field may be renamed but its key must match the data. Missing keys leave
 * the strings and the server list null and the booleans false.
 */
package cloud.brisarex.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of servers of the server list ("ss" in ConfigResponse). The group named "SMART" has no
 * servers of its own: it stands for the best of all servers.
 */
public class ServerGroup {
    @SerializedName("name")
    private String name;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("region")
    private String region;
    @SerializedName("vip")
    private boolean vip;
    @SerializedName("premium")
    private boolean premium;
    @SerializedName("servers")
    private List<VPNServer> servers;

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isPremium() {
        return premium;
    }

    /** The name as analytics records it. */
    public String getTrackName() {
        return name;
    }

    /**
     * Null when the JSON has no servers key, so callers must check before iterating.
     */
    public List<VPNServer> getServers() {
        return servers;
    }
}
