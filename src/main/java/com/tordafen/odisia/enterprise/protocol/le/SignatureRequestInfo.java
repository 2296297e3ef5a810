/*
 * Carries the parsed signature request together with the profile keys whose signatureType is
 * attachment or approval, as filled by POSTSignatureRequestInfoRequest.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.util.Set;

public class SignatureRequestInfo {

	private RequestDto signatureRequest;

	private Set<String> attachmentDocumentProfiles;

	public RequestDto getSignatureRequest() {
		return signatureRequest;
	}

	public void setSignatureRequest(RequestDto signatureRequest) {
		this.signatureRequest = signatureRequest;
	}

	/**
	 * Returns the stored set itself, so changes made by the caller show up in this object.
	 */
	public Set<String> getAttachmentDocumentProfiles() {
		return attachmentDocumentProfiles;
	}

	public void setAttachmentDocumentProfiles(Set<String> attachmentProfiles) {
		this.attachmentDocumentProfiles = attachmentProfiles;
	}

}
