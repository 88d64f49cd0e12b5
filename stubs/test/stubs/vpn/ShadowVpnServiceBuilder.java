/*
 * Replaces VpnService.Builder under Robolectric, keeping each builder's allowed packages and
 * copying them into static, test-wide state when establish() succeeds.
 */
package stubs.vpn;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's TUN interface, which Robolectric cannot establish (the real
 * addAddress/addRoute need Android-only address parsing): the address and route calls are taken
 * as given, and establish() returns a descriptor that carries nothing (/dev/null), or null after
 * setEstablishNull(true), as a device does when the VPN consent has been taken back. The apps
 * allowed on the last established interface are kept for getAllowedApplications() (empty: all apps).
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static boolean establishNull;
    private static volatile List<String> established = new ArrayList<>();
    private final List<String> allowed = new ArrayList<>();

    @RealObject
    private VpnService.Builder realBuilder;

    public static void setEstablishNull(boolean value) {
        establishNull = value;
    }

    public static List<String> getAllowedApplications() {
        return established;
    }

    @Resetter
    public static void reset() {
        establishNull = false;
        established = new ArrayList<>();
    }

    /** As on a device, a package that is not installed is refused. */
    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        allowed.add(packageName);
        return realBuilder;
    }

    /**
     * The real Builder throws IllegalArgumentException for an invalid address or prefix length,
     * but this stub accepts any value unchecked, and addRoute below does the same.
     */
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(InetAddress address, int prefixLength) {
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(InetAddress address, int prefixLength) {
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws FileNotFoundException {
        if (establishNull) {
            return null;
        }
        established = new ArrayList<>(allowed);
        return ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
