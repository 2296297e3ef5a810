/*
 * Gives the desktop UI one static entry point for its pictures, so callers never build resource
 * loaders themselves. Fixed-size getters go to one shared Icons instance, and the three favicon
 * Image getters go to one shared Images instance. The loading animation is loaded by file name
 * through ResourceUtils, and lookups by arbitrary name go to a PicturesRepository. All four
 * helpers are created once when the class is first initialized and are shared by every caller.
 */
package com.tordafen.odisia.desktop.resources;

import com.tordafen.icons.Icons;
import com.tordafen.icons.Images;
import com.tordafen.icons.PicturesRepository;
import com.tordafen.icons.ResourcesFactory;
import com.tordafen.odisia.enterprise.utils.io.ResourceUtils;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class Resources {
	private static final Icons icons = new Icons();
	private static final Images images = new Images();
	private static final ResourcesFactory factory = new ResourcesFactory(
			Resources.class);
	/**
	 * Static fields initialize in textual order, so factory must stay declared above this line; if
	 * it were moved below, the repository would be constructed with null.
	 */
	private static final PicturesRepository picturesRepository = new PicturesRepository(
			factory);

	private Resources() {
		// Private constructor
	}

	public static Icon getArrowDown1616() {
		return icons.getArrowDown1616();
	}

	public static Icon getAuthUsage1616() {
		return icons.getAuthUsage1616();
	}

	public static Icon getCancel1616() {
		return icons.getCancel1616();
	}

	public static Icon getCertDetails1616() {
		return icons.getCertDetails1616();
	}

	public static Icon getClose1616() {
		return icons.getClose1616();
	}

	public static Icon getEncryptUsage1616() {
		return icons.getEncryptUsage1616();
	}

	public static Icon getError2110110() {
		return icons.getError2110110();
	}

	public static Icon getErrorDetails1616() {
		return icons.getErrorDetails1616();
	}

	public static Icon getFaviconBlack3232() {
		return icons.getFaviconBlack3232();
	}

	public static Icon getFaviconGolgen3232() {
		return icons.getFaviconGolgen3232();
	}

	public static Icon getFaviconPurple3232() {
		return icons.getFaviconPurple3232();
	}

	public static Image getFaviconBlack3232Image() {
		return images.getFaviconBlack3232();
	}

	public static Image getFaviconGolgen3232Image() {
		return images.getFaviconGolgen3232();
	}

	public static Image getFaviconPurple3232Image() {
		return images.getFaviconPurple3232();
	}

	/**
	 * Unlike the other getters, this one does not use the shared helpers: it returns an ImageIcon
	 * that ResourceUtils loads by file name on every call.
	 */
	public static ImageIcon getLoading6464() {
		return ResourceUtils.getImage("loading_64_64.gif");
	}

	public static Icon getOdisaIcon9090() {
		return icons.getOdisaIcon9090();
	}

	public static Icon getPdf23232() {
		return icons.getPdf23232();
	}

	public static Icon getQuestion1616() {
		return icons.getQuestion1616();
	}

	public static Icon getRefresh1616() {
		return icons.getRefresh1616();
	}

	public static Icon getSignUsage1616() {
		return icons.getSignUsage1616();
	}

	public static Icon getSuccess2110110() {
		return icons.getSuccess2110110();
	}

	public static Icon getUnknown3232() {
		return icons.getUnknown3232();
	}

	public static Icon getXml3232() {
		return icons.getXml3232();
	}

	/**
	 * Name-based lookups share the one repository; what an unknown name yields depends on
	 * PicturesRepository.
	 */
	public static Icon retrieveIcon(String name) {
		return picturesRepository.retrieveIcon(name);
	}

	public static Image retrieveImage(String name) {
		return picturesRepository.retrieveImage(name);
	}
}
