/* Stand-in for the maker's icons library: every icon is a blank placeholder drawn in code at the
 * size its name gives. */
package com.tordafen.icons;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class Icons {

	static ImageIcon blank(int width, int height) {
		return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
	}

	public ImageIcon getArrowDown1616() {
		return blank(16, 16);
	}

	public ImageIcon getAuthUsage1616() {
		return blank(16, 16);
	}

	public ImageIcon getCancel1616() {
		return blank(16, 16);
	}

	public ImageIcon getCertDetails1616() {
		return blank(16, 16);
	}

	public ImageIcon getClose1616() {
		return blank(16, 16);
	}

	public ImageIcon getEncryptUsage1616() {
		return blank(16, 16);
	}

	public ImageIcon getError2110110() {
		return blank(110, 110);
	}

	public ImageIcon getErrorDetails1616() {
		return blank(16, 16);
	}

	public ImageIcon getFaviconBlack3232() {
		return blank(32, 32);
	}

	public ImageIcon getFaviconGolgen3232() {
		return blank(32, 32);
	}

	public ImageIcon getFaviconPurple3232() {
		return blank(32, 32);
	}

	public ImageIcon getOdisaIcon9090() {
		return blank(90, 90);
	}

	public ImageIcon getPdf23232() {
		return blank(32, 32);
	}

	public ImageIcon getQuestion1616() {
		return blank(16, 16);
	}

	public ImageIcon getRefresh1616() {
		return blank(16, 16);
	}

	public ImageIcon getSignUsage1616() {
		return blank(16, 16);
	}

	public ImageIcon getSuccess2110110() {
		return blank(110, 110);
	}

	public ImageIcon getUnknown3232() {
		return blank(32, 32);
	}

	public ImageIcon getXml3232() {
		return blank(32, 32);
	}
}
