package lib.cleaner.scan.config.listener;

/**
 * Handed to CleanConfig.prepare. No configuration of the project calls back through it.
 */
public interface ConfigListener {
}
