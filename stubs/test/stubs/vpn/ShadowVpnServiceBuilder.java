package stubs.vpn;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;

/**
 * Stands in for the device's TUN interface, which Robolectric cannot establish (the real
 * addAddress/addRoute need Android-only address parsing): the address and route calls are taken
 * as given, and establish() returns a descriptor that carries nothing (/dev/null), or null after
 * setEstablishNull(true), as a device does when the VPN consent has been taken back.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static boolean establishNull;

    @RealObject
    private VpnService.Builder realBuilder;

    public static void setEstablishNull(boolean value) {
        establishNull = value;
    }

    @Resetter
    public static void reset() {
        establishNull = false;
    }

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
        return ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
