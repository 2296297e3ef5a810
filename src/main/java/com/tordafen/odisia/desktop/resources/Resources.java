package com.tordafen.odisia.desktop.resources;

import com.tordafen.icons.Icons;
import com.tordafen.icons.Images;
import com.tordafen.icons.PicturesRepository;
import com.tordafen.icons.ResourcesFactory;
import com.tordafen.odisia.enterprise.utils.io.ResourceUtils;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static facade over shared icon and image holders. All of them are created once, when the class
 * first loads, so every caller gets the same instances.
 */
public final class Resources {
	private static final Icons icons = new Icons();
	private static final Images images = new Images();
	private static final ResourcesFactory factory = new ResourcesFactory(
			Resources.class);
	private static final PicturesRepository picturesRepository = new PicturesRepository(
			factory);

	private Resources() {
		// Private constructor
	}

	/**
	 * Each getter casts the holder's result to the Swing type that callers expect.
	 */
	public static Icon getArrowDown1616() {
		return (Icon) icons.getArrowDown1616();
	}

	public static Icon getAuthUsage1616() {
		return (Icon) icons.getAuthUsage1616();
	}

	public static Icon getCancel1616() {
		return (Icon) icons.getCancel1616();
	}

	public static Icon getCertDetails1616() {
		return (Icon) icons.getCertDetails1616();
	}

	public static Icon getClose1616() {
		return (Icon) icons.getClose1616();
	}

	public static Icon getEncryptUsage1616() {
		return (Icon) icons.getEncryptUsage1616();
	}

	public static Icon getError2110110() {
		return (Icon) icons.getError2110110();
	}

	public static Icon getErrorDetails1616() {
		return (Icon) icons.getErrorDetails1616();
	}

	public static Icon getFaviconBlack3232() {
		return (Icon) icons.getFaviconBlack3232();
	}

	public static Icon getFaviconGolgen3232() {
		return (Icon) icons.getFaviconGolgen3232();
	}

	public static Icon getFaviconPurple3232() {
		return (Icon) icons.getFaviconPurple3232();
	}

	/**
	 * These variants read from Images instead of Icons and return an AWT Image rather than a Swing
	 * Icon.
	 */
	public static Image getFaviconBlack3232Image() {
		return (Image) images.getFaviconBlack3232();
	}

	public static Image getFaviconGolgen3232Image() {
		return (Image) images.getFaviconGolgen3232();
	}

	public static Image getFaviconPurple3232Image() {
		return (Image) images.getFaviconPurple3232();
	}

	/**
	 * Unlike the other getters, this one is loaded by file name through ResourceUtils rather than
	 * taken from Icons.
	 */
	public static ImageIcon getLoading6464() {
		return ResourceUtils.getImage("loading_64_64.gif");
	}

	public static Icon getOdisaIcon9090() {
		return (Icon) icons.getOdisaIcon9090();
	}

	public static Icon getPdf23232() {
		return (Icon) icons.getPdf23232();
	}

	public static Icon getQuestion1616() {
		return (Icon) icons.getQuestion1616();
	}

	public static Icon getRefresh1616() {
		return (Icon) icons.getRefresh1616();
	}

	public static Icon getSignUsage1616() {
		return (Icon) icons.getSignUsage1616();
	}

	public static Icon getSuccess2110110() {
		return (Icon) icons.getSuccess2110110();
	}

	public static Icon getUnknown3232() {
		return (Icon) icons.getUnknown3232();
	}

	public static Icon getXml3232() {
		return (Icon) icons.getXml3232();
	}

	/**
	 * Looks the picture up by name in the repository built on this class's ResourcesFactory.
	 */
	public static Icon retrieveIcon(String name) {
		return picturesRepository.retrieveIcon(name);
	}

	public static Image retrieveImage(String name) {
		return picturesRepository.retrieveImage(name);
	}
}
