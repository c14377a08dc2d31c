/*
 * Stand-in for the ad SDK's AdManager, which no package registry here serves. It is not the SDK:
 * it lets GalleryActivity's static block run and shows no ads.
 */
package net.youmi.android;

public class AdManager
{
  /**
   * Ignores every argument and does nothing, where the SDK's init sets up its ad service.
   */
  public static void init(String appId, String appSecret, int requestInterval, boolean testMode,
          String appVersion)
  {
  }
}
