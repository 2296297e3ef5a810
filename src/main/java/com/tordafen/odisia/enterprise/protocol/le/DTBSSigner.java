/*
 * Signs each to-be-signed value of a document locally with the private key held in a
 * PrivateKeyAndCertificates and appends the results to a list the caller supplies. The signature
 * algorithm name is resolved once per call from the digest OID and the certificate's public key.
 * Values whose bytes already appear in the signed list are skipped, so a call can be repeated on a
 * partly filled list.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.algorithm.SecurityServiceFactory;
import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.em.api.evidences.SignedDtbsDto;
import com.tordafen.odisia.rm.api.dtbs.DtbsDto;

import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;

class DTBSSigner {
	
	private static final LPLogger logger = LPLogger.getLogger(DTBSSigner.class);
	
	private String digestAlgorithmOid;
	
	private PrivateKeyAndCertificates privateKeyAndCertificates;

	public DTBSSigner(String digestAlgorithmOid, PrivateKeyAndCertificates privateKeyAndCertificates) {
		this.digestAlgorithmOid = digestAlgorithmOid;
		this.privateKeyAndCertificates = privateKeyAndCertificates;
	}

	/**
	 * Changes signedDtbsOfDocument in place. Each new entry is added before the next value is
	 * checked, so a value repeated in the unsigned list is signed only once.
	 */
	void signDtbs(List<DtbsDto> unsignedDtbsOfDocument, List<SignedDtbsDto> signedDtbsOfDocument) throws GeneralSecurityException {
		String signatureAlgorithmName = LP7AlgoUtils.getAlgorithmName(digestAlgorithmOid, privateKeyAndCertificates.getCertificate().getPublicKey());
		
		for (int i=0; i<unsignedDtbsOfDocument.size(); i++) {
			logger.info("Local signing of DTBS " + (i + 1) + "/" + unsignedDtbsOfDocument.size());
			
			DtbsDto dtbsDto = unsignedDtbsOfDocument.get(i);
			byte[] value = dtbsDto.getValue();
			if (isNotSigned(dtbsDto, signedDtbsOfDocument)) {
				// A fresh Signature is created and initialised for every value that is signed.
				Signature signature = SecurityServiceFactory.createSignature(signatureAlgorithmName, privateKeyAndCertificates.getProvider());
				signature.initSign(privateKeyAndCertificates.getPrivateKey());
				signature.update(value);

				byte[] signatureValue = signature.sign();

				SignedDtbsDto signedDtbs = new SignedDtbsDto(value, dtbsDto.getHmac(), signatureValue);
				signedDtbsOfDocument.add(signedDtbs);
			}
		}
	}
	
	/**
	 * Compares only the value bytes, element by element; the hmac plays no part in the match.
	 */
	private boolean isNotSigned(DtbsDto dtbsDto, List<SignedDtbsDto> signedDtbsOfDocument) {
		boolean alreadySigned = false;
		for (SignedDtbsDto signedDtbsDto : signedDtbsOfDocument) {
			if (Arrays.equals(dtbsDto.getValue(), signedDtbsDto.getValue())) {
				alreadySigned = true;
				break;
			}
		}
		return !alreadySigned;
	}
}
