/*
 * Lists the selectable skins, each pairing a hex color string with a favicon image. custom uses
 * the empty constructor, so its color and favicon stay null and Styles uses a separately set color
 * in their place.
 */
package com.tordafen.odisia.enterprise.ui.styles;

import com.tordafen.odisia.desktop.resources.Resources;

import java.awt.Image;

public enum Skin {
	purple("#5235FF", Resources.getFaviconPurple3232Image()),
	golden("#B39974", Resources.getFaviconGolgen3232Image()),
	black("#222222", Resources.getFaviconBlack3232Image()),
	custom();

	private String hexColor;
	private Image favicon;

	Skin(){}

	Skin(String hexColor, Image favicon) {
		this.hexColor = hexColor;
		this.favicon = favicon;
	}

	public String getHexColor() {
		return hexColor;
	}

	public Image getFavicon() {
		return favicon;
	}

}
