package flow.frame.activity;

/**
 * A proxy that does nothing, for hosts that stay open without one.
 */
public class IdleProxy extends ActivityProxy {
}
