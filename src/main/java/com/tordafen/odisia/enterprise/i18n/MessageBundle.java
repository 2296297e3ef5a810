package com.tordafen.odisia.enterprise.i18n;

import com.tordafen.odisia.enterprise.keystore.KeyStoresException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/*
 * This class provides access to the internationalization message bundle
 */
public final class MessageBundle
{
	private static final String DEUTSCH_LOCALE = "de";
	private static final String ENGLISH_LOCALE = "en";
	private static final String FRENCH_LOCALE = "fr";
	private static final String SPANISH_LOCALE = "es";
	
	/**
	 * Entries are compared against the lower-cased language, so they must stay lower case.
	 */
	private static final Set<String> SUPPORTED_LOCALES = new HashSet<>(
			Arrays.asList(DEUTSCH_LOCALE, ENGLISH_LOCALE, FRENCH_LOCALE, SPANISH_LOCALE));
	
	/**
	 * Stays null until initBundle runs. getMessage calls made before that land in their catch and
	 * return the fallback.
	 */
	private static ResourceBundle bundle = null;
    
	// If language parameter is passed, it is used instead of system language
	private static String forcedLanguage = null;
    
    private MessageBundle()
    {    	
    	// Class is not instantiable
    }
    
    /*
     * Initializes the bundle with the system default locale.
     */
    public static void initBundle()
    {
		initBundle(null);
	}
    
    /*
     * Initializes the bundle with the given language instead of the system one.
     * If null is passed, the system default locale is used; if an unsupported
     * language is passed, English is used.
     */
    public static void initBundle(String language)
    {	
    	// Resolves to "<this package>.Internationalization", so the properties files must sit
    	// beside this class.
    	final String bundleName = MessageBundle.class.getPackage().getName() + ".Internationalization";

    	// Make sure the correct class loader is used
		final ClassLoader classLoader = MessageBundle.class.getClassLoader();
		Locale locale = null;
		
		if (language == null)
		{
			forcedLanguage = null;
			locale = Locale.getDefault();
		}
		else
		{
			// forcedLanguage keeps the value exactly as passed, even when the bundle below falls
			// back to English. For example, "it" loads English text while forcedLanguage holds
			// "it".
			forcedLanguage = language;
			if (isSupported(language))
			{
				locale = Locale.forLanguageTag(language);
			}
			else
			{
				locale = Locale.forLanguageTag(ENGLISH_LOCALE);
			}
		}
		
		bundle = ResourceBundle.getBundle(bundleName, locale, classLoader);
	}
    
    private static boolean isSupported(String language)
	{	
    	// language is never null here, because initBundle only calls this method in its non-null
    	// branch.
    	return SUPPORTED_LOCALES.contains(language.toLowerCase());
	}

	/*
     * Get a message for the given key trying to avoid null values.
     * If it is not possible to avoid a null value, the given key is returned.
     */
    public static String getMessage(String key)
    {
    	try
    	{
	    	if(!bundle.containsKey(key))
	    	{
	    		return key;
	    	}
	    	return getDisplayableMessage(bundle.getString(key));	
    	}
    	// Just in case
    	catch (Exception e)
    	{
			return key;
		}
    }
    
    /**
     * Tries keyBase+keyPart first, then keyBase+defaultKeyPart. For example ("err.", "42",
     * "default") tries "err.42" and then "err.default".
     */
    public static String getMessage(String keyBase, String keyPart, String defaultKeyPart)
    {
    	return getMessage(keyBase + keyPart, keyBase + defaultKeyPart);
    }
    
    /*
     * Get a message for the given key trying to avoid null values.
     * If it is not possible to avoid a null value, the defaultKey is returned.
     */
    public static String getMessage(String key, String defaultKey)
    {
    	try
    	{
	    	if(bundle.containsKey(key))
	    	{
	    		return getDisplayableMessage(bundle.getString(key));
	    	}
	    
	    	if(bundle.containsKey(defaultKey))
	    	{
	    		return getDisplayableMessage(bundle.getString(defaultKey));
	    	}
	    	
	    	// When neither key exists, the default key itself is shown as the text.
	    	return defaultKey;
    	}
    	// Just in case
    	catch (Exception e)
    	{
			return defaultKey;
		}
    }
    
    /*
     * Get a message for the KeyStoresException trying to avoid null values.
     * If the key is missing, the key is returned; on error, the exception message is returned.
     */
    public static String getMessage(KeyStoresException exception)
    {
    	try
    	{
	    	// The key is built from the result code. For example, code 5 gives "lp7web.error.5".
	    	String key = "lp7web.error." + exception.getResultCode();
	    
	    	if(!bundle.containsKey(key))
	    	{
	    		return key;
	    	}
	    	return getDisplayableMessage(bundle.getString(key));
    	}
    	// Just in case
    	catch (Exception e)
    	{
			// On error this returns the exception's own message rather than the key, unlike the
			// other overloads.
			return exception.getMessage();
		}
    }
	
	private static String getDisplayableMessage(String message) 
	{
		if(isDeutschLocale())
		{
			return patchDeutschMessage(message);
		}
		return message;
	}

	private static boolean isDeutschLocale() 
	{
		// With no forced language, the JVM user.language property decides, not the locale of the
		// bundle actually loaded.
		return ((forcedLanguage == null && System.getProperty("user.language").equals(DEUTSCH_LOCALE)) ||
				(forcedLanguage != null && forcedLanguage.equals(DEUTSCH_LOCALE))) ;
	}

	/**
	 * Re-decodes a message read as ISO-8859-1 from the properties file as UTF-8.
	 */
	private static String patchDeutschMessage(String message) 
	{
		// The text is turned back into bytes through ISO-8859-1 and decoded as UTF-8. For example,
		// the two characters "Ã¼" (0xC3 0xBC) become "ü".
		return  new String(message.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
