/*
 * Resource id constants for the activity's web view and progress view, as used with findViewById.
 */
package com.ixvadex.weatherwebview;

public final class R$id {
   public static final int progress = 2131362614;
   public static final int webView = 2131363003;
}
