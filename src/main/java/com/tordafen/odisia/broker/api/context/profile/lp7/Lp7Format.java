/*
 * The LP7 signature format; this is the type of Lp7Profile.lp7Format.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum Lp7Format {
  CLP7,
  XLP7,
  EXLP7,
  EGXLP7,
  DXLP7,
  PLP7,
}
