/*
 * Text styles, including the combined BOLD_ITALIC and the line decorations UNDERLINE and
 * STRIKETHROUGH.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum FontStyle {
  NORMAL,
  BOLD,
  ITALIC,
  BOLD_ITALIC,
  UNDERLINE,
  STRIKETHROUGH
}
