/*
 * Holds the PLP7 options: a visible signature, the BASIC or ENHANCED signature format, revocation
 * data, a field-lock mode and a document-lock flag. The two nested enums are scoped to this class.
 * @Valid cascades validation into the visible-signature and revocation objects only when they are
 * present.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

import jakarta.validation.Valid;

/**
 * All PLP7 specific parameters you want to integrate in your signatures.
 *
 */
public class Plp7Parameters {


  public enum SignatureFormat{
    BASIC,
    ENHANCED
  }
  public enum FieldLock{
    DEFAULT,
    ALL,
    NEITHER
  }

  @Valid
  private PdfVisibleSignature pdfVisibleSignature;

  private SignatureFormat signatureFormat;

  @Valid
  private RevocationData revocationData;

  private FieldLock fieldLock;

  /**
   * Boxed Boolean: null leaves the document lock unset, which is distinct from an explicit false.
   */
  private Boolean documentLock;

  public PdfVisibleSignature getPdfVisibleSignature() {
    return pdfVisibleSignature;
  }

  public void setPdfVisibleSignature(PdfVisibleSignature pdfVisibleSignature) {
    this.pdfVisibleSignature = pdfVisibleSignature;
  }

  public SignatureFormat getSignatureFormat() {
    return signatureFormat;
  }

  public void setSignatureFormat(SignatureFormat signatureFormat) {
    this.signatureFormat = signatureFormat;
  }

  public RevocationData getRevocationData() {
    return revocationData;
  }

  public void setRevocationData(RevocationData revocationData) {
    this.revocationData = revocationData;
  }

  public FieldLock getFieldLock() {
    return fieldLock;
  }

  public void setFieldLock(FieldLock fieldLock) {
    this.fieldLock = fieldLock;
  }

  public Boolean getDocumentLock() {
    return documentLock;
  }

  public void setDocumentLock(Boolean documentLock) {
    this.documentLock = documentLock;
  }
}
