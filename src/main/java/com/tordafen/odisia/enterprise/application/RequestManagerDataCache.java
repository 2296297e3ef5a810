/*
 * Plain mutable store for request data: the request and its parts as Base64-encoded JSON, a
 * validated certificate chain as JSON, unsigned DtbsDto lists grouped by string key, and the
 * signed values. OdisiaApplication creates one instance at the end of its constructor and hands it
 * out through getRequestManagerDataCache, so every holder sees the same state. Fields stay null
 * until set, and setters store the given references without copying.
 */
package com.tordafen.odisia.enterprise.application;

import com.tordafen.odisia.em.api.evidences.SignedDtbsDto;
import com.tordafen.odisia.rm.api.dtbs.DtbsDto;

import java.util.List;
import java.util.Map;

public class RequestManagerDataCache {
	private String requestJsonBase64Encoded;
	private List<String> partsJsonBase64Encoded;
	private String validatedCertificateChainJson;
	private Map<String, List<DtbsDto>> unsignedDtbsByDocumentId;
	/**
	 * Same element type as LocalSigningRequest's list, so this list can be passed to its
	 * constructor directly.
	 */
	private List<SignedDtbsDto> signedDtbsValues;

	public String getRequestJsonBase64Encoded() {
		return requestJsonBase64Encoded;
	}
	public void setRequestJsonBase64Encoded(String requestJsonBase64Encoded) {
		this.requestJsonBase64Encoded = requestJsonBase64Encoded;
	}
	public List<String> getPartsJsonBase64Encoded() {
		return partsJsonBase64Encoded;
	}
	public void setPartsJsonBase64Encoded(List<String> partsJsonBase64Encoded) {
		this.partsJsonBase64Encoded = partsJsonBase64Encoded;
	}
	public String getValidatedCertificateChainJson() {
		return validatedCertificateChainJson;
	}
	public void setValidatedCertificateChainJson(String validatedCertificateChainJson) {
		this.validatedCertificateChainJson = validatedCertificateChainJson;
	}
	public Map<String, List<DtbsDto>> getUnsignedDtbsByDocumentId() {
		return unsignedDtbsByDocumentId;
	}
	public void setUnsignedDtbsByDocumentId(
			Map<String, List<DtbsDto>> unsignedDtbsByDocumentId) {
		this.unsignedDtbsByDocumentId = unsignedDtbsByDocumentId;
	}
	public List<SignedDtbsDto> getSignedDtbsValues() {
		return signedDtbsValues;
	}
	public void setSignedDtbsValues(List<SignedDtbsDto> signedDtbsValues) {
		this.signedDtbsValues = signedDtbsValues;
	}

}
