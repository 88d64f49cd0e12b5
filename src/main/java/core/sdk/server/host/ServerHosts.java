/*
 * Splits the backup-hosts property on commas, trims each entry and drops blanks.
 */
package core.sdk.server.host;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Backup receipt hosts: a setting, the comma-separated "host:port" list in the system property
 * receipt.backup.hosts (none when unset).
 */
public class ServerHosts {

    /**
     * A new list on every call: the caller may remove hosts from it.
     */
    public static List<String> getBackupHosts(Context context) {
        List<String> hosts = new ArrayList<>();
        String value = System.getProperty("receipt.backup.hosts", "");
        // When the property is unset, the empty value splits to one blank entry, so the list is
        // empty; " a:1, ,b:2" gives [a:1, b:2].
        for (String host : value.split(",")) {
            if (!TextUtils.isEmpty(host.trim())) {
                hosts.add(host.trim());
            }
        }
        return hosts;
    }
}
