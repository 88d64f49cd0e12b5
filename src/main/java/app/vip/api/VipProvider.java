/*
 * Holds one process-wide VipService, which setInstance installs and getInstance returns; it is
 * null until set.
 */
package app.vip.api;

public class VipProvider {

    private static VipService instance;

    public static VipService getInstance() {
        return instance;
    }

    public static void setInstance(VipService vipService) {
        VipProvider.instance = vipService;
    }
}
