/*
 * Signs broker transactions end to end against a local BrokerServer that serves two documents
 * written into the JUnit temporary folder. Each test builds an OdisiaApplication from the server's
 * launch argument, reads the transactions and input files through BrokerSignTransactionManager,
 * picks a key through a combo, and signs. It then checks the server's event log. The first test
 * uses an LP store key and drives the password dialogs from a second thread. The second uses a
 * PKCS#11 token in SoftHSM2 and is skipped when that library file is absent. Each test stops the
 * server in finally, so it is stopped even when an assertion fails.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.tordafen.commons.cert.SecurityUtils;
import com.tordafen.exceptions.general.CancelException;
import com.tordafen.exceptions.identity.DigitalIdentityLoadingException;
import com.tordafen.keystore.file.FileKeyStoreManager;
import com.tordafen.keystores.ui.combo.LPKeyStoresComboBox;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.keystore.BrokerKeystoreConfigurationHolder;
import com.tordafen.odisia.enterprise.keystore.DefaultKeyEntryHolder;
import com.tordafen.odisia.enterprise.keystore.KeyEntryHolder;
import com.tordafen.odisia.enterprise.keystore.KeyStoresComboBoxFactory;
import com.tordafen.odisia.enterprise.keystore.KeystoresComboBoxConfig;
import com.tordafen.odisia.enterprise.keystore.KeystoresComboBoxManager;
import com.tordafen.odisia.enterprise.keystore.TestIdentities;
import com.tordafen.odisia.enterprise.ui.ScreenRobot;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.BrokerServer;

/**
 * Bounds each test at 120 seconds, so a sign call left blocked on a dialog that no thread answers
 * ends the test instead of hanging the run.
 */
@Timeout(120)
class BrokerSigningTest {

    /**
     * JUnit gives each test a fresh folder. The served documents and the signature file written
     * next to contract.pdf both live here.
     */
    @TempDir
    Path folder;

    /**
     * Caller options come first, then the two document paths, since Files.writeString returns the
     * path it wrote. For example, server("--keystore-types", "LP") passes [--keystore-types, LP,
     * <folder>/contract.pdf, <folder>/annex.xml].
     */
    private BrokerServer server(String... options) throws Exception {
        List<String> args = new ArrayList<>(List.of(options));
        args.add(Files.writeString(folder.resolve("contract.pdf"), "contract").toString());
        args.add(Files.writeString(folder.resolve("annex.xml"), "<annex/>").toString());
        BrokerServer server = new BrokerServer(args.toArray(new String[0]));
        server.start();
        return server;
    }

    /**
     * Takes the certificate rules from the first transaction only, so the server must return at
     * least one transaction or get(0) throws.
     */
    private static KeystoresComboBoxConfig config(OdisiaApplication application, List<TransactionDto> transactions) throws Exception {
        return new KeystoresComboBoxConfig(application.getShortOperationNetworkParameters(),
                new BrokerKeystoreConfigurationHolder(transactions.get(0).getLocalCertificateControl()));
    }

    @Test
    void signsWithAKeyOfTheLPStoreAskingAgainAfterAWrongPassword() throws Exception {
        // Creates an LP store identity named signer with the two key usages listed; the subject
        // asserted below is CN=signer,O=Test.
        TestIdentities.lpStore("signer:digitalSignature,nonRepudiation");
        BrokerServer server = server("--keystore-types", "LP");
        try {
            OdisiaApplication application = new OdisiaApplication(new String[] {server.launchArgument()}, "2.1.11");
            // These managers are built with a null password supplier and are used only to read
            // transactions and files, never to sign.
            List<TransactionDto> transactions = new BrokerSignTransactionManager(() -> null, application).getSignTransactionsInfos();
            List<FileDto> files = new BrokerSignTransactionManager(() -> null, application).getSignTransactionsInputFiles();
            KeystoresComboBoxManager comboManager = new KeystoresComboBoxManager(new JPanel());
            comboManager.init(config(application, transactions));
            // The combo has already selected the signer certificate without any user action.
            assertEquals("CN=signer,O=Test", comboManager.getSelectedCertificate().getSubjectX500Principal().getName());
            KeyEntryHolder holder = new DefaultKeyEntryHolder(comboManager);
            List<String> progress = new ArrayList<>();

            // An empty password ends signing with CancelException, with no dialog for any thread
            // to answer.
            assertThrows(CancelException.class, () -> new BrokerSignTransactionManager(() -> entry -> new char[0], application)
                    .sign(transactions, files, holder, TestIdentities.progress(progress)));
            // Starts the click before sign because sign blocks on the dialog shown after the wrong
            // password; the robot polls up to 30 seconds for Cancel, and cancelling there gives
            // DigitalIdentityLoadingException.
            new Thread(() -> ScreenRobot.click("Cancel")).start();
            assertThrows(DigitalIdentityLoadingException.class, () -> new BrokerSignTransactionManager(() -> entry -> "wrong".toCharArray(),
                    application).sign(transactions, files, holder, TestIdentities.progress(progress)));

            // The supplier hands out "wrong" and then "secret", in order. The OK click lets the
            // dialog after the first password trigger a second supplier call. A third call would
            // throw NoSuchElementException.
            Iterator<String> passwords = List.of("wrong", "secret").iterator();
            new Thread(() -> ScreenRobot.click("OK")).start();
            new BrokerSignTransactionManager(() -> entry -> passwords.next().toCharArray(), application)
                    .sign(transactions, files, holder, TestIdentities.progress(progress));
            // Both files must be signed, in order, before the transaction is reported FINISHED.
            assertEquals(List.of("f1 signed", "f2 signed", "t1 FINISHED"), server.getEvents());
            assertTrue(folder.resolve("contract.pdf.sig").toFile().isFile());
        } finally {
            server.stop();
        }
    }

    @Test
    void signsWithAKeyOfAPkcs11Token() throws Exception {
        // Skips the test, rather than failing it, on machines without the SoftHSM2 library.
        assumeTrue(new File(TestIdentities.SOFTHSM).isFile(), "SoftHSM2 is not installed");
        TestIdentities.softHsmToken(TestIdentities.pkcs12(folder.toFile(), "token", "digitalSignature,nonRepudiation"));
        BrokerServer server = server("--keystore-types", "PKCS11", "--pkcs11", TestIdentities.SOFTHSM);
        try {
            OdisiaApplication application = new OdisiaApplication(new String[] {server.launchArgument()}, "2.1.11");
            BrokerSignTransactionManager manager = new BrokerSignTransactionManager(() -> null, application);
            List<TransactionDto> transactions = manager.getSignTransactionsInfos();
            // The factory answers every PIN prompt with "1234", the PIN this test supplies for the
            // token.
            LPKeyStoresComboBox combo = new KeyStoresComboBoxFactory(new FileKeyStoreManager(folder.toFile()), SecurityUtils.getBouncyCastleProvider(),
                    label -> "1234".toCharArray()).createKeyStoresComboBox(config(application, transactions));
            combo.refreshKeyEntries();
            // The token must expose exactly one key entry after the refresh.
            assertEquals(1, combo.getKeyEntriesSize());

            // This holder reports a changed selection on every call and always returns the combo's
            // current entry.
            manager.sign(transactions, manager.getSignTransactionsInputFiles(), new KeyEntryHolder() {
                @Override
                public com.tordafen.keystores.keystore.privatekey.KeyEntry getSelectedKeyEntry() throws com.tordafen.exceptions.general.ParameterException {
                    return combo.getSelectedKeyEntry();
                }

                @Override
                public boolean hasSelectedKeyEntryChanged() {
                    return true;
                }
            }, TestIdentities.progress(new ArrayList<>()));
            assertEquals(List.of("f1 signed", "f2 signed", "t1 FINISHED"), server.getEvents());
        } finally {
            server.stop();
        }
    }
}
