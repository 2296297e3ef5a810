/*
 * Picks the UI skin from the launch parameter and stores it in the global Styles. Purple is kept
 * whenever the parameter is null or unusable, and failures are only logged.
 */
package com.tordafen.odisia.enterprise.application;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.ui.styles.Skin;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

final class SkinInitializer {
	private static final LPLogger logger = LPLogger.getLogger(SkinInitializer.class);

	private SkinInitializer() {
	}

	static void initializeSkin(String skinParam) {
		Skin skin = Skin.purple;

		if (skinParam != null) {
			// A six-digit hex colour such as "#1A2B3C" selects the custom skin and passes the
			// colour to Styles.
			if (skinParam.matches("^#[0-9A-Fa-f]{6}$")) {
				skin = Skin.valueOf("custom");
				Styles.setCustomSkinColor(skinParam);
			} else {
				try {
					// Names are matched in lowercase, so "Purple" selects purple. Asking for
					// "custom" by name is rejected, and an unknown name makes valueOf throw
					// IllegalArgumentException; both are caught and logged, and purple stays in
					// place.
					if (Skin.valueOf(skinParam.toLowerCase()).name().equals("custom")) {
						throw new OdisiaException("Invalid skin param: " + skinParam + " -> use default skin " + skin.name());
					} else {
						skin = Skin.valueOf(skinParam.toLowerCase());
					}
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
		}

		Styles.setSkin(skin);
	}
}
