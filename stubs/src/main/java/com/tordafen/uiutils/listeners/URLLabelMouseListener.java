/* Stand-in for the maker's Swing utilities: a label that opens its link (http, https or mailto)
 * with the desktop's browser or mail program when clicked. */
package com.tordafen.uiutils.listeners;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

public class URLLabelMouseListener extends MouseAdapter {

	private final String url;

	public URLLabelMouseListener(JLabel label, String url) {
		this.url = url;
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		try {
			URI uri = new URI(url);
			if (url.startsWith("mailto:")) {
				Desktop.getDesktop().mail(uri);
			} else {
				Desktop.getDesktop().browse(uri);
			}
		} catch (Exception e) {
			Logger.getLogger(URLLabelMouseListener.class.getName()).log(Level.WARNING, "Cannot open " + url, e);
		}
	}
}
