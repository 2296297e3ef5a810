/*
 * Chooses the message language. With no language parameter the bundle initializes with its own
 * defaults. Otherwise a two-letter code becomes the JVM default locale, the user.language property
 * and the bundle language.
 */
package com.tordafen.odisia.enterprise.application;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;

import java.util.Locale;

final class LanguageInitializer {
    private static final LPLogger logger = LPLogger.getLogger(LanguageInitializer.class);
    private static final String IETF_LANGUAGE_SPLITTER = "-";
    private static final String PROPERTY_USER_LANGUAGE = "user.language";

    private LanguageInitializer() {
    }

    static void initLanguage(String languageParam) {
        if ((languageParam == null) || languageParam.isEmpty()) {
            MessageBundle.initBundle();
        } else {
            // Example: "pt-BR" becomes "pt" and "ENG" becomes "en"; a first segment shorter than
            // two characters, such as "x", makes substring throw StringIndexOutOfBoundsException.
            String language = languageParam.split(IETF_LANGUAGE_SPLITTER)[0].toLowerCase().substring(
                    0, 2);
            logger.info("Forced language: " + language);
            Locale.setDefault(Locale.forLanguageTag(language));
            System.setProperty(PROPERTY_USER_LANGUAGE, language);
            MessageBundle.initBundle(language);
        }
    }
}
