/*
 * Holds integer resource ID constants for two drawables and cannot be instantiated.
 */
package com.example.agoralib;

public final class R$drawable {
  public static final int shape_white_r8 = 2131231161;

  public static final int shape_white_r8_bot = 2131231162;

  private R$drawable() {
  }
}
