/*
 * Decides whether the application must or may be updated, and shows the matching panel on the
 * master panel. The current version is compared first with the configured minimum version and
 * then, if enabled, with the latest version a server reports in the ETag header of an HTTP check
 * response. update() returns true when it has displayed an updater panel, so the caller can stop
 * its normal flow, and false when nothing was shown. Network or parsing failures in the
 * latest-version lookup propagate as OdisiaUpdaterException. The setup file is only stored here
 * for other code.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.net.FileDownloader;
import com.tordafen.commons.net.HttpResponse;
import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.commons.net.parameters.ServerParameters;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.update.ApplicationUpdater;
import com.tordafen.odisia.enterprise.utils.update.OdisiaUpdaterException;
import com.tordafen.odisia.enterprise.utils.version.OdisiaVersion;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class OdisiaUpdater implements ApplicationUpdater {

    private static final LPLogger LOGGER = LPLogger.getLogger(OdisiaUpdater.class);

    private MasterPanel masterPanel;
    private OdisiaApplication odisiaApplication;
    private OdisiaVersion currentVersion;
    private File setupFile;
    /**
     * Name of the HTTP response header whose first value is parsed as the latest available
     * version.
     */
    private static final String E_TAG_HEADER = "ETag";

    /**
     * Reads the application and its current version once; later changes to the application's
     * version are not seen by this instance.
     */
    public OdisiaUpdater(MasterPanel masterPanel) {
        this.masterPanel = masterPanel;
        this.odisiaApplication = masterPanel.getOdisiaApplication();
        this.currentVersion = odisiaApplication.getCurrentVersion();
    }
    
    @Override
    public boolean update() throws OdisiaUpdaterException {
        // Stays null when no minimum is configured, which skips the whole required-update branch
        // below.
        OdisiaVersion minVersion = null;
        if (odisiaApplication.getParams().getMinVersion() != null) {
            minVersion = new OdisiaVersion(odisiaApplication.getParams().getMinVersion());
        }

        // Example: current 1.2 with minimum 1.5 takes this branch. It always ends in a displayed
        // panel and returns true, unless the latest-version lookup throws.
        if ((minVersion != null) && (currentVersion.isLowerThan(minVersion))) {
            if (odisiaApplication.getParams().getLatestVersionUrl() != null) {
                OdisiaVersion latestVersion = getLatestVersionNumber(true);
                // If even the server's latest version is below the minimum (minimum 2.0, latest
                // 1.9), downloading it cannot satisfy the requirement, so the user is told to
                // update on their own. Otherwise (latest 2.0 or higher) the regular
                // required-update panel is shown.
                if (minVersion.isGreaterThan(latestVersion)) {
                    this.userMustUpdateItself(minVersion);
                } else {
                    // Passes true as the third argument, where userMustUpdateItself passes false;
                    // the message key also differs.
                    UpdaterRequiredPanel updaterRequiredPanel = new UpdaterRequiredPanel(masterPanel, null, true);
                    updaterRequiredPanel.setStatusMessage(MessageFormat.format(MessageBundle.getMessage("updater.required.update.message"), 
                            currentVersion.toString()));

                    masterPanel.displayNextPanel(updaterRequiredPanel);
                }
            } else {
                // With no URL configured, the latest version cannot be queried, so the only option
                // is a manual update.
                this.userMustUpdateItself(minVersion);
            }
            return true;
        }

        // Reached only when the minimum is met or absent. The optional check needs both the check
        // flag and a URL.
        if ((odisiaApplication.getParams().isCheckLatestVersion())
                && (odisiaApplication.getParams().getLatestVersionUrl() != null)) {
            OdisiaVersion latestVersion = getLatestVersionNumber(false);
            // An equal or newer current version shows nothing and returns false.
            if (currentVersion.isLowerThan(latestVersion)) {
                UpdaterOptionalPanel updaterOptionalPanel = new UpdaterOptionalPanel(masterPanel, null, latestVersion.toString());
                masterPanel.displayNextPanel(updaterOptionalPanel);
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Shows the required panel in its non-update mode, with the current and minimum versions as
     * format arguments for the close message.
     */
    private void userMustUpdateItself(OdisiaVersion minVersion) {
        UpdaterRequiredPanel updaterRequiredPanel = new UpdaterRequiredPanel(masterPanel, null, false);

        updaterRequiredPanel.setStatusMessage(MessageFormat.format(MessageBundle.getMessage("updater.required.close.message"),
                currentVersion.toString(), minVersion));

        this.masterPanel.displayNextPanel(updaterRequiredPanel);
    }

    /**
     * Sends a check request to the latest-version URL and reads the version from the response
     * headers. isUpdateRequired only selects which message keys are used and is passed through in
     * the thrown exception. Every failure, including the IOExceptions thrown inside the try block,
     * is wrapped in OdisiaUpdaterException.
     */
    private OdisiaVersion getLatestVersionNumber(boolean isUpdateRequired) throws OdisiaUpdaterException {
        try {
            RuntimeNetworkParameters runtimeNetworkParameters = odisiaApplication.getShortOperationNetworkParameters();
            // A malformed URL fails here, with URISyntaxException or MalformedURLException, and is
            // reported through the generic catch below.
            URL url = new URI(odisiaApplication.getParams().getLatestVersionUrl()).toURL();
            ServerParameters serverParameters = new ServerParameters(odisiaApplication.getParams().getLatestVersionUrl(), runtimeNetworkParameters);

            FileDownloader fileDownloader = new FileDownloader(serverParameters);
            HttpResponse httpResponse = fileDownloader.check(url);
            
            int statusCode = httpResponse.getCode();
            // Codes 200 to 399 pass. For example, 304 is accepted and 404 is rejected. The
            // IOException thrown here falls to the last catch, not to the two network-specific
            // ones.
            if ((statusCode < 200) || (statusCode >= 400)) {
                throw new IOException("HTTP server returned \"" + statusCode + " - " + httpResponse.getMessage() + "\"");
            }

            OdisiaVersion latestVersion = null;
            Map<String, List<String>> headers = httpResponse.getHeaderFields();
            // Looks up exactly this key in the header map. When several values are present, only
            // the first is used.
            List<String> eTagHeaderValues = headers.get(E_TAG_HEADER);
            if (eTagHeaderValues != null) {
                latestVersion = new OdisiaVersion(eTagHeaderValues.get(0));
            } else {
                // A successful response without the header is also treated as a failed lookup.
                throw new IOException(odisiaApplication.getParams().getLatestVersionUrl() + 
                        " do not return the version number in " + E_TAG_HEADER + " header of HTTP response");
            }

            LOGGER.info("Latest version " + latestVersion.toString() + " is available on " + odisiaApplication.getParams().getLatestVersionUrl());

            return latestVersion;
        } catch (UnknownHostException e) {
            String userMessage;
            if (isUpdateRequired) {
                // The exception message, normally the host name that failed to resolve, is
                // inserted into the localized text.
                userMessage = MessageFormat.format(MessageBundle.getMessage("updater.unknown.host.exception.required"), e.getMessage());
            } else {
                userMessage = MessageFormat.format(MessageBundle.getMessage("updater.unknown.host.exception"), e.getMessage());
            }
            throw new OdisiaUpdaterException(userMessage, isUpdateRequired, e);
        } catch (ConnectException e) {
            String userMessage;
            if (isUpdateRequired) {
                userMessage = MessageBundle.getMessage("updater.connect.exception.required");
            } else {
                userMessage = MessageBundle.getMessage("updater.connect.exception");
            }
            throw new OdisiaUpdaterException(userMessage, isUpdateRequired, e);
        } catch (Exception e) {
            String userMessage;
            if (isUpdateRequired) {
                userMessage = MessageBundle.getMessage("updater.check.latest.version.exception.required");
            } else {
                userMessage = MessageBundle.getMessage("updater.check.latest.version.exception");
            }
            throw new OdisiaUpdaterException(userMessage, isUpdateRequired, e);
        }
    }

    @Override
    public File getSetupFile() {
        return setupFile;
    }

    @Override
    public void setSetupFile(File setupFile) {
        this.setupFile = setupFile;
    }
}
