/*
 * Declares integer constants naming the color resources for card backgrounds and shadow start and
 * end colors.
 */
package androidx.cardview;

public final class R$color {
  public static final int cardview_dark_background = 0x7f06003a;
  public static final int cardview_light_background = 0x7f06003b;
  public static final int cardview_shadow_end_color = 0x7f06003c;
  public static final int cardview_shadow_start_color = 0x7f06003d;

  /**
   * The private constructor stops instances, so the constants are reached only statically.
   */
  private R$color() {
  }
}
