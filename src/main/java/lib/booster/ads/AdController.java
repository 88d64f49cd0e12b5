package lib.booster.ads;

/**
 * The type of the home screen's unused ad field.
 */
public class AdController {
}
