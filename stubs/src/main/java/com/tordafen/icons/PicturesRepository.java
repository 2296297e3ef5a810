/* Stand-in for the maker's icons library: pictures by name beside the factory's class, or a blank
 * 16x16 placeholder when there is none. */
package com.tordafen.icons;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PicturesRepository {

	private final ResourcesFactory factory;

	public PicturesRepository(ResourcesFactory factory) {
		this.factory = factory;
	}

	public Icon retrieveIcon(String name) {
		URL url = factory.getResource(name);
		return url == null ? Icons.blank(16, 16) : new ImageIcon(url);
	}

	public Image retrieveImage(String name) {
		return ((ImageIcon) retrieveIcon(name)).getImage();
	}
}
