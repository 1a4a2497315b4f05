package com.velsavan.core.config;

/**
 * The SDK's own server URLs for one region and mode. ZenHTTP may point these hosts at the
 * replacement server (README).
 */
public class ServerInfo {
  private final String configServerUrl;
  private final String sdkBiConfigServerUrl;

  private ServerInfo(String suffix) {
    configServerUrl = "https://sdk-config" + suffix + ".example/config";
    sdkBiConfigServerUrl = "https://sdk-bi" + suffix + ".example/events";
  }

  /** Where ZenConfigManager fetches the app config. */
  public String getConfigServerUrl() {
    return configServerUrl;
  }

  /** Where the SDK's own tracking events are posted. */
  public String getSdkBiConfigServerUrl() {
    return sdkBiConfigServerUrl;
  }

  public static class Servers {
    private static final ServerInfo PROD = new ServerInfo("");
    private static final ServerInfo BETA = new ServerInfo("-beta");
    private static final ServerInfo PROD_CN = new ServerInfo("-cn");
    private static final ServerInfo BETA_CN = new ServerInfo("-cn-beta");

    public static ServerInfo getServerInfo(boolean isProduction, boolean isCN) {
      if (isCN) {
        return isProduction ? PROD_CN : BETA_CN;
      }
      return isProduction ? PROD : BETA;
    }
  }
}
