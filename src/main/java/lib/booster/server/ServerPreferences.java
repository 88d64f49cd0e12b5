/*
 * Parses the bundled server list once with Gson and keeps it in a static field that every lookup
 * reads through. The first load also passes the list's speed-test timeouts to TestTask. A stored
 * pick may name either a group or a single server: lookups try group names first and server names
 * second. getCurrentGroup resolves the stored pick and falls back to the first group. getServers
 * narrows that group's servers by VIP state and by a single picked server, and the title and
 * subtitle read the same resolved group.
 */
package lib.booster.server;

import android.content.Context;

import com.belnedex.gamebooster.R;
import com.google.gson.Gson;
import com.obsalor.tahiti.coreservice.bg.TestTask;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.settings.SafePreferences;
import app.speedtest.bean.ConfigResponse;
import app.speedtest.bean.SpeedConfig;
import base.util.log.Logger;
import cloud.brisarex.core.bean.ServerGroup;
import cloud.brisarex.core.bean.VPNServer;
import lib.common.util.VipState;

/**
 * The server list that ships with the app (res/raw/vpn_servers.json, in ConfigResponse's form)
 * and the group the user picked. "SMART" stands for the best of all servers.
 */
public class ServerPreferences {
    public static final String SMART = "SMART";
    /**
     * Holds one name, a group's or a server's; nothing else is stored for the pick.
     */
    private static final String KEY_CURRENT_GROUP = "key_current_server_group";
    private static ConfigResponse config;

    /**
     * Synchronized so only one thread parses the file; later calls return the cached object. A
     * failed read or parse is logged and replaced by a new ConfigResponse, and that replacement
     * stays cached, so the load is not tried again.
     */
    public static synchronized ConfigResponse getConfig(Context context) {
        if (config == null) {
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.vpn_servers),
                    StandardCharsets.UTF_8)) {
                config = new Gson().fromJson(reader, ConfigResponse.class);
            } catch (Exception e) {
                Logger.error("ServerPreferences", "server list", e);
                config = new ConfigResponse();
            }
            // Runs only inside the null check, so the timeouts reach TestTask once per process,
            // and only when the list carries a speed config.
            SpeedConfig speed = config.getConfig();
            if (speed != null) {
                TestTask.setConnectTimeout(speed.getTestConnTimeout());
                TestTask.setReadTimeout(speed.getTestReadTimeout());
            }
        }
        return config;
    }

    public static List<ServerGroup> getGroups(Context context) {
        List<ServerGroup> groups = getConfig(context).getSsNodes();
        // A list with no nodes reads as an empty list, so callers can loop and call isEmpty
        // without a null check.
        return groups == null ? Collections.<ServerGroup>emptyList() : groups;
    }

    /**
     * The group of that name, else the group holding a server of that name (HomeActivity looks up
     * the connected server's group by the server's name), or null.
     */
    public static ServerGroup getGroup(Context context, String name) {
        // Group names are searched across the whole list first, so a group wins over a server of
        // the same name.
        for (ServerGroup group : getGroups(context)) {
            if (group.getName() != null && group.getName().equals(name)) {
                return group;
            }
        }
        // Groups whose server list is null are passed over in this second pass.
        for (ServerGroup group : getGroups(context)) {
            for (VPNServer server : group.getServers() == null ? Collections.<VPNServer>emptyList() : group.getServers()) {
                if (server.getName() != null && server.getName().equals(name)) {
                    return group;
                }
            }
        }
        // A null name finds nothing, because every comparison is a non-null name's equals, which
        // is false for null.
        return null;
    }

    /** The picked group; the first group of the list until one is picked. */
    public static ServerGroup getCurrentGroup(Context context) {
        // The stored pick is null until setCurrentGroup runs, and a stored name that is no longer
        // in the list also resolves to null; both cases then fall back to the first group.
        ServerGroup group = getGroup(context, SafePreferences.getInstance(context).getString(KEY_CURRENT_GROUP, null));
        if (group == null && !getGroups(context).isEmpty()) {
            group = getGroups(context).get(0);
        }
        return group;
    }

    /**
     * The name is stored as given and resolved only on the next read, so it need not exist yet.
     */
    public static void setCurrentGroup(Context context, String name) {
        SafePreferences.getInstance(context).putString(KEY_CURRENT_GROUP, name);
    }

    /**
     * The servers a connect chooses from: the picked group's, all of them for "SMART", or the one
     * picked server (its name stored as the pick). A user who is not VIP gets no VIP or premium one.
     */
    public static List<VPNServer> getServers(Context context) {
        ServerGroup current = getCurrentGroup(context);
        // The raw stored name is read again because the resolved group alone cannot tell a group
        // pick from a server pick.
        String picked = SafePreferences.getInstance(context).getString(KEY_CURRENT_GROUP, null);
        // Example: with server "A1" of group "Asia" stored, current is Asia, "Asia" differs from
        // "A1", and getGroup finds Asia again, so onePicked is true. With "Asia" stored, the names
        // match and onePicked is false. After a fallback to the first group, getGroup returns
        // null, which is not current, so onePicked is false.
        boolean onePicked = current != null && !current.getName().equals(picked) && getGroup(context, picked) == current;
        List<VPNServer> servers = new ArrayList<>();
        for (ServerGroup group : getGroups(context)) {
            // A null current group or SMART lets every group through. Otherwise only the current
            // group passes, compared by identity, which works because every lookup returns objects
            // of the one cached list.
            if (group.getServers() != null && (current == null || SMART.equals(current.getName()) || group == current)) {
                for (VPNServer server : group.getServers()) {
                    // A server is locked when its group or the server itself is marked VIP or
                    // premium.
                    boolean locked = group.isVip() || group.isPremium() || server.isVip() || server.isPremium();
                    // Locked servers stay only for VIP users, so a non-VIP pick of a locked
                    // server, or a group of only locked servers, yields an empty list.
                    if ((!locked || VipState.isVip()) && (!onePicked || server.getName().equals(picked))) {
                        servers.add(server);
                    }
                }
            }
        }
        return servers;
    }

    public static String getTitle(Context context) {
        ServerGroup group = getCurrentGroup(context);
        // Returns an empty string rather than null when the list has no groups.
        return group == null ? "" : group.getName();
    }

    public static String getSubtitle(Context context) {
        ServerGroup group = getCurrentGroup(context);
        return group == null || group.getRegion() == null ? "" : group.getRegion();
    }
}
