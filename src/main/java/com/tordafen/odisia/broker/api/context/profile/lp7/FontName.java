/*
 * The five font families of the standard PDF base fonts.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum FontName {
  COURIER,
  HELVETICA,
  TIMES_ROMAN,
  SYMBOL,
  ZAPFDINGBATS,
}
