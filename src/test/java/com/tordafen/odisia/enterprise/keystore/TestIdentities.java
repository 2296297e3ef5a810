/*
 * Creates key material for the keystore tests by running outside tools. keytool from the running
 * JDK makes PKCS#12 files, lpStore replaces the .p12 files of the LP folder with fresh ones, and
 * softHsmToken rebuilds a SoftHSM2 token from one such file. Every command goes through run, which
 * fails with the command line and its output on a non-zero exit.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.fileutils.SpecialFolders;
import com.tordafen.odisia.enterprise.protocol.ProgressiveAction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Identities made with keytool for the tests: PKCS#12 files whose certificates are not encrypted,
 * password "secret", and a SoftHSM2 token (PIN 1234) holding such a key.
 */
public final class TestIdentities {

    /**
     * This is the library that the SunPKCS11 configuration written by softHsmToken points to;
     * SoftHSM2 must be installed at this path.
     */
    public static final String SOFTHSM = "/usr/lib/softhsm/libsofthsm2.so";

    private TestIdentities() {
    }

    private static void run(Map<String, String> environment, String... command) throws Exception {
        // Standard error is merged into the output, so a single read captures both for the
        // exception message.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        // The child inherits this JVM's environment, and the given entries are added over it.
        builder.environment().putAll(environment);
        Process process = builder.start();
        // The output is read to the end before waitFor, so a process that writes a lot cannot
        // block on a full pipe. The bytes are decoded with the default charset.
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }

    private static String[] keytool(String... arguments) {
        // Uses the keytool next to the running JVM, so its PKCS12 options match the JDK that runs
        // the tests.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        command.addAll(Arrays.asList(arguments));
        return command.toArray(new String[0]);
    }

    public static File pkcs12(File folder, String name, String keyUsage) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name + ".p12");
        // Deleting any earlier file means keytool starts from an empty store, so a second run with
        // the same name does not hit an existing alias.
        file.delete();
        // For example, name signer with usage digitalSignature,nonRepudiation gives signer.p12
        // holding CN=signer,O=Test: RSA 2048, valid for 30 days, password secret. The -J option
        // sets a property inside keytool's own JVM.
        run(Map.of(), keytool("-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + name + ",O=Test",
                "-validity", "30", "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret",
                "-ext", "KU=" + keyUsage, "-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE"));
        return file;
    }

    /**
     * The LP store (the PKCS#12 files of ~/.tordafen) holding only the named identities, each
     * with the key usage given beside its name, as "signer:digitalSignature,nonRepudiation".
     */
    public static void lpStore(String... identities) throws Exception {
        File folder = SpecialFolders.USER_HOME_DOT_LEX_PERSONA;
        // listFiles returns null when the folder does not exist, and that is treated as no files.
        File[] old = folder.listFiles((directory, name) -> name.endsWith(".p12"));
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        for (String identity : identities) {
            // The entry is split at its first colon. An entry with no colon makes indexOf return
            // -1, and substring then throws.
            pkcs12(folder, identity.substring(0, identity.indexOf(':')), identity.substring(identity.indexOf(':') + 1));
        }
    }

    /**
     * A new SoftHSM2 token holding the key of the PKCS#12 file, in the configuration that
     * SOFTHSM2_CONF (set by the build for the tests) names.
     */
    public static void softHsmToken(File pkcs12) throws Exception {
        // SOFTHSM2_CONF must be set. Otherwise getenv returns null and new File(null) throws
        // NullPointerException.
        File configuration = new File(System.getenv("SOFTHSM2_CONF"));
        File tokens = new File(configuration.getParentFile(), "tokens");
        // Wiping the tokens folder first leaves the new token as the only one, which is what
        // slotListIndex=0 below selects.
        run(Map.of(), "rm", "-rf", tokens.getPath());
        tokens.mkdirs();
        Files.writeString(configuration.toPath(), "directories.tokendir = " + tokens.getAbsolutePath() + "\nobjectstore.backend = file\n");
        Map<String, String> environment = Map.of("SOFTHSM2_CONF", configuration.getPath());
        // --free takes the first free slot. The user PIN 1234 is used again as the destination
        // store password of the import.
        run(environment, "softhsm2-util", "--init-token", "--free", "--label", "test", "--pin", "1234", "--so-pin", "5678");
        File provider = new File(tokens, "p11.cfg");
        Files.writeString(provider.toPath(), "name=SoftHSM\nlibrary=" + SOFTHSM + "\nslotListIndex=0\n");
        // The same SOFTHSM2_CONF is passed here so the SunPKCS11 provider inside keytool opens
        // this token; a PKCS11 keystore is named NONE.
        run(environment, keytool("-importkeystore", "-srckeystore", pkcs12.getPath(), "-srcstoretype", "PKCS12", "-srcstorepass", "secret",
                "-destkeystore", "NONE", "-deststoretype", "PKCS11", "-providerClass", "sun.security.pkcs11.SunPKCS11",
                "-providerArg", provider.getPath(), "-deststorepass", "1234"));
    }

    /**
     * A progress that is never cancelled and keeps its messages.
     */
    public static ProgressiveAction progress(List<String> messages) {
        // It never reports a cancel, and setCancelable and stopIfCanceled do nothing, so code
        // using it always runs to the end. Each message is appended to the caller's list.
        return new ProgressiveAction() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void setCancelable(boolean cancelable) {
            }

            @Override
            public void displayProgress(String message) {
                messages.add(message);
            }

            @Override
            public void stopIfCanceled(String message) {
            }
        };
    }
}
