/*
 * Holds the app's push message permission name as a string constant.
 */
package com.calsalia.channelp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.calsalia.channelp.permission.JPUSH_MESSAGE";
  }
}
