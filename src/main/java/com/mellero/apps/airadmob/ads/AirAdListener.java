/*
 * No-op base for ad wrapper callbacks; callers override only the events they need, typed by the
 * wrapper class.
 */
package com.mellero.apps.airadmob.ads;

public class AirAdListener<T> {
  public void onAdLoaded(T adInstance) {}
  public void onAdFailed(T adInstance, String error) {}
  public void onAdClose(T adInstance) {}
  public void onAdShow(T adInstance) {}
  public void doReward(T adInstance) {}
}
