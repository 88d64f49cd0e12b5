/*
 * Gson model of one VPN server, filled by reflection from the JSON keys in SerializedName. Gson
 * uses the no-argument constructor; the other one builds a server in code.
 */
package cloud.brisarex.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One VPN server of the server list (res/raw/vpn_servers.json); the core tests and connects to
 * its host and port.
 */
public class VPNServer {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("host")
    private String host;
    /**
     * Stays 0 when the JSON omits the port, and a server can't be reached on port 0.
     */
    @SerializedName("port")
    private int port;
    @SerializedName("priority")
    private int priority;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("region")
    private String region;
    @SerializedName("vip")
    private boolean vip;
    @SerializedName("premium")
    private boolean premium;

    public VPNServer() {
    }

    /**
     * Sets only id, name, host, port and priority. countryCode and region stay null, and vip and
     * premium stay false, so a server built here reads as a free server with no country.
     */
    public VPNServer(String id, String name, String host, int port, int priority) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getPriority() {
        return priority;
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
}
