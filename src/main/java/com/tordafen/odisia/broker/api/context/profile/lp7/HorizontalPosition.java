/*
 * Horizontal anchor used by PdfImage: left, middle or right.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum HorizontalPosition {

  LEFT,
  MIDDLE,
  RIGHT
}
