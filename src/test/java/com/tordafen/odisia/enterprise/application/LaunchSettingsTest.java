/*
 * Checks that the language and skin taken from a launch request change what MessageBundle and
 * Styles return. After each test it puts back English, the earlier default locale and a null skin.
 */
package com.tordafen.odisia.enterprise.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Color;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LaunchSettingsTest {

    /**
     * JUnit creates a new instance for each test method, so this field holds the default locale as
     * it was before each test, ready for restore.
     */
    private final Locale locale = Locale.getDefault();

    @AfterEach
    void restore() {
        LanguageInitializer.initLanguage("en");
        Locale.setDefault(locale);
        SkinInitializer.initializeSkin(null);
    }

    @Test
    void languageOfTheLaunchRequest() {
        LanguageInitializer.initLanguage("de");
        assertEquals("Schlie\u00DFen", MessageBundle.getMessage("btnClose"));
        // A tag with a region, fr-CA, still gets the French message.
        LanguageInitializer.initLanguage("fr-CA");
        assertEquals("L'application n'a pas pu \u00EAtre charg\u00E9e.", MessageBundle.getMessage("error.loading"));
        LanguageInitializer.initLanguage("es");
        assertEquals("Cerrar", MessageBundle.getMessage("btnClose"));
        // For Italian the test expects the English text, even though Spanish was loaded just
        // before.
        LanguageInitializer.initLanguage("it");
        assertEquals("Close", MessageBundle.getMessage("btnClose"));
    }

    @Test
    void skinOfTheLaunchRequest() {
        SkinInitializer.initializeSkin("golden");
        assertEquals(new Color(0xB39974), Styles.getBackground("center.signButton"));
        // A hex colour given as the skin becomes the foreground of the cancel link.
        SkinInitializer.initializeSkin("#1E8C5A");
        assertEquals(new Color(0x1E8C5A), Styles.getForeground("center.cancelLink"));
        SkinInitializer.initializeSkin("custom");
        assertEquals(new Color(0x5235FF), Styles.getBorderColor("center.panel"));
    }
}
