/*
 * Downloads an application installer in the background, shows its progress, then launches it and
 * exits the application. The constructor builds the message pane, progress bar and cancel button,
 * then starts a SwingWorker. If ApplicationUpdater already holds a setup file, the worker skips
 * the download and goes straight to launching it. Otherwise it opens a GET connection that follows
 * redirects, checks the status and streams the body into a temp file named from
 * Content-Disposition. Each chunk reports a percentage through setProgress, which reaches
 * propertyChange here. The cancel button cancels the worker and goes back; done() removes a
 * partial file, and errors show an ErrorPanel.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.net.HttpResponse;
import com.tordafen.commons.net.HttpURLConnectionUtils;
import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.commons.net.parameters.ServerParameters;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.OSUtils;
import com.tordafen.fileutils.FileUtilities;
import com.tordafen.fileutils.IOUtilities;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.utils.update.ApplicationUpdater;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Registers itself as listener on its own worker so that download progress reaches the progress
 * bar and the message text.
 */
public class UpdaterDownloadPanel extends OdisiaPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private static final LPLogger logger = LPLogger.getLogger(UpdaterDownloadPanel.class);

	private JProgressBar progressBar;
	private JTextPane userMessageTextPane;
	/**
	 * Kept out of the panel's serialized form; null until startDownload assigns it from the
	 * constructor.
	 */
	private transient SwingWorker<Void, Void> downloadTask;

	public UpdaterDownloadPanel(MasterPanel masterPanel, OdisiaPanel previousPanel) {
		super(masterPanel, previousPanel);

		// Must run before startDownload, because the worker and propertyChange write to
		// progressBar and userMessageTextPane.
		initComponents();
		startDownload();
	}

	private void initComponents() {

		setLayout(new GridBagLayout());
		setBackground(Styles.getBackground("updaterDownloadPanel"));
		setOpaque(true);
		setBorder(new EmptyBorder(15, 40, 10, 40));

		// User message text pane
		userMessageTextPane = new JTextPane();

		final SimpleAttributeSet attribs = new SimpleAttributeSet();
		StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);

		final Font font = Styles.getFont("updaterDownloadPanel.message");
		StyleConstants.setFontFamily(attribs, font.getFontName());
		StyleConstants.setFontSize(attribs, font.getSize());
		StyleConstants.setForeground(attribs, Styles.getForeground("updaterDownloadPanel.message"));

		userMessageTextPane.setParagraphAttributes(attribs, true);
		userMessageTextPane.setEditable(false);
		userMessageTextPane.setFocusable(false);
		userMessageTextPane.setOpaque(false);

		// Constrain the user message
		GridBagConstraints gbcUserMessage = new GridBagConstraints();
		gbcUserMessage.gridx = 1;
		gbcUserMessage.gridy = 1;
		gbcUserMessage.weightx = 1;
		gbcUserMessage.fill = GridBagConstraints.BOTH;
		gbcUserMessage.insets = new Insets(0, 0, 0, 0);
		gbcUserMessage.anchor = GridBagConstraints.CENTER;
		add(userMessageTextPane, gbcUserMessage);

		// Progress bar
		progressBar = new JProgressBar(0, 100);
		// The width of 0 is only a preferred size; fill BOTH with weightx 1 stretches the bar to
		// the cell width while the height stays 12 pixels.
		progressBar.setPreferredSize(new Dimension(0, 12));

		GridBagConstraints gbcProgressBar = new GridBagConstraints();
		gbcProgressBar.gridx = 1;
		gbcProgressBar.gridy = 2;
		gbcProgressBar.weightx = 1;
		gbcProgressBar.fill = GridBagConstraints.BOTH;
		gbcProgressBar.insets = new Insets(15, 0, 0, 0);
		gbcProgressBar.anchor = GridBagConstraints.CENTER;
		add(progressBar, gbcProgressBar);

		// Cancel button
		final JButton cancelButton = new InternalButton(MessageBundle.getMessage("btnCancelDownload"),
				Styles.getBackground("updaterDownloadPanel.cancelButton"));
		cancelButton.setForeground(Styles.getForeground("updaterDownloadPanel.cancelButton"));
		cancelButton.setFont(Styles.getFont("updaterDownloadPanel.cancelButton"));
		cancelButton.setContentAreaFilled(false);
		cancelButton.setOpaque(true);
		cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		cancelButton.setMinimumSize(new Dimension(110, 35));
		cancelButton.setPreferredSize(new Dimension(110, 35));
		cancelButton.setMaximumSize(new Dimension(110, 35));

		// Cancel button listener to stop the download and go back to the previous panel
		cancelButton.addActionListener(actionEvent -> cancel());

		// Constrain the cancel button
		GridBagConstraints gbcCancelButton = new GridBagConstraints();
		gbcCancelButton.gridx = 1;
		gbcCancelButton.gridy = 3;
		gbcCancelButton.fill = GridBagConstraints.NONE;
		gbcCancelButton.anchor = GridBagConstraints.CENTER;
		gbcCancelButton.insets = new Insets(15, 0, 10, 0);
		add(cancelButton, gbcCancelButton);
	}

	/**
	 * Passing true lets the worker thread be interrupted; the read loop also checks isCancelled
	 * after every chunk. Navigation back happens even if cancelling throws.
	 */
	private void cancel() {
		try {
			if (downloadTask != null) {
				downloadTask.cancel(true);
			}
		} catch (Exception ignored) {
			logger.warn("Error while trying to cancel the download", ignored);
		}

		masterPanel.displayPreviousPanel();
	}

	private void startDownload() {
		progressBar.setValue(0);
		downloadTask = new SwingWorker<Void, Void>() {

			// Shared between doInBackground and done(), so done() can remove a file the cancelled
			// download had already created.
			private File setupFile = null;

			@Override
			protected Void doInBackground() throws Exception {
				OdisiaApplication odisiaParameters = masterPanel.getOdisiaApplication();
				ApplicationUpdater odisiaUpdater = masterPanel.getOdisiaFrame().getOdisiaUpdater();
				RuntimeNetworkParameters runtimeNetworkParameters = odisiaParameters
						.getLongOperationNetworkParameters();

				// A file already recorded by the updater is reused, so the download block is
				// skipped and only the launch step below runs.
				setupFile = odisiaUpdater.getSetupFile();
				if (setupFile == null) {

					HttpResponse httpResponse = null;
					HttpURLConnection connection = null;
					// Download installer file
					try {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						userMessageTextPane.setText(MessageFormat.format(
								MessageBundle.getMessage("updater.download.message"), Integer.toString(0)));

						logger.info("Trying to download new Odisia setup from " + odisiaParameters.getParams().getLatestVersionUrl());

						URL url = new URI(odisiaParameters.getParams().getLatestVersionUrl()).toURL();
						ServerParameters serverParameters = new ServerParameters(odisiaParameters.getParams().getLatestVersionUrl(),
								runtimeNetworkParameters);
						connection = HttpURLConnectionUtils.openGETConnection(url, serverParameters);
						// The redirected connection replaces the first one, so the status, headers
						// and body read below come from the final target.
						connection = HttpURLConnectionUtils.followRedirect(connection, serverParameters);
						int responseCode = connection.getResponseCode();
						String responseMessage = connection.getResponseMessage();
						Map<String, List<String>> responseHeaders = connection.getHeaderFields();
						httpResponse = new HttpResponse(responseCode, responseMessage, responseHeaders);

						int statusCode = httpResponse.getCode();

						// Accepts 2xx and 3xx codes, e.g. 200 passes and 404 or 500 throws into
						// the catch below.
						if (statusCode < 200 || statusCode >= 400) {
							throw new IOException(
									"HTTP server returned \"" + statusCode + " - " + httpResponse.getMessage() + "\"");
						}

						// The file is created before any body bytes are read, so the
						// FileOutputStream below has a target.
						setupFile = createSetupFile(httpResponse);
					} catch (Exception e) {
						logger.error("Error while downloading the new Odisia setup", e);
						// Disconnected here because the finally block below covers only the second
						// try.
						IOUtilities.disconnect(connection);
						FileUtilities.delete(setupFile);

						ErrorPanel errorPanel = new ErrorPanel(masterPanel, previousPanel,
								MessageBundle.getMessage("updater.doUpdate.error.message"), false);
						masterPanel.displayNextPanel(errorPanel);
						return null;
					}

					// Write the downloaded file
					try (InputStream is = connection.getInputStream()) {
						try (FileOutputStream fos = new FileOutputStream(setupFile)) {

							long fileSize = 0;
							// Without a Content-Length header fileSize stays 0, the bar turns
							// indeterminate and no percentage is ever reported.
							List<String> contentLength = httpResponse.getHeaderFields().get("Content-Length");
							if (contentLength == null) {
								progressBar.setIndeterminate(true);
							} else {
								fileSize = Integer.parseInt(contentLength.get(0));
							}

							byte[] buffer = new byte[4096];
							int bytesRead = -1;
							long totalBytesRead = 0;
							int percentCompleted = 0;

							while ((bytesRead = is.read(buffer)) != -1) {
								fos.write(buffer, 0, bytesRead);

								if (fileSize > 0) {
									totalBytesRead += bytesRead;
									// The product is computed as a long before dividing; e.g. 4096
									// bytes read of 204800 gives 409600 / 204800 = 2 percent.
									percentCompleted = (int) (totalBytesRead * 100 / fileSize);
									setProgress(percentCompleted);
								}

								// The stream is closed first so the file is no longer held open
								// when it is deleted.
								if (isCancelled()) {
									fos.close();
									FileUtilities.delete(setupFile);
									return null;
								}
							}

							// Update the updater
							odisiaUpdater.setSetupFile(setupFile);
							logger.info("Odisia setup downloaded successfully to " + setupFile);
						}
					} catch (Exception exception) {
						logger.error("Error while downloading the new Odisia setup", exception);

						FileUtilities.delete(setupFile);

						ErrorPanel errorPanel = new ErrorPanel(masterPanel, previousPanel,
								MessageBundle.getMessage("updater.doUpdate.error.message"), false);
						masterPanel.displayNextPanel(errorPanel);
						return null;
					} finally {
						// Runs after success, after the cancel return and after an error.
						IOUtilities.disconnect(connection);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}

				try {
					/*
					 * On Windows, launch the new installer with the parameters "/SP-", "/silent"
					 * and "/launcherRequest=<launcherRequest>", then exit the current version.
					 */
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					userMessageTextPane.setText(MessageBundle.getMessage("updater.launching.message"));

					String launcherRequest = masterPanel.getOdisiaApplication().getLauncherRequest();

					// On systems other than Windows no process is started, yet the application
					// still exits below.
					if (null != setupFile) {
						if (OSUtils.isWindows()) {
							String[] args = { setupFile.getAbsolutePath(), "/SP-", "/silent", "/launcherRequest=" + launcherRequest };
							Runtime.getRuntime().exec(args);
						}
					}

					logger.info("Exit current version of Odisia Desktop");
					System.exit(0);
				} catch (Exception exception) {
					logger.error("Error while trying to launch the new Odisia setup", exception);

					ErrorPanel errorPanel = new ErrorPanel(masterPanel, previousPanel,
							MessageBundle.getMessage("updater.doUpdate.error.message"), false);
					masterPanel.displayNextPanel(errorPanel);
					return null;
				} finally {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

				return null;
			}

			// SwingWorker calls this on the event thread after a cancel too, possibly while
			// doInBackground is still running.
			@Override
			protected void done() {
				// Download cancelled, but ApplicationUpdater already has a setupFile => do not
				// delete the file
				if (isCancelled()) {
					ApplicationUpdater odisiaUpdater = masterPanel.getOdisiaFrame().getOdisiaUpdater();
					if (null == odisiaUpdater.getSetupFile()) {
						FileUtilities.delete(setupFile);
					}
				}
			}
		};

		// The worker fires "progress" property changes on the event thread, which propertyChange
		// turns into bar and text updates.
		downloadTask.addPropertyChangeListener(this);
		downloadTask.execute();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Other worker properties, such as "state", are ignored.
		if (evt.getPropertyName().equals("progress")) {
			int progress = (int) evt.getNewValue();
			progressBar.setValue(progress);
			userMessageTextPane.setText(
					MessageFormat.format(MessageBundle.getMessage("updater.download.message"), Integer.valueOf(progress)));
		}
	}

	/**
	 * Builds a temp file in java.io.tmpdir, named after the quoted filename in Content-Disposition
	 * when present, e.g. filename="Setup.EXE" gives prefix "Setup-" and suffix ".exe". Without
	 * that header a name with a platform extension is used. Any failure, such as a prefix shorter
	 * than the three characters createTempFile requires, falls back to
	 * FileUtilities.createTempFile.
	 */
	private File createSetupFile(HttpResponse httpResponse) {
		String setupFilename = null;
		List<String> contentDispositionHeader = httpResponse.getHeaderFields().get("Content-Disposition");
		if (contentDispositionHeader != null) {
			String contentDisposition = contentDispositionHeader.get(0);
			if (contentDisposition.contains("filename=")) {
				// Only a quoted value matches the pattern; otherwise replaceFirst returns the
				// whole header value, which is then used as the name.
				setupFilename = contentDisposition.replaceFirst("(?i)^.*filename=\"([^\"]+)\".*$", "$1");
			}
		}

		File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
		File setupFile = null;
		try {
			if (setupFilename != null) {
				String filenameWithoutExtension = setupFilename;
				String extension = OSUtils.isWindows() ? "exe" : OSUtils.isMac() ? "dmg" : "tmp";

				int dotIndex = setupFilename.lastIndexOf('.');
				// A leading dot (".setup") or a trailing dot ("setup.") keeps the whole name and
				// the platform default extension.
				if (dotIndex > 0 && dotIndex < setupFilename.length() - 1) {
					extension = setupFilename.substring(dotIndex + 1).toLowerCase();
					filenameWithoutExtension = setupFilename.substring(0, dotIndex);
				}

				setupFile = File.createTempFile(filenameWithoutExtension + "-", "." + extension, tempDirectory);
			} else {
				String ext = ".tmp";
				if (OSUtils.isWindows()) {
					ext = ".exe";
				} else if (OSUtils.isMac()) {
					ext = ".dmg";
				}

				setupFile = File.createTempFile("OdisiaDesktop-", ext, tempDirectory);
			}
		} catch (Exception exception) {
			setupFile = FileUtilities.createTempFile(tempDirectory);
		}

		return setupFile;
	}

}
