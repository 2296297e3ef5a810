/* Stand-in for the maker's raw signature provider: the DER structure that carries an already
 * computed digest to LPRawProvider. */
package com.tordafen.provider.raw.util;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

public final class ASN1Utils {

	private ASN1Utils() {
	}

	/**
	 * SEQUENCE { OCTET STRING digest, UTF8String fileName, UTF8String mimeType }
	 */
	public static byte[] getHashDerEncoded(byte[] digest, String fileName, String mimeType) throws IOException {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new DEROctetString(digest));
		vector.add(new DERUTF8String(fileName));
		vector.add(new DERUTF8String(mimeType));
		return new DERSequence(vector).getEncoded(ASN1Encoding.DER);
	}

	/**
	 * The digest of a structure made by getHashDerEncoded.
	 */
	public static byte[] getDigest(byte[] hashDerEncoded) {
		return ASN1OctetString.getInstance(ASN1Sequence.getInstance(hashDerEncoded).getObjectAt(0)).getOctets();
	}
}
