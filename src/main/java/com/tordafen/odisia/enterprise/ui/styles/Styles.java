/*
 * Resolves colors, fonts and border sizes for named style classes by appending a suffix to the
 * class name and reading that key from a resource bundle in this package. Every lookup catches its
 * failures and falls back to a fixed default, so a missing or malformed entry does not stop a
 * panel from being styled. A color entry whose value is "skin" is redirected to the current skin's
 * color, held in static state set through setSkin and setCustomSkinColor. Colors are resolved on
 * each call, so a skin change affects only lookups made afterwards.
 */
package com.tordafen.odisia.enterprise.ui.styles;

import com.tordafen.commons.utils.LPLogger;

import java.awt.Color;
import java.awt.Font;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.MatteBorder;

/**
 * Gives access to styles used in the UI
 */
public class Styles {

	/** Logger */
	private static final LPLogger logger = LPLogger.getLogger(Styles.class);

	/**
	 * Loaded once, when the class is initialized, from the base name of this package plus
	 * ".styles"; every getter reads from it.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(
		Styles.class.getPackage().getName() + ".styles"
	);

	/*
	 * Style name constants
	 */
	public static final String STYLE_CREDITS_DIALOG_SUPPORT_SITE_TEXT = "creditsDialog.supportSiteText";
	public static final String STYLE_CREDITS_DIALOG_COPYRIGHT_TEXT = "creditsDialog.copyrightText";
	public static final String STYLE_CREDITS_DIALOG_ODISIA_NAME_TEXT = "creditsDialog.odisiaNameText";
	public static final String STYLE_CREDITS_DIALOG_ODISIA_DETAILS_TEXT = "creditsDialog.odisiaDetailsText";
	public static final String STYLE_CANCEL_CONFIRM_PANEL_MESSAGE = "cancelConfirmPanel.message";
	public static final String STYLE_CANCEL_CONFIRM_YES_BUTTON = "cancelConfirmPanel.yesButton";
	public static final String STYLE_CANCEL_IN_PROGRESS_PANEL_MESSAGE = "cancelInProgressPanel.message";
	public static final String STYLE_CANCEL_SUCCESS_PANEL_MESSAGE = "cancelSuccessPanel.message";
	public static final String STYLE_CANCEL_SUCCESS_CLOSE_BUTTON = "cancelSuccessPanel.closeButton";
	public static final String STYLE_CENTER_TITLE = "center.title";
	public static final String STYLE_DESCRIPTION_LABEL = "description.label";
	public static final String STYLE_DESCRIPTION_VALUE = "description.value";
	public static final String STYLE_BUTTON = "button";
	public static final String STYLE_CHECK_IF_USER_TRUST_HOST_NAME_WARNING = "checkIfUserTrustHostname.warning";
	public static final String STYLE_CHECK_IF_USER_TRUST_HOST_NAME_HOST_NAME = "checkIfUserTrustHostname.hostname";
	public static final String STYLE_CHECK_IF_USER_TRUST_HOST_NAME_DESCRIPTION = "checkIfUserTrustHostname.description";
	public static final String STYLE_CHECK_IF_USER_TRUST_HOST_NAME_CHECKBOX = "checkIfUserTrustHostname.checkbox";
	public static final String STYLE_ERROR_PANEL_MESSAGE = "errorPanel.message";
	public static final String STYLE_ERROR_PANEL_CLOSE_BUTTON = "errorPanel.closeButton";
	public static final String STYLE_ERROR_PANEL_BACK_BUTTON = "errorPanel.backButton";
	public static final String STYLE_ERROR_DETAILS_PANEL_BACK_BUTTON = "errorDetailsPanel.backButton";
	public static final String STYLE_NOTIFICATION_MESSAGE = "notificationMessage";
	public static final String STYLE_SIGN_IN_PROGRESS_PANEL_MESSAGE = "signInProgressPanel.message";
	public static final String STYLE_SIGN_IN_PROGRESS_CANCEL_BUTTON = "signInProgressPanel.cancelButton";
	public static final String STYLE_SIGN_SUCCESS_PANEL_MESSAGE = "signSuccessPanel.message";
	public static final String STYLE_SIGN_SUCCESS_PANEL_CLOSE_BUTTON = "signSuccessPanel.closeButton";
	public static final String STYLE_CENTER_SIGN_BUTTON = "center.signButton";
	public static final String STYLE_SPLASH_SCREEN_PANEL_MESSAGE = "splashScreenPanel.message";
	public static final String STYLE_TRANSACTION_DETAILS_PANEL_BACK_BUTTON = "transactionDetailsPanel.backButton";
	public static final String STYLE_UPDATER_OPTIONAL_PANEL_MESSAGE = "updaterOptionalPanel.message";
	public static final String STYLE_UPDATER_OPTIONAL_YES_BUTTON = "updaterOptionalPanel.yesButton";
	/**
	 * Example: getForeground(STYLE_UPDATER_REQUIRED_PANEL_MESSAGE) reads the key
	 * updaterRequiredPanel.message.foreground.
	 */
	public static final String STYLE_UPDATER_REQUIRED_PANEL_MESSAGE = "updaterRequiredPanel.message";
	public static final String STYLE_UPDATER_REQUIRED_UPDATE_BUTTON = "updaterRequiredPanel.updateButton";
	public static final String STYLE_UPDATER_REQUIRED_CLOSE_BUTTON = "updaterRequiredPanel.closeButton";
	public static final String STYLE_UPDATER_DOWNLOAD_PANEL_CANCEL_BUTTON = "updaterDownloadPanel.cancelButton";
	public static final String STYLE_KEYSTORE_COMBOBOX = "keystoreCombobox";

	/*
	 * Style defaults
	 */
	private static final String DEFAULT_FONTNAME = "Roboto";
	private static final int DEFAULT_FONTSIZE = 12;
	private static final int DEFAULT_FONTSTYLE = Font.PLAIN;
	/**
	 * Default colors are packed RGB ints passed straight to new Color(int), which ignores the
	 * alpha bits, so each result is opaque.
	 */
	private static final int DEFAULT_BACKGROUND = 16777215;
	private static final int DEFAULT_BORDER_COLOR = 0;
	private static final int DEFAULT_FOREGROUND = 1315860;
	private static final int DEFAULT_BORDER_SIZE = 0;

	/**
	 * A color value equal to this, compared ignoring case, marks the entry as depending on the
	 * current skin.
	 */
	private static final String SKIN = "skin";
	/**
	 * Compared with currentSkin.name() using case-sensitive equals, so it must match the enum
	 * constant custom exactly.
	 */
	public static final String CUSTOM_SKIN_COLOR = "custom";
	/**
	 * Accepts a '#' followed by exactly six hex digits; "#B39974" matches, while "#FFF" and
	 * "B39974" do not.
	 */
	public static final String CUSTOM_SKIN_COLOR_REGEXP = "^#[0-9A-Fa-f]{6}$";

	/**
	 * Starts as purple until setSkin is called.
	 */
	private static Skin currentSkin = Skin.purple;
	/**
	 * Consulted only while the current skin is custom, and null until setCustomSkinColor is
	 * called.
	 */
	private static String customSkinColor;

	/** Private constructor since this is a utility class */
	private Styles() {}


	public static void setSkin(Skin skin) {
		currentSkin = skin;
	}

	public static Skin getSkin() {
		return currentSkin;
	}

	public static void setCustomSkinColor(String customSkinColor) {
		Styles.customSkinColor = customSkinColor;
	}

	/**
	 * Appends ".background" to the class name; for example, "updaterRequiredPanel" reads
	 * updaterRequiredPanel.background.
	 */
	public static Color getBackground(String styleClass) {
		return getColor(styleClass + ".background", DEFAULT_BACKGROUND);
	}

	public static Color getForeground(String styleClass) {
		return getColor(styleClass + ".foreground", DEFAULT_FOREGROUND);
	}

	public static Color getBorderColor(String styleClass) {
		return getColor(styleClass + ".border.color", DEFAULT_BORDER_COLOR);
	}

	/**
	 * Reads the raw value, swaps in a skin color when the value is "skin", then decodes it.
	 * Example: with the purple skin, "skin" becomes "#5235FF", which Integer.decode reads as hex
	 * because of the leading '#'. With the custom skin and no color set, decode receives null and
	 * throws, so the default is returned.
	 */
	private static Color getColor(String key, int defaultColor) {
		try {

			String hexColor = bundle.getString(key);

			//if the value is "skin", use the color of the current skin
			if ( hexColor.equalsIgnoreCase(SKIN)){
				if (currentSkin.name().equals(CUSTOM_SKIN_COLOR)) hexColor = customSkinColor;
				else hexColor = currentSkin.getHexColor();
			}

			// Integer.decode accepts "#", "0x" or plain decimal notation, so any of these forms
			// works in the bundle.
			return new Color(Integer.decode(hexColor));
		} catch (Exception exception) {
			// Missing keys, unparsable values and a null skin color all end here: each is logged
			// as a warning and the default color is returned.
			logger.warn(exception);
			return new Color(defaultColor);
		}
	}

	/**
	 * Uses the same size on all four sides. A missing size gives 0, which makes the border take no
	 * space.
	 */
	public static MatteBorder getBorder(String styleClass) {
		int borderSize = getBorderSize(styleClass);
		return getBorder(borderSize, borderSize, borderSize, borderSize, styleClass);
	}

	/**
	 * Sizes are given explicitly; only the color comes from the bundle, under the border.color
	 * suffix.
	 */
	public static MatteBorder getBorder(int top, int left, int buttom, int right, String styleClass) {
		return BorderFactory.createMatteBorder(top, left, buttom, right, getBorderColor(styleClass));
	}

	/**
	 * The three lookups fall back independently. For example, if only fontSize is present, the
	 * result is Roboto, plain, at that size.
	 */
	public static Font getFont(String styleClass) {
		String fontName = getFontName(styleClass);
		int fontStyle = getFontStyle(styleClass);
		int fontSize = getFontSize(styleClass);
		return new Font(fontName, fontStyle, fontSize);
	}

	public static int getBorderSize(String styleClass) {
		try {
			// Reads the border.size suffix; a non-integer value is logged and gives a size of 0.
			String key = bundle.getString(styleClass+".border.size");
			return Integer.parseInt(key);
		} catch (Exception exception) {
			logger.warn(exception);
			return DEFAULT_BORDER_SIZE;
		}
	}

	private static String getFontName(String styleClass) {
		try {
			return bundle.getString(styleClass + ".fontName");
		} catch (Exception exception) {
			logger.warn(exception);
			return DEFAULT_FONTNAME;
		}
	}

	private static int getFontSize(String styleClass) {
		try {
			String key = bundle.getString(styleClass + ".fontSize");
			return Integer.parseInt(key);
		} catch (Exception exception) {
			logger.warn(exception);
			return DEFAULT_FONTSIZE;
		}
	}

	/**
	 * Expects the numeric Font style constant, such as 1 for Font.BOLD or 3 for bold italic.
	 */
	private static int getFontStyle(String styleClass) {
		try {
			String key = bundle.getString(styleClass + ".fontStyle");
			return Integer.parseInt(key);
		} catch (MissingResourceException exception) {
			// A missing font style is not logged; the default is used
			return DEFAULT_FONTSTYLE;
		} catch (Exception exception) {
			// Reached for a present but non-numeric value, which, unlike a missing key, is logged.
			logger.warn(exception);
			return DEFAULT_FONTSTYLE;
		}
	}
}
