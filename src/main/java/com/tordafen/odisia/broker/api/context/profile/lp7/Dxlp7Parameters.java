/*
 * Holds the DXLP7 settings: the XAdES version, three separate canonicalization choices, a manifest
 * flag, the container type, and zip and signed-data-template options. Each feature is a boxed
 * Boolean flag paired with a value. A null flag is distinct from FALSE. The class declares no
 * constraints, so cascading validation from Lp7Parameters accepts any combination, including a
 * flag set to TRUE with its value missing.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

import com.tordafen.odisia.broker.api.context.profile.xades.CanonicalizationAlgorithm;
import com.tordafen.odisia.broker.api.context.profile.xades.XadesVersion;

/**
 * All DXLP7 specific parameters you want to integrate in your signatures.
 *
 */
public class Dxlp7Parameters {


  private XadesVersion xadesVersion;

  /**
   * These three fields are independent, so SignedInfo, SignedProperties and the signed contents
   * may each be given a different canonicalization algorithm. Each field holds an enum value as it
   * stands.
   */
  private CanonicalizationAlgorithm signedInfoC14NAlgUri;

  private CanonicalizationAlgorithm signedPropertiesC14NAlgUri;

  private CanonicalizationAlgorithm signedContentsC14NAlgUri;

  /**
   * Boxed Boolean: null leaves the manifest choice unset rather than disabled.
   */
  private Boolean manifestActivated;

  private SignatureContainerType signatureContainerType;

  /**
   * Stored as given; no check is made on its content, extension or emptiness.
   */
  private String zipSignatureFileName;

  /**
   * Pairs with zipDirectoryName. Nothing requires a name when this flag is TRUE, and nothing
   * clears the name when it is FALSE.
   */
  private Boolean zipDirectoryActivated;

  private String zipDirectoryName;

  /**
   * Pairs with signedDataTemplate in the same way. Either can be set without the other, and
   * nothing here rejects the mismatch.
   */
  private Boolean signedDataTemplateActivated;

  private String signedDataTemplate;

  public XadesVersion getXadesVersion() {
    return xadesVersion;
  }

  public void setXadesVersion(XadesVersion xadesVersion) {
    this.xadesVersion = xadesVersion;
  }

  public CanonicalizationAlgorithm getSignedInfoC14NAlgUri() {
    return signedInfoC14NAlgUri;
  }

  public void setSignedInfoC14NAlgUri(CanonicalizationAlgorithm signedInfoC14NAlgUri) {
    this.signedInfoC14NAlgUri = signedInfoC14NAlgUri;
  }

  public CanonicalizationAlgorithm getSignedPropertiesC14NAlgUri() {
    return signedPropertiesC14NAlgUri;
  }

  public void setSignedPropertiesC14NAlgUri(CanonicalizationAlgorithm signedPropertiesC14NAlgUri) {
    this.signedPropertiesC14NAlgUri = signedPropertiesC14NAlgUri;
  }

  public CanonicalizationAlgorithm getSignedContentsC14NAlgUri() {
    return signedContentsC14NAlgUri;
  }

  public void setSignedContentsC14NAlgUri(CanonicalizationAlgorithm signedContentsC14NAlgUri) {
    this.signedContentsC14NAlgUri = signedContentsC14NAlgUri;
  }

  public Boolean getManifestActivated() {
    return manifestActivated;
  }

  public void setManifestActivated(Boolean manifestActivated) {
    this.manifestActivated = manifestActivated;
  }

  public SignatureContainerType getSignatureContainerType() {
    return signatureContainerType;
  }

  public void setSignatureContainerType(SignatureContainerType signatureContainerType) {
    this.signatureContainerType = signatureContainerType;
  }

  public String getZipSignatureFileName() {
    return zipSignatureFileName;
  }

  public void setZipSignatureFileName(String zipSignatureFileName) {
    this.zipSignatureFileName = zipSignatureFileName;
  }

  public Boolean getZipDirectoryActivated() {
    return zipDirectoryActivated;
  }

  public void setZipDirectoryActivated(Boolean zipDirectoryActivated) {
    this.zipDirectoryActivated = zipDirectoryActivated;
  }

  public String getZipDirectoryName() {
    return zipDirectoryName;
  }

  public void setZipDirectoryName(String zipDirectoryName) {
    this.zipDirectoryName = zipDirectoryName;

  }

  public Boolean getSignedDataTemplateActivated() {
    return signedDataTemplateActivated;
  }

  public void setSignedDataTemplateActivated(Boolean signedDataTemplateActivated) {
    this.signedDataTemplateActivated = signedDataTemplateActivated;
  }

  public String getSignedDataTemplate() {
    return signedDataTemplate;
  }

  public void setSignedDataTemplate(String signedDataTemplate) {
    this.signedDataTemplate = signedDataTemplate;
  }
}
