/*
 * Checks that VipTracker's plan and send-code events reach EventTracker's log with their names and
 * properties. VipTracker goes through whatever VipService VipProvider holds, so the test installs
 * a dynamic proxy that forwards only trackEvent to EventTracker.
 */
package app.vip.data;

import static org.junit.Assert.assertTrue;

import app.vip.api.VipProvider;
import app.vip.api.VipService;

import common.base.event.EventTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VipTrackerTest {

    @After
    public void tearDown() {
        // The provider is cleared so that later tests do not get this proxy.
        VipProvider.setInstance(null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void planEventArrivesAtEventTrackerWithItsProperties() {
        // A test-local VipService that forwards trackEvent to EventTracker, as the app's does.
        VipProvider.setInstance((VipService) Proxy.newProxyInstance(VipService.class.getClassLoader(),
                new Class<?>[]{VipService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("trackEvent")) {
                            // The first argument is used as the event name and the second as its
                            // property map.
                            EventTracker.track((String) args[0], (Map<String, Object>) args[1]);
                        }
                        return null;
                    }
                }));
        VipTracker.trackShowPlan("dialog");
        VipTracker.trackSendCodeSuccess();
        StringBuilder logged = new StringBuilder();
        // EventTracker logs each event under the tag "EventTracker", one entry per event, in the
        // order the calls were made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            logged.append(item.msg).append('\n');
        }
        // The regex accepts the two properties in either order because map iteration order is not
        // fixed. (?s) lets the pattern span the newline between the two entries.
        assertTrue(logged.toString(), logged.toString().matches(
                "(?s)eVip Plan \\{(Type=Show Plan, Page=dialog|Page=dialog, Type=Show Plan)\\}\\n"
                        + "e_send_code_success \\{\\}\\n"));
    }
}
