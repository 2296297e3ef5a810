/*
 * Carries a list of SignedDtbsDto values that is given at construction and can be replaced through
 * the setter; the list reference is stored as passed, so later changes by the caller show through.
 */
package com.tordafen.odisia.em.api.evidences;

import java.util.List;

public class LocalSigningRequest {
	private List<SignedDtbsDto> signedDtbsValues;

	public LocalSigningRequest(List<SignedDtbsDto> signedDtbsValues) {
		this.signedDtbsValues = signedDtbsValues;
	}

	public List<SignedDtbsDto> getSignedDtbsValues() {
		return signedDtbsValues;
	}

	public void setSignedDtbsValues(List<SignedDtbsDto> signedDtbsValues) {
		this.signedDtbsValues = signedDtbsValues;
	}
}
