package lib.booster.events.home.message;

/**
 * EventBus event: the server list changed.
 */
public class ServerRefreshEvent {
}
