package app.billing.bean;

/**
 * One subscription offer of the remote ad config (AdConfig.subscriptions). No field is read.
 */
public class Subscription {
}
