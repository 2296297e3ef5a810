/* Stand-in for the maker's raw signature provider: signatures over an already computed digest. The
 * input is the structure of ASN1Utils.getHashDerEncoded; the value is the one the plain algorithm
 * (e.g. SHA256withRSA) gives over the original data. The RSA key's provider gets the digest in a
 * DigestInfo, but for SunMSCAPI (the Windows store), whose NONEwithRSA adds the DigestInfo itself.
 * SunMSCAPI has no NONEwithECDSA, so EC keys of the Windows store cannot sign a digest computed
 * elsewhere. */
package com.tordafen.provider.raw;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.provider.raw.util.ASN1Utils;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;

public class LPRawProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public LPRawProvider() {
		super("LPRawProvider", "1.0", "Signatures over already computed digests");
		for (String digest : new String[] {"SHA1", "SHA256", "SHA384", "SHA512"}) {
			for (String key : new String[] {"RSA", "ECDSA"}) {
				putService(new Service(this, "Signature", digest + "with" + key, RawSignature.class.getName(), null, null) {
					@Override
					public Object newInstance(Object constructorParameter) {
						return new RawSignature(digest, key);
					}
				});
			}
		}
	}

	static final class RawSignature extends SignatureSpi {

		private final String digest;
		private final String key;
		private final ByteArrayOutputStream input = new ByteArrayOutputStream();
		private PrivateKey privateKey;

		RawSignature(String digest, String key) {
			this.digest = digest;
			this.key = key;
		}

		@Override
		protected void engineInitSign(PrivateKey privateKey) {
			this.privateKey = privateKey;
			input.reset();
		}

		@Override
		protected void engineUpdate(byte b) {
			input.write(b);
		}

		@Override
		protected void engineUpdate(byte[] b, int off, int len) {
			input.write(b, off, len);
		}

		@Override
		protected byte[] engineSign() throws SignatureException {
			try {
				byte[] digestValue = ASN1Utils.getDigest(input.toByteArray());
				Signature signature = Signature.getInstance(key.equals("RSA") ? "NONEwithRSA" : "NONEwithECDSA");
				signature.initSign(privateKey);
				if (key.equals("RSA") && !signature.getProvider().getName().equals("SunMSCAPI")) {
					AlgorithmIdentifier algorithm = new AlgorithmIdentifier(new ASN1ObjectIdentifier(LP7AlgoUtils.getAlgorithmOID(digest)), DERNull.INSTANCE);
					digestValue = new DigestInfo(algorithm, digestValue).getEncoded(ASN1Encoding.DER);
				}
				signature.update(digestValue);
				return signature.sign();
			} catch (Exception e) {
				throw new SignatureException(e);
			} finally {
				input.reset();
			}
		}

		@Override
		protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
			throw new InvalidKeyException("Signing only");
		}

		@Override
		protected boolean engineVerify(byte[] signature) throws SignatureException {
			throw new SignatureException("Signing only");
		}

		@Override
		@Deprecated
		protected void engineSetParameter(String param, Object value) {
			throw new UnsupportedOperationException();
		}

		@Override
		@Deprecated
		protected Object engineGetParameter(String param) {
			throw new UnsupportedOperationException();
		}
	}
}
