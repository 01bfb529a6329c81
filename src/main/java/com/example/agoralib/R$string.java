/*
 * Holds integer resource ID constants for two string resources and cannot be instantiated.
 */
package com.example.agoralib;

public final class R$string {
  public static final int agora_app_id = 2131755035;

  public static final int app_name = 2131755037;

  private R$string() {
  }
}
