/*
 * Extends the shared profile settings with LP7 content preparation, the chosen LP7 format and the
 * per-format parameters. Validation cascades through ContentPreparation into PdfImage and through
 * Lp7Parameters into each block that is present.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

import com.tordafen.odisia.broker.api.context.profile.AbstractProfile;

import jakarta.validation.Valid;

/**
 * Specific object for LP7 signing.
 *
 */
public class Lp7Profile extends AbstractProfile {

  /**
   * These fields have no access modifier, so other classes in this package can read and write them
   * directly without going through the setters.
   */
  @Valid
  ContentPreparation contentPreparation;

  @Valid
  Lp7Format lp7Format;

  @Valid
  Lp7Parameters lp7Parameters;

  public ContentPreparation getContentPreparation() {
    return contentPreparation;
  }

  public void setContentPreparation(ContentPreparation contentPreparation) {
    this.contentPreparation = contentPreparation;
  }

  public Lp7Format getLp7Format() {
    return lp7Format;
  }

  public void setLp7Format(Lp7Format lp7Format) {
    this.lp7Format = lp7Format;
  }

  public Lp7Parameters getLp7Parameters() {
    return lp7Parameters;
  }

  public void setLp7Parameters(Lp7Parameters lp7Parameters) {
    this.lp7Parameters = lp7Parameters;
  }
}
