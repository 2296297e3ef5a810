/* Stand-in for the maker's certificate viewer: a modal dialog, shown by its constructor, listing the
 * fields of each certificate of a chain. */
package com.tordafen.certviewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.util.HexFormat;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class LPCertViewer extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final String[] KEY_USAGES = {"digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
			"keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};

	public LPCertViewer(Frame owner, X509Certificate[] chain) {
		super(owner, "Certificate", true);
		JTabbedPane tabs = new JTabbedPane();
		for (X509Certificate certificate : chain) {
			JTextArea fields = new JTextArea(describe(certificate));
			fields.setEditable(false);
			fields.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			tabs.addTab(certificate.getSubjectX500Principal().getName().replaceFirst("^CN=([^,]*).*", "$1"), new JScrollPane(fields));
		}
		add(tabs);
		setPreferredSize(new Dimension(640, 420));
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private static String describe(X509Certificate certificate) {
		StringBuilder text = new StringBuilder();
		text.append("Subject: ").append(certificate.getSubjectX500Principal().getName()).append('\n');
		text.append("Issuer: ").append(certificate.getIssuerX500Principal().getName()).append('\n');
		text.append("Serial number: ").append(certificate.getSerialNumber().toString(16)).append('\n');
		text.append("Valid from: ").append(certificate.getNotBefore()).append('\n');
		text.append("Valid to: ").append(certificate.getNotAfter()).append('\n');
		text.append("Public key: ").append(certificate.getPublicKey().getAlgorithm());
		if (certificate.getPublicKey() instanceof RSAKey) {
			text.append(' ').append(((RSAKey) certificate.getPublicKey()).getModulus().bitLength()).append(" bits");
		} else if (certificate.getPublicKey() instanceof ECKey) {
			text.append(' ').append(((ECKey) certificate.getPublicKey()).getParams().getOrder().bitLength()).append(" bits");
		}
		text.append("\nSignature algorithm: ").append(certificate.getSigAlgName()).append("\nKey usage:");
		boolean[] usage = certificate.getKeyUsage();
		for (int i = 0; usage != null && i < usage.length && i < KEY_USAGES.length; i++) {
			if (usage[i]) {
				text.append(' ').append(KEY_USAGES[i]);
			}
		}
		try {
			for (String digest : new String[] {"SHA-1", "SHA-256"}) {
				text.append('\n').append(digest).append(" fingerprint: ")
						.append(HexFormat.ofDelimiter(":").withUpperCase().formatHex(MessageDigest.getInstance(digest).digest(certificate.getEncoded())));
			}
		} catch (Exception e) {
			text.append("\nFingerprint: ").append(e);
		}
		return text.append('\n').toString();
	}
}
