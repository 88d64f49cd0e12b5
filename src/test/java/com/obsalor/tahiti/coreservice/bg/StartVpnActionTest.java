/*
 * Runs StartVpnAction's connect sequence against servers listening on local ports and checks the
 * states ServiceStateProvider publishes. setUp creates VpnService with Robolectric, posts IDLE,
 * and records every later state in states. run blocks until start() completes and returns the last
 * posted state. tearDown resets the builder shadow, stops the service, and closes every local
 * server.
 */
package com.obsalor.tahiti.coreservice.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obsalor.tahiti.bean.CoreServiceState;
import com.obsalor.tahiti.coreservice.ping.PingResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cloud.brisarex.core.bean.VPNServer;
import common.vpn.model.error.ErrorCode;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.vpn.LocalVpnServer;
import stubs.vpn.ShadowVpnServiceBuilder;

/** The connect sequence of StartVpnAction against local stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class StartVpnActionTest {
    private final List<LocalVpnServer> standIns = new ArrayList<>();
    private final List<CoreServiceState> states = new ArrayList<>();
    private VpnService service;
    private ServiceStateProvider provider;

    @Before
    public void setUp() {
        service = Robolectric.buildService(VpnService.class).create().get();
        provider = ServiceStateProvider.get(service);
        provider.postState(new CoreServiceState(CoreStates.IDLE, ErrorCode.NONE, 0));
        // observeForever delivers the IDLE already posted, so clearing the list afterwards leaves
        // only the states from the run.
        provider.getState().observeForever(states::add);
        states.clear();
    }

    @After
    public void tearDown() throws IOException {
        ShadowVpnServiceBuilder.reset();
        service.stopVpnService();
        for (LocalVpnServer s : standIns) {
            s.close();
        }
    }

    private VPNServer server(String name, int priority, int bytes, long delayMs) throws IOException {
        LocalVpnServer standIn = LocalVpnServer.start(0, bytes, delayMs);
        standIns.add(standIn);
        return new VPNServer(name, name, "127.0.0.1", standIn.getPort(), priority);
    }

    private VPNServer unreachable(String name, int priority) throws IOException {
        int port;
        // Binds a free port and closes the socket at once, so the returned server points at a port
        // with nothing listening.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        return new VPNServer(name, name, "127.0.0.1", port, priority);
    }

    /** Runs the action as the service does: Testing first, then start() in a coroutine. */
    private CoreServiceState run(ServiceController controller, List<VPNServer> servers) throws InterruptedException {
        BaseService.Data data = controller.getData();
        data.setBestServerSelector(new BestServerSelector(servers));
        data.changeState(BaseService.State.Testing, ErrorCode.NONE, 0);
        StartVpnAction action = new StartVpnAction(controller, data);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> action.start(scope, cont));
        return provider.getState().getValue();
    }

    @Test
    public void picksTheFastestServerOfTheFirstReachableGroup() throws Exception {
        // A is alone in priority 1 and unreachable, so the choice falls to the priority-2 group,
        // where C is picked over B.
        List<VPNServer> servers = Arrays.asList(unreachable("A", 1), server("B", 2, 1000, 300), server("C", 2, 8000, 500));

        CoreServiceState last = run(service, servers);

        assertEquals(CoreStates.CONNECTED, last.getState());
        assertEquals("C", provider.getServer().getValue().getName());
        PingResult ping = provider.getPingResult().getValue();
        assertNotNull(ping);
        assertEquals(0f, ping.packetLoss, 0f);
        // Collapses consecutive repeats so that only state changes are compared, since TESTING is
        // posted once per progress step.
        List<Integer> order = new ArrayList<>();
        for (CoreServiceState s : states) {
            if (order.isEmpty() || order.get(order.size() - 1) != s.getState()) {
                order.add(s.getState());
            }
        }
        assertEquals(Arrays.asList(CoreStates.TESTING, CoreStates.CONNECTING, CoreStates.CONNECTED), order);
        // 50 / 3 servers, then 100 for group 1 and 50, 100 for group 2.
        assertTrue(states.stream().anyMatch(s -> s.getState() == CoreStates.TESTING && s.getProgress() == 16));
        assertTrue(states.stream().anyMatch(s -> s.getState() == CoreStates.TESTING && s.getProgress() == 50));
    }

    @Test
    public void noReachableServerEndsIdleWithNoServer() throws Exception {
        CoreServiceState last = run(service, Arrays.asList(unreachable("A", 1), unreachable("B", 2)));

        // states.toString() is the failure message, listing every posted state if the end state is
        // wrong.
        assertEquals(states.toString(), CoreStates.IDLE, last.getState());
        assertEquals(ErrorCode.NO_SERVER, last.getErrorCode());
    }

    @Test
    public void emptyServerListEndsWithNoServerNotConnectFailed() throws Exception {
        // An empty list ends with NO_SERVER, the same code as a list of unreachable servers.
        CoreServiceState last = run(service, Collections.<VPNServer>emptyList());

        assertEquals(CoreStates.IDLE, last.getState());
        assertEquals(ErrorCode.NO_SERVER, last.getErrorCode());
    }

    @Test
    public void nullTunDescriptorEndsWithNullConnection() throws Exception {
        // The builder shadow makes establish return null, so no tunnel descriptor is obtained
        // after a server is chosen.
        ShadowVpnServiceBuilder.setEstablishNull(true);

        CoreServiceState last = run(service, Collections.singletonList(server("B", 1, 1000, 0)));

        assertEquals(CoreStates.IDLE, last.getState());
        assertEquals(ErrorCode.NULL_CONNECTION, last.getErrorCode());
    }

    @Test
    public void unknownHostEndsWithUnknownHost() throws Exception {
        // The chosen server's name no longer resolves when the connection is prepared.
        ServiceController controller = new ServiceController() {
            // Everything delegates to the real service except prepareConnection, so only that step
            // fails.
            @Override
            public BaseService.Data getData() {
                return service.getData();
            }

            @Override
            public void prepareConnection() throws UnknownHostException {
                throw new UnknownHostException("gone.invalid");
            }

            @Override
            public void startVpnService() {
                service.startVpnService();
            }

            @Override
            public void stopVpnService() {
                service.stopVpnService();
            }
        };

        CoreServiceState last = run(controller, Collections.singletonList(server("B", 1, 1000, 0)));

        assertEquals(CoreStates.IDLE, last.getState());
        assertEquals(ErrorCode.UNKNOWN_HOST, last.getErrorCode());
    }
}
