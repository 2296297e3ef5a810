/*
 * Builds and drives the desktop signing window. The constructor loads the application, builds the
 * frame and its navigation panel, shows a splash panel and runs the updater. A SwingWorker then
 * fetches, off the UI thread, either a signature request and its documents or a set of broker sign
 * transactions, and shows a sign-transaction panel for them. Failures in these steps go to
 * processInitializationError, which logs and shows an error panel; the one exception is a
 * non-required update failure, which is only logged. Panels call back through the UserInterface
 * methods to resize the frame, record signature or cancel success, restart or exit. Those flags,
 * together with cancelOnExit and the loaded transactions, decide how closing the window behaves.
 */
package com.tordafen.odisia.enterprise.ui.frame;

import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.SpecialFolders;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.OdisiaDesktop;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.em.api.evidences.SignedDtbsDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.protocol.broker.BrokerSignTransactionManager;
import com.tordafen.odisia.enterprise.protocol.broker.NotificationHandler;
import com.tordafen.odisia.enterprise.protocol.le.SignatureRequestInfo;
import com.tordafen.odisia.enterprise.protocol.le.SignatureRequestManager;
import com.tordafen.odisia.enterprise.ui.UserInterface;
import com.tordafen.odisia.enterprise.ui.credits.CreditsDialog;
import com.tordafen.odisia.enterprise.ui.images.ImageResources;
import com.tordafen.odisia.enterprise.ui.panel.CancelInProgressPanel;
import com.tordafen.odisia.enterprise.ui.panel.ErrorPanel;
import com.tordafen.odisia.enterprise.ui.panel.ExternalHostnameInteractiveChecker;
import com.tordafen.odisia.enterprise.ui.panel.MasterPanel;
import com.tordafen.odisia.enterprise.ui.panel.OdisiaUpdater;
import com.tordafen.odisia.enterprise.ui.panel.SignTransactionPanel;
import com.tordafen.odisia.enterprise.ui.panel.SplashScreenPanel;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.utils.security.ExternalHostname;
import com.tordafen.odisia.enterprise.utils.update.ApplicationUpdater;
import com.tordafen.odisia.enterprise.utils.update.OdisiaUpdaterException;
import com.tordafen.odisia.rm.api.documents.DocumentDto;
import com.tordafen.odisia.rm.api.dtbs.DtbsDto;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class OdisiaFrame implements UserInterface {

	private static final LPLogger logger = LPLogger
		.getLogger(OdisiaFrame.class);

	/**
	 * Fixed size used as the preferred size, by resetSize, and for centring and edge clamping in
	 * displayFrame.
	 */
	private static final int FRAME_HEIGHT = 420;
	private static final int FRAME_WIDTH = 500;

	/**
	 * Stays null when the OdisiaApplication constructor throws; exit and displayFrame take their
	 * simpler paths in that case.
	 */
	private OdisiaApplication odisiaApplication;

	/**
	 * Assigned only after the frame is first shown, so getOdisiaUpdater returns null until then
	 * and whenever loading failed.
	 */
	private ApplicationUpdater odisiaUpdater;

	private String[] args;

	private JFrame frame;

	private MasterPanel masterPanel;

	/**
	 * Makes initComponents idempotent, so a repeated call never builds a second frame or master
	 * panel.
	 */
	private boolean isComponentsInitialized = false;

	private BrokerSignTransactionManager brokerSignTransactionManager;

	/**
	 * Filled by processBrokerSignTransaction and left null in request-manager mode or when
	 * fetching failed; exitFromBrokerMode reads null as nothing to cancel or notify.
	 */
	private List<TransactionDto> brokerSignTransactions;

	/**
	 * Set by panels through the setters below and read only by exitFromBrokerMode to choose
	 * between prompting, notifying or closing silently.
	 */
	private boolean isSignatureSuccess;
	private boolean isCancelSignatureSuccess;

	/**
	 * Turned on only when the first broker transaction's desktop configuration asks for cancel on
	 * exit.
	 */
	private boolean cancelOnExit = false;

	/**
	 * Created only after the application loaded; the checkIfUserTrusts methods depend on it.
	 */
	private ExternalHostnameInteractiveChecker
		externalHostnameChecker;

	/**
	 * Keeps args so that restart can relaunch with the same command line. testingCurrentVersion is
	 * passed straight to OdisiaApplication.
	 */
	public OdisiaFrame(String[] args, String testingCurrentVersion) {

		this.args = args;

		this.isSignatureSuccess = false;
		this.isCancelSignatureSuccess = false;

		try {

			// The inner try isolates application loading. Without an application, the default
			// message bundle is initialised so the error text can still be localised.
			try {

				// Initialize the Odisia application
				this.odisiaApplication = new OdisiaApplication(args, testingCurrentVersion);

			}
			catch (Exception exception) {

				// Default bundle
				MessageBundle.initBundle();

				// Initialize the frame
				initComponents();

				// Retry is off here because the application itself could not be built.
				processInitializationError(MessageBundle.getMessage("error.loading"),
					"Error while loading Odisia application", exception, false);

				// Without an application there is no updater run and no background fetch.
				return;
			}

			// Initialize the frame
			initComponents();

			// Initialize external hostname checker
			String odisiaHomeDirectory =
				SpecialFolders.locateUserHomeLPSubDirectory("OdisiaDesktop")
					.getAbsolutePath();
			// Needs this.frame as its dialog parent, so it must come after initComponents.
			this.externalHostnameChecker =
				new ExternalHostnameInteractiveChecker(this.odisiaApplication,
					odisiaHomeDirectory, this.frame);

			// First screen displayed to the user - Loading application
			SplashScreenPanel splashScreenPanel =
				new SplashScreenPanel(this.masterPanel, null);
			splashScreenPanel
				.setStatusMessage(MessageBundle.getMessage("splash.screen.message.initialization"));
			// The splash panel is shown and the frame made visible before the updater runs, so the
			// user sees progress during the update check.
			this.masterPanel.displayNextPanel(splashScreenPanel);
			displayFrame();

			// Application updater
			this.odisiaUpdater = new OdisiaUpdater(this.masterPanel);

			try {

				// Update Odisia Desktop
				if (this.odisiaUpdater.update()) {
					// A true result from update() ends the constructor before any request or
					// transaction is fetched.
					return;
				}
			}
			catch (OdisiaUpdaterException exception) {

				// Only a required update blocks startup, with retry enabled; any other update
				// failure is logged and startup continues.
				if (exception.isUpdateRequired()) {
					processInitializationError(exception.getUserMessage(),
						"Error while trying to update (and update is required)",
						exception, true);
					return;
				}
				else {
					logger
						.warn(
							"Error while trying to update but ignored because update is not required",
							exception);
				}
			}


			// Execute application in another Thread to avoid any block of UI components
			new SwingWorker<Void, Void>() {

				// Runs on a worker thread so that network calls do not freeze the window. Each
				// process method catches its own failures and shows them through
				// processInitializationError.
				@Override
				protected Void doInBackground() throws Exception {

					// RequestManager
					if (OdisiaFrame.this.odisiaApplication
						.isRequestManager()) {
						processSignatureRequest();
					}
					// BrokerServer
					else {
						processBrokerSignTransaction();
					}

					return null;
				}
			}.execute();

		}
		catch (Exception exception) {
			// The exception message is inserted into the error.fatal pattern. masterPanel can
			// still be null at this point, in which case the error is only logged.
			processInitializationError(
				MessageFormat.format(
					MessageBundle.getMessage("error.fatal"), exception.getMessage()),
				"Unexpected error occurred", exception, true);
		}
	}


	private void initComponents() {

		if (this.isComponentsInitialized) {
			return;
		}

		// Try to ensure "Look and Feel" system support
		try {
			// The look and feel is set before any component is created so the new components pick
			// it up; a failure keeps the default look and is only logged.
			UIManager.setLookAndFeel(UIManager
				.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			logger.warn("Cannot apply system look and feel", e);
		}

		this.frame = new JFrame();
		this.frame.setTitle(MessageBundle.getMessage("frame.title"));
		this.frame.setPreferredSize(new Dimension(OdisiaFrame.FRAME_WIDTH,
			OdisiaFrame.FRAME_HEIGHT));
		this.frame.setBackground(Styles.getBackground("frame"));
		this.frame.setResizable(false);
		// Closing the window is routed through exit(), which may ask for confirmation or start a
		// cancellation instead of closing.
		this.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); // Managed exit
		this.frame.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent windowEvent) {
				exit();
			}
		});

		// Frame icon
		if (this.odisiaApplication != null
			&& !this.odisiaApplication.getSkin().name().equals("custom")) {
			this.frame.setIconImage(this.odisiaApplication.getSkin().getFavicon());
		}
		else {
			frame.setIconImage(ImageResources.DEFAULT_FAVICON);
		}

		JPanel contentPanel = new JPanel(new BorderLayout());

		// Master panel that manage the navigation between panels of sign process
		this.masterPanel = new MasterPanel(this);
		contentPanel.add(this.masterPanel, BorderLayout.CENTER);

		// Footer
		JPanel footerPanel = new JPanel();
		footerPanel.setBackground(Styles.getBackground("footer"));
		footerPanel.setBorder(Styles.getBorder("footer"));

		JLabel copyrightText = new JLabel(createCopyrightText());
		copyrightText.setFont(Styles.getFont("footer.text"));
		copyrightText.setForeground(Styles.getForeground("footer.text"));
		copyrightText.setCursor(Cursor
			.getPredefinedCursor(Cursor.HAND_CURSOR));

		// Mouse listener to show footer popup dialog with credits
		copyrightText.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				// A fresh dialog is built on each click, sized 290 by 240 and centred on the
				// frame.
				CreditsDialog creditsDialog =
					new CreditsDialog(OdisiaFrame.this.frame,
						OdisiaFrame.this.odisiaApplication);
				creditsDialog.setSize(290, 240);
				creditsDialog.setLocationRelativeTo(OdisiaFrame.this.frame);
				creditsDialog.setVisible(true);
			}
		});

		footerPanel.add(copyrightText);
		contentPanel.add(footerPanel, BorderLayout.PAGE_END);

		this.frame.add(contentPanel, BorderLayout.CENTER);

		this.isComponentsInitialized = true;
	}


	/**
	 * Formats the current year into the lblCopyright pattern. The year is passed as a string
	 * because MessageFormat would group a number, turning 12345 into 12,345 in many locales.
	 */
	private String createCopyrightText() {

		Calendar today = new GregorianCalendar();
		long year = today.get(Calendar.YEAR);

		return MessageFormat.format(MessageBundle.getMessage("lblCopyright"),
			Long.toString(year));
	}


	// *******************
	// RequestManager mode
	// *******************

	@Override
	public void processSignatureRequest() {

		// RequestManager
		if (this.odisiaApplication.isAllowableRequestManagerStared()) {
			// The trust check runs only when isAllowableRequestManagerStared is true. Refusal
			// throws, and the request is then abandoned without a retry button.
			try {

				// Check if the RequestManager hostname can be trusted (or if a confirmation
				// must be request to the user)
				checkIfUserTrustsRequestManagerHostname();
			}
			catch (Exception exception) {
				logger
					.warn("Will not retrieve signature request bacause Request Manager hostname is not trusted by the user");
				processInitializationError(MessageBundle.getMessage("error.loading"),
					"Error while loading Odisia application", exception, false);
				return;
			}
		}

		// EvidenceManager
		if (this.odisiaApplication.isAllowableEvidenceManagerStared()) {

			// Same rule for the Evidence Manager host: refusal ends processing with retry
			// disabled.
			try {

				// Check if the EvidenceManager hostname can be trusted (or if a confirmation
				// must be request to the user)
				checkIfUserTrustsEvidenceManagerHostname();
			}
			catch (Exception exception) {
				logger
					.warn("Will not retrieve signature request bacause Evidence Manager hostname is not trusted by the user");
				processInitializationError(MessageBundle.getMessage("error.loading"),
					"Error while loading Odisia application", exception, false);
				return;
			}
		}

		SignatureRequestManager signatureRequestManager = new SignatureRequestManager(
			this.masterPanel, this.odisiaApplication);

		boolean retry;

		// Request
		SignatureRequestInfo signatureRequestInfo;
		RequestDto signatureRequest;
		try {
			signatureRequestInfo = signatureRequestManager.getSignatureRequestInfo();
			signatureRequest = signatureRequestInfo.getSignatureRequest();
		}
		catch (Exception exception) {
			retry = true;
			// The exception text is compared with the localised already-processed message; on a
			// match, retrying is pointless, so retry is switched off.
			if (MessageBundle.getMessage("broker.error.TransactionAlreadyProcessed")
				.equals(exception.getMessage())) {
				retry = false;
			}
			processInitializationError(exception.getMessage(),
				"Error while trying to retrieve signature request from RequestManager",
				exception, retry);
			return;
		}

		// Client configuration
		ClientDto client;
		try {
			// The client is looked up by the ID carried in the request, so the request must be
			// fetched first.
			client = signatureRequestManager.getClientConfiguration(signatureRequest
				.getClientId());
		}
		catch (Exception exception) {
			processInitializationError(exception.getMessage(),
				"Error while trying to retrieve client configuration from EvidenceManager",
				exception, true);
			return;
		}

		// Documents
		List<DocumentDto> documents;
		try {
			// The document list is driven by the attachment document profiles from the request
			// info.
			documents = signatureRequestManager
				.listSignatureRequestDocuments(signatureRequestInfo
					.getAttachmentDocumentProfiles());
		}
		catch (Exception exception) {
			processInitializationError(exception.getMessage(),
				"Error while trying to list documents from RequestManager", exception,
				true);
			return;
		}

		// First panel displayed to the user - Initializing signature request
		try {

			// Unsigned DTBS data cache
			Map<String, List<DtbsDto>> unsignedDtbsByDocumentId =
				new HashMap<String, List<DtbsDto>>();
			// Fresh, empty unsigned and signed DTBS caches replace any earlier ones before the
			// panel that uses them is created.
			this.odisiaApplication.getRequestManagerDataCache()
				.setUnsignedDtbsByDocumentId(unsignedDtbsByDocumentId);

			// Signed DTBS data cache
			List<SignedDtbsDto> signedDtbsValues = new ArrayList<SignedDtbsDto>();
			this.odisiaApplication.getRequestManagerDataCache()
				.setSignedDtbsValues(signedDtbsValues);

			// Create sign transaction panel and display it.
			SignTransactionPanel signTransactionPanel =
				new SignTransactionPanel(this.masterPanel, null, signatureRequest, client,
					documents);
			this.masterPanel.displayNextPanel(signTransactionPanel, false);

		}
		catch (Exception exception) {
			processInitializationError(MessageBundle
				.getMessage("error.signature.request.initializing"),
				"Error while initializing the signature request", exception, true);
			return;
		}

		// Repacks so the frame fits the newly displayed panel.
		this.frame.pack();
	}


	// **********************
	// Broker Server mode
	// **********************

	@Override
	public void processBrokerSignTransaction() {

		// Kept in a field because exitFromBrokerMode reuses it to send exit notifications.
		this.brokerSignTransactionManager = new BrokerSignTransactionManager(
			this.masterPanel, this.odisiaApplication);

		// Transactions Ids
		String transactionGroupId =
			this.odisiaApplication.getParams().getTransactionGroupId();
		// When a group ID is given, it is resolved to individual transaction IDs and stored in the
		// params ahead of the transaction fetch below.
		if (transactionGroupId != null) {

			try {
				String[] transactionsIds =
					this.brokerSignTransactionManager
						.getTransactionsIdsFromGroup(transactionGroupId);
				this.odisiaApplication.getParams().setTransactionIds(transactionsIds);
			}
			catch (Exception exception) {
				processInitializationError(exception.getMessage(),
					"Error while trying to list transactions IDs based on their transactionGroupId",
					exception, true);
				return;
			}
		}

		boolean retry;

		// Transactions
		try {
			// Only the first transaction's OdisiaDesktop configuration decides cancelOnExit. An
			// empty list throws on get(0), and that failure lands in the catch below like any
			// fetch error.
			this.brokerSignTransactions =
				this.brokerSignTransactionManager.getSignTransactionsInfos();

			// Checks if the transactions must be cancelled on exit
			OdisiaDesktop odisiaDesktopConfiguration =
				this.brokerSignTransactions.get(0).getOdisiaDesktop();
			if (odisiaDesktopConfiguration != null
				&& odisiaDesktopConfiguration.isCancelOnExit() == Boolean.TRUE) {
				this.cancelOnExit = true;
			}
		}
		catch (Exception exception) {
			retry = true;
			if (MessageBundle.getMessage("broker.error.TransactionAlreadyProcessed")
				.equals(exception.getMessage())) {
				retry = false;
			}
			processInitializationError(exception.getMessage(),
				"Error while trying to retrieve sign transaction from broker", exception,
				retry);
			return;
		}

		// File attached to the transaction (DTBS, WebEvidence...)
		List<FileDto> brokerInputFiles;
		try {
			// Input files are fetched only after the transactions have loaded successfully.
			brokerInputFiles =
				this.brokerSignTransactionManager.getSignTransactionsInputFiles();
		}
		catch (Exception exception) {
			processInitializationError(exception.getMessage(),
				"Error while trying to list input files from broker", exception, true);
			return;
		}

		// First panel displayed to the user
		try {
			SignTransactionPanel signTransactionPanel =
				new SignTransactionPanel(this.masterPanel, null,
					this.brokerSignTransactions, brokerInputFiles);
			this.masterPanel.displayNextPanel(signTransactionPanel, false);
		}
		catch (Exception exception) {
			processInitializationError(
				MessageBundle.getMessage("error.signature.transaction.initializing"),
				"Error while initializing the signature transaction", exception, true);
			return;
		}

		// Adjusts frame layout
		this.frame.pack();
	}


	@Override
	public OdisiaApplication getOdisiaApplication() {
		return this.odisiaApplication;
	}


	@Override
	public ApplicationUpdater getOdisiaUpdater() {
		return this.odisiaUpdater;
	}

	@Override
	public void resetSize() {
		// Restores the fixed 500 by 420 size, undoing any expandHeight calls.
		this.frame.setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
	}

	@Override
	public void expandHeight(int height) {
		// Grows from the current size rather than the fixed one: 420 plus 80 gives 500. A negative
		// value shrinks the frame.
		this.frame.setSize(new Dimension(this.frame.getWidth(), this.frame.getHeight()
			+ height));
	}

	@Override
	public JFrame getFrame() {
		return this.frame;
	}

	@Override
	public void setSignatureSuccess(boolean isSignatureSuccess) {
		this.isSignatureSuccess = isSignatureSuccess;
	}

	@Override
	public void setCancelSignatureSuccess(boolean isCancelSignatureSuccess) {
		this.isCancelSignatureSuccess = isCancelSignatureSuccess;
	}


	/**
	 * Process initialization error. User message is written in the main panel with a retry
	 * button (if retry mode).
	 *
	 * @param userMessage the user message
	 * @param errorMessage the error message for logs
	 * @param exception the thrown exception
	 * @param retry the retry mode is activated
	 */
	private void processInitializationError(String userMessage, String errorMessage,
		Throwable exception, boolean retry) {

		// Both the user-facing and the log message are logged together with the stack trace.
		logger.error(String.format(
			"Error occurred while loading Odisia Desktop:\nuserMessage=%s\nerrorMessage=%s",
			userMessage, errorMessage), exception);

		// masterPanel is null only if initComponents did not finish; the error is then logged and
		// no window is shown.
		if (this.masterPanel != null) {
			ErrorPanel errorPanel =
				new ErrorPanel(this.masterPanel, null, userMessage, retry);
			this.masterPanel.displayNextPanel(errorPanel);
			// displayFrame is called so the error is visible even when the failure happened before
			// the splash screen appeared.
			displayFrame();
		}
	}


	@Override
	public void exit() {

		// Without a loaded application there is no mode to consult, so the frame closes without a
		// prompt.
		if (this.odisiaApplication == null) {
			this.frame.setVisible(false);
			this.frame.dispose();
		}
		else {
			exitAccordingToServerMode();
		}
	}


	/**
	 * Exit application. It prompts a confirmation message.
	 */
	private void exitAccordingToServerMode() {

		if (this.odisiaApplication.isRequestManager()) {
			exitFromRequestManagerMode();
		}
		else {
			exitFromBrokerMode();
		}
	}


	/**
	 * Exit user application.
	 */
	private void exitFromRequestManagerMode() {

		// Request-manager mode always asks for confirmation before closing and sends no
		// notification.
		if (userConfirmWarningYesNoDialog(MessageBundle.getMessage("close.confirm.message"))) {
			closeFrame();
		}
	}


	/**
	 * Exit user application.
	 */
	private void exitFromBrokerMode() {

		// With cancelOnExit on and transactions loaded, confirming does not close the frame; it
		// shows CancelInProgressPanel for those transactions. With no transactions loaded, the
		// frame closes at once.
		if (this.cancelOnExit) {
			if (this.brokerSignTransactions == null) {
				closeFrame();
			}
			else if (userConfirmWarningYesNoDialog(MessageBundle
				.getMessage("lblCancelConfirmationText"))) {
				this.masterPanel.displayNextPanel(new CancelInProgressPanel(
					this.masterPanel, null, this.brokerSignTransactions));
			}
		}
		else if (this.brokerSignTransactions != null
			&& this.isSignatureSuccess == false
			&& this.isCancelSignatureSuccess == false) {

			if (userConfirmWarningYesNoDialog(MessageBundle
				.getMessage("close.confirm.message"))) {
				// The frame is hidden before the notification is sent, so the window disappears
				// without waiting on the HTTP call.
				closeFrame();

				NotificationHandler.sendHTTPNotificationExit(
					this.brokerSignTransactionManager, this.brokerSignTransactions);
			}
		}
		else if (this.brokerSignTransactions != null && this.isSignatureSuccess == true) {
			closeFrame();

			NotificationHandler.sendHTTPNotificationExit(
				this.brokerSignTransactionManager, this.brokerSignTransactions);
		}
		else {
			closeFrame();
		}
	}


	/**
	 * Warning message dialog. Prompts for exit application.
	 *
	 * @param message the message to be displayed inside the dialog.
	 * @return true if the user answered yes
	 */
	private boolean userConfirmWarningYesNoDialog(String message) {

		// Only an explicit Yes counts; No or closing the dialog both return false.
		return JOptionPane.showConfirmDialog(this.frame, message, this.frame.getTitle(),
			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
	}


	@Override
	public void restart() {
		// The current frame is disposed and a new one is built through OdisiaLauncher.launch,
		// which reuses the original args.
		this.frame.setVisible(false);
		this.frame.dispose();

		// Restart
		OdisiaLauncher.launch(this.args);
	}


	@Override
	public void displayFrame() {

		// Packing first gives the frame its real size before it is positioned.
		this.frame.pack();

		boolean alwaysOnTop = false;
		if (this.odisiaApplication == null) {
			this.frame.setLocationRelativeTo(null);
		}
		else {

			// Missing or unparsable alwaysOnTop parameters fall back to false.
			alwaysOnTop =
				ConversionUtils.getBoolean(
					this.odisiaApplication.getParams().getAlwaysOnTop(), false);

			// Get the size of the screen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int screenWidth = (int) screenSize.getWidth();
			int screenHeight = (int) screenSize.getHeight();

			// X
			Integer windowX;
			try {
				windowX = Integer.parseInt(this.odisiaApplication.getParams()
					.getWindowX());
			}
			catch (Exception exception) {
				// An absent or non-numeric windowX centres the frame: a 1920-wide screen gives
				// (1920 - 500) / 2 = 710.
				windowX = (screenWidth - FRAME_WIDTH) / 2;
			}

			// Y
			Integer windowY;
			try {
				windowY = Integer.parseInt(this.odisiaApplication.getParams()
					.getWindowY());
			}
			catch (Exception exception) {
				// Likewise for Y: a 1080-high screen gives (1080 - 420) / 2 = 330.
				windowY = (screenHeight - FRAME_HEIGHT) / 2;
			}

			// Adjust the value of X if it's out of the screen
			if (windowX + FRAME_WIDTH > screenWidth) {
				// Pulls the frame back when its right edge would pass the screen: X = 1600 on a
				// 1920 screen becomes 1920 - 500 + 1 = 1421.
				windowX = (screenWidth - FRAME_WIDTH) + 1;
			}

			// Adjust the value of Y if it's out of the screen
			if (windowY + FRAME_HEIGHT > screenHeight) {
				// Same for the bottom edge: Y = 900 on a 1080 screen becomes 1080 - 420 + 1 = 661.
				windowY = (screenHeight - FRAME_HEIGHT) + 1;
			}

			this.frame.setLocation(windowX, windowY);
		}

		this.frame.setAlwaysOnTop(alwaysOnTop);
		this.frame.setVisible(true);
		// toFront brings the window above others that were opened while it loaded.
		this.frame.toFront();
	}


	@Override
	public void closeFrame() {
		// Closes without any prompt or notification; the exit paths above call this once their
		// checks have passed.
		this.frame.setVisible(false);
		this.frame.dispose();
	}


	@Override
	public void checkIfUserTrustsRequestManagerHostname() throws OdisiaException {
		checkIfUserTrustsHostname(ExternalHostname.REQUEST_MANAGER);
	}


	@Override
	public void checkIfUserTrustsEvidenceManagerHostname() throws OdisiaException {
		checkIfUserTrustsHostname(ExternalHostname.EVIDENCE_MANAGER);
	}


	@Override
	public void checkIfUserTrustsLatestVersionHostname() throws OdisiaException {
		checkIfUserTrustsHostname(ExternalHostname.LATEST_VERSION);
	}


	@Override
	public void checkIfUserTrustsLogReportHostname() throws OdisiaException {
		checkIfUserTrustsHostname(ExternalHostname.LOG_REPORT);
	}


	/**
	 * Check if the user trusts the given hostname
	 *
	 * @param externalHostName the external hostname to check
	 * @throws OdisiaException OdisiaException
	 */
	private void checkIfUserTrustsHostname(ExternalHostname externalHostName)
		throws OdisiaException {

		// Delegates to the checker built in the constructor, which may ask the user and throws
		// OdisiaException when the host is not trusted.
		this.externalHostnameChecker.checkIfUserTrustsHostname(externalHostName);
	}
}
