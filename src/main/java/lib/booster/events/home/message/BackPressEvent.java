package lib.booster.events.home.message;

/**
 * Posted on EventBus when the user leaves the add-apps screen with Back; HomeActivity reloads its
 * connected-state ad on it.
 */
public class BackPressEvent {
}
