/*
 * Holds integer resource ID constants for two raw resources and cannot be instantiated.
 */
package com.example.agoralib;

public final class R$raw {
  public static final int basic_ring = 2131689472;

  public static final int basic_tones = 2131689473;

  private R$raw() {
  }
}
