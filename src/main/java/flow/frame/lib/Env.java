package flow.frame.lib;

/**
 * The host's install and channel facts that the ad and A/B requests carry.
 */
public interface Env {

    String getClientBuychannel();

    long getInstallTimestamp();

    boolean isUpgradeUser();

    String getChannel();

    Integer getUserFrom();

    int get105StatisticsProductId();

    String getCID();

    String getDataChannel();

    String getPluginPackage();

    int getPluginVersionCode();

    boolean isPluginIntegration();

    boolean isTestServer();
}
