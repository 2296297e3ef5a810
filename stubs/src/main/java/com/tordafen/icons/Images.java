/* Stand-in for the maker's icons library: the favicons as blank 32x32 images. */
package com.tordafen.icons;

import java.awt.Image;

public class Images {

	public Image getFaviconBlack3232() {
		return Icons.blank(32, 32).getImage();
	}

	public Image getFaviconGolgen3232() {
		return Icons.blank(32, 32).getImage();
	}

	public Image getFaviconPurple3232() {
		return Icons.blank(32, 32).getImage();
	}
}
