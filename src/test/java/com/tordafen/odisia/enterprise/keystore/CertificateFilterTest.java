/*
 * Builds a certificate picker over an LP store of two test identities and checks which
 * certificates a filter expression keeps. Both identities have the subject and issuer O=Test,
 * since keytool makes self-signed certificates. Only signer also has nonRepudiation, which is how
 * the expressions tell them apart.
 */
package com.tordafen.odisia.enterprise.keystore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.lpcertfilter.engine.FilteringContextException;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.utils.json.JsonUtils;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.security.cert.X509Certificate;
import java.util.Map;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

class CertificateFilterTest {

    @BeforeAll
    static void identities() throws Exception {
        TestIdentities.lpStore("signer:digitalSignature,nonRepudiation", "login:digitalSignature");
    }

    private static KeystoresComboBoxManager picker(String filter, String expression) throws Exception {
        // The params go through the Request Manager JSON reader. RequestDto params is a map of
        // strings, so keystoreTypes arrives as the text LP.
        String params = new Gson().toJson(Map.of("keystoreTypes", "LP", "certificateFilterData", filter, "certificateFilterExpression", expression));
        RequestDto request = JsonUtils.fromRequestManagerJson("{\"params\":" + params + "}", RequestDto.class);
        KeystoresComboBoxConfig config = new KeystoresComboBoxConfig(new RuntimeNetworkParameters(),
                new LEKeystoreConfigurationHolder(request, new ClientDto()));
        KeystoresComboBoxManager manager = new KeystoresComboBoxManager(new JPanel());
        manager.init(config);
        // The filter and its expression are set on the manager after init, both read from the
        // config built above.
        manager.setKeyEntriesFilter(config.getCertFilter());
        manager.setKeyEntriesFilterExpression(config.getCertFilterExpression());
        return manager;
    }

    @Test
    void theExpressionKeepsAndDropsCertificates() throws Exception {
        // Each line defines one named expression. signing asks for nonRepudiation and an issuer
        // matching O=Test; all asks only for a subject matching O=Test.
        String filter = "signing=keyUsage=nonRepudiation && issuer~O=Test\nall=subject~O=Test";
        KeystoresComboBoxManager signing = picker(filter, "signing");
        assertEquals(1, signing.getCertificateListSize());
        assertEquals("CN=signer,O=Test", signing.getSelectedCertificate().getSubjectX500Principal().getName());
        assertEquals(2, picker(filter, "all").getCertificateListSize());
        // A name that has no definition keeps no certificates; it does not throw.
        assertEquals(0, picker(filter, "undefined").getCertificateListSize());
        // A definition that uses owner makes building the picker throw FilteringContextException.
        assertThrows(FilteringContextException.class, () -> picker("signing=owner~Test", "signing"));
    }

    @Test
    void aRefreshKeepsTheSelectedCertificate() throws Exception {
        KeystoresComboBoxManager picker = picker("all=subject~O=Test", "all");
        // Index 1 is the second of the two certificates. After the refresh, an equal certificate
        // must still be the selected one.
        picker.setSelectedCertificate(1);
        X509Certificate selected = picker.getSelectedCertificate();
        picker.refreshCertificateList();
        assertEquals(selected, picker.getSelectedCertificate());
    }
}
