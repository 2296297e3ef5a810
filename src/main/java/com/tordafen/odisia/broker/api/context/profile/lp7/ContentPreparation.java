/*
 * Optionally holds a PdfImage. When an image is present, validation requires its bytes to be
 * non-null.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

import jakarta.validation.Valid;

public class ContentPreparation {

  @Valid
  private PdfImage pdfImage;

  public PdfImage getPdfImage() {
    return pdfImage;
  }

  public void setPdfImage(PdfImage pdfImage) {
    this.pdfImage = pdfImage;
  }
}
