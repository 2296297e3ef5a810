package com.tordafen.odisia.enterprise.ui.panel;

import com.google.gson.Gson;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.dto.AllowableHostnamesDto;
import com.tordafen.odisia.enterprise.dto.ClientDto;
import com.tordafen.odisia.enterprise.dto.LaunchRequestDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.io.PermissionsUtils;
import com.tordafen.odisia.enterprise.utils.security.ExternalHostname;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Class in charge of interactively checking if an external hostname is trusted by the user,
 * by means of a question-window asking to authorise that hostname.
 * 
 */

public class ExternalHostnameInteractiveChecker {
  
  private static final LPLogger logger = LPLogger.getLogger(ExternalHostnameInteractiveChecker.class);
  
  private static final String WHITE_LIST_FILE = "whiteList.json";

  private OdisiaApplication odisiaApplication;
  private String odisiaHomeDirectory;
  private Component parentComponent;     // Parent component for JOptionPane
  
  private Gson hostnamesWhiteList;
  

  /**
   * Constructor.
   * 
   * @param odisiaApplication The Odisia application.
   * @param odisiaHomeDirectory The Odisia home directory.
   * @param parentComponent Parent component for the pop-up window of trusting
   */
  public ExternalHostnameInteractiveChecker(OdisiaApplication odisiaApplication, 
      String odisiaHomeDirectory, Component parentComponent) {
    this.odisiaApplication = odisiaApplication;
    this.odisiaHomeDirectory = odisiaHomeDirectory;
    this.parentComponent = parentComponent;
    this.hostnamesWhiteList = new Gson();
  }

  /**
   * Check if user trusts the external hostname
   * 
   * @param externalHostName The type of hostname to be checked.
   * @throws OdisiaException 
   */
  public void checkIfUserTrustsHostname(ExternalHostname externalHostName) throws OdisiaException {
    // A missing, unreadable or malformed white list file gives null here, and is handled the same
    // as having no file at all.
    ClientDto currentHostnamesWhiteList = readWhiteListFile();
    URL url = retrieveExternalHostnameUrl(odisiaApplication.getParams(), externalHostName);
    // Only the host part is compared, so the scheme, port and path of the launch URL never affect
    // the check.
    String hostname = url.getHost();
    
    if (currentHostnamesWhiteList != null) {
      // A white list file has been loaded 
      // check if hostname is white listed or not
      String[] whiteHostnames = retrieveAllowablesHostnameUrls(currentHostnamesWhiteList.getAllowableHostnames(), externalHostName);
      // The match is exact and case-sensitive against the stored entries, which hold bare host
      // names. Returning without prompting means the host is trusted.
      if (!Arrays.asList(whiteHostnames).contains(hostname)) {
        // The hostname is not white listed
        // Prompt if user trusts the hostname
        // If hostname is trusted then give the user permission to add to white list if has writing permissions
        // over Odisia home directory
        displayHostnameTrustingWindow(hostname, currentHostnamesWhiteList, externalHostName);
      }
    } else {
      // No white list file has been loaded
      // Prompt if user trusts the hostname
      // If hostname is trusted then give the user permission to add to white list
      displayHostnameTrustingWindow(hostname, currentHostnamesWhiteList, externalHostName);
    }
  }

  /**
   * Reads the white list file.
   * 
   * @return {@link ClientDto} with current file hostnames white list.
   */
  private ClientDto readWhiteListFile() {
    // The file always sits directly in the Odisia home directory; the same path is rebuilt when
    // the list is written back.
    String filePath = odisiaHomeDirectory + File.separator + WHITE_LIST_FILE;
    ClientDto currentHostnamesWhiteList = null;
    
    try (Reader reader = new FileReader(filePath)) {
      currentHostnamesWhiteList = hostnamesWhiteList.fromJson(reader, ClientDto.class);
      logger.info("White list file successfully read: " + filePath);
    } catch (Exception e) {
      logger.warn("Failed to read white list file: " + filePath, e);
    }
    return currentHostnamesWhiteList;
  }
    
  /**
   * Retrieve the target url to be validated.
   * 
   * @param launchRequestDto The client encapsulation object.
   * @param externalHostName The type of hostname to be checked.
   * @return The hostname url.
   * @throws OdisiaException 
   */
  private URL retrieveExternalHostnameUrl(LaunchRequestDto launchRequestDto, ExternalHostname externalHostName) throws OdisiaException {
    String url = null;
    
    // This mapping from hostname type to launch parameter must stay in step with
    // retrieveAllowablesHostnameUrls and createNewAllowableHostnames when a type is added.
    switch (externalHostName) {
    case REQUEST_MANAGER:
      url = launchRequestDto.getRmUrl();
      break;
    case EVIDENCE_MANAGER:
      url = launchRequestDto.getEmUrl();
      break;
    case LATEST_VERSION:
      url = launchRequestDto.getLatestVersionUrl();
      break;
    case LOG_REPORT:
        url = launchRequestDto.getLogReportUrl();
        break;
    default:
      throw new OdisiaException("Unknown hostname type");
    }
    
    try {
      // A URI is parsed first so that malformed strings are rejected. toURL also fails for
      // relative URIs, and a null URL string fails in the URI constructor. Every such failure
      // surfaces as an OdisiaException.
      return new URI(url).toURL();
    } catch (Exception e) {
      throw new OdisiaException(e.getMessage(), e);
    }
  }
  
  /**
   * Loads the white list for the specified type.
   * 
   * @param currentHostnamesWhiteList The full white list.
   * @param externalHostName The type of hostname to be retrieved.
   * @return The hostnames white list.
   * @throws OdisiaException 
   */
  private String[] retrieveAllowablesHostnameUrls(AllowableHostnamesDto currentHostnamesWhiteList, ExternalHostname externalHostName) throws OdisiaException {
    // Same type-to-field mapping as retrieveExternalHostnameUrl, applied to the stored white list.
    switch (externalHostName) {
    case REQUEST_MANAGER:
      return currentHostnamesWhiteList.getRmUrl();
    case EVIDENCE_MANAGER:
      return currentHostnamesWhiteList.getEmUrl();
    case LATEST_VERSION:
      return currentHostnamesWhiteList.getLatestVersionUrl();
    case LOG_REPORT:
      return currentHostnamesWhiteList.getLogReportUrl();
    default:
      throw new OdisiaException("Unknown hostname type");
    }
  }

  /**
   * Displays a window asking the user to trust or not the hostname.
   * 
   * @param hostname The hostname such as "mail.google.com".
   * @param currentHostnamesWhiteList The hostname white list to be modified.
   * @param externalHostName The type of hostname to be checked and added.
   * @throws OdisiaException 
   */
  private void displayHostnameTrustingWindow(String hostname, ClientDto currentHostnamesWhiteList, ExternalHostname externalHostName) throws OdisiaException {
    // The write-permission flag is passed to the panel; it decides whether a "remember" checkbox
    // exists, so getCheckbox may be null below.
    CheckHostnameTrustPanel panel = new CheckHostnameTrustPanel(externalHostName, hostname, PermissionsUtils.userHasWritingPermissions(odisiaHomeDirectory));
    String[] buttons = new String[] { MessageBundle.getMessage("authorise"), MessageBundle.getMessage("do.not.authorise") };

    // These UIManager defaults are global, so they also apply to option panes, panels and buttons
    // created later elsewhere in the application. They must be set before the dialog is built.
    UIManager.put("OptionPane.background", Color.white);
    UIManager.put("Panel.background", Color.white);
    UIManager.put("Button.background", Color.white);
    
    // This blocks until the user answers. It returns the index of the chosen button (0 =
    // authorise, 1 = do not authorise), or CLOSED_OPTION (-1) when the window is closed. A null
    // initial value leaves no button preselected.
    int response = JOptionPane.showOptionDialog(parentComponent, panel, MessageBundle.getMessage("security.warning"), 
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, buttons, null);
    
    // YES_OPTION is 0, so "authorise" must stay first in the buttons array.
    if (response == JOptionPane.YES_OPTION) {
      // Hostname is trusted
      // Also add it to the white list file if permissions are OK
      logger.info("Hostname trusted");
      if (panel.getCheckbox() != null && panel.getCheckbox().isSelected()) {
        logger.info("panel.getCheckbox() != null && panel.getCheckbox().isSelected().....panel.getCheckbox()=" + panel.getCheckbox());
        // The file is rewritten as a whole: the client identity comes from the running
        // application, and only the hostname lists are carried over from the loaded file.
        ClientDto newHostnamesWhiteList = new ClientDto();
        newHostnamesWhiteList.setId(odisiaApplication.getClientId());
        newHostnamesWhiteList.setVersion(odisiaApplication.getClientVersion());
        newHostnamesWhiteList.setName(odisiaApplication.getClientName());
        newHostnamesWhiteList.setAllowableNames(odisiaApplication.getClientAllowableNames());
  
        newHostnamesWhiteList.setAllowableHostnames(createNewAllowableHostnames(hostname, currentHostnamesWhiteList, externalHostName));
        String whiteListPath = odisiaHomeDirectory + File.separator + WHITE_LIST_FILE;
        // FileWriter truncates the existing file. A write failure is only logged, and the host
        // stays trusted for this call.
        try (FileWriter writer = new FileWriter(whiteListPath)) {
          hostnamesWhiteList.toJson(newHostnamesWhiteList, writer);
          logger.info("Trusted hostname (" + hostname + ") successfully added to white list file: " + whiteListPath);
        } catch (Exception e) {
          logger.warn("Failed to add trusted hostname to white list file: " + whiteListPath, e);
        }
      }
    } 
    
    // Closing the window counts as a refusal. Throwing is the only way this method reports
    // distrust to the caller.
    if (response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION) {
      // Hostname is not trusted
      logger.info("Hostname is not trusted");
      throw new OdisiaException("Hostname is not trusted");
    }
  }

  /**
   * Creates a new white hostname list for an updated external hostname.
   * 
   * @param hostname The hostname such as "mail.google.com".
   * @param currentHostnamesWhiteList The hostname white list to be modified.
   * @param externalHostName The type of hostname to be checked and added.
   * @return The modified hostname white list.
   */
  private AllowableHostnamesDto createNewAllowableHostnames(String hostname, ClientDto currentHostnamesWhiteList, ExternalHostname externalHostName) {
    // Keying by type lets the entry to extend be picked with externalHostName, without another
    // switch.
    Map<ExternalHostname, String[]> hostnames = new EnumMap<>(ExternalHostname.class);

    if (currentHostnamesWhiteList == null) {
    	// With no existing list, every type gets its own one-element array. Only the checked
    	// type's slot is then filled, e.g. LOG_REPORT and "logs.example.org" gives logReportUrl
    	// ["logs.example.org"].
    	hostnames.put(ExternalHostname.REQUEST_MANAGER, new String[] {""});
    	hostnames.put(ExternalHostname.EVIDENCE_MANAGER, new String[] {""});
    	hostnames.put(ExternalHostname.LATEST_VERSION, new String[] {""});
    	hostnames.put(ExternalHostname.LOG_REPORT, new String[] {""});
    	hostnames.get(externalHostName)[0] = hostname;
    } else {
    	hostnames.put(ExternalHostname.REQUEST_MANAGER, currentHostnamesWhiteList.getAllowableHostnames().getRmUrl());
    	hostnames.put(ExternalHostname.EVIDENCE_MANAGER, currentHostnamesWhiteList.getAllowableHostnames().getEmUrl());
    	hostnames.put(ExternalHostname.LATEST_VERSION, currentHostnamesWhiteList.getAllowableHostnames().getLatestVersionUrl());
    	hostnames.put(ExternalHostname.LOG_REPORT, currentHostnamesWhiteList.getAllowableHostnames().getLogReportUrl());
    	
    	// No duplicate check is done here; the host only gets this far after it was not found in
    	// this type's list.
    	String[] hostnamesToExtend = hostnames.get(externalHostName);
    	String[] extendedHostnames = appendUrl(hostnamesToExtend, hostname);
    	hostnames.put(externalHostName, extendedHostnames);
    }
    
    AllowableHostnamesDto allowableHostnames = new AllowableHostnamesDto();
    allowableHostnames.setRmUrl(hostnames.get(ExternalHostname.REQUEST_MANAGER));
    allowableHostnames.setEmUrl(hostnames.get(ExternalHostname.EVIDENCE_MANAGER));
    allowableHostnames.setLatestVersionUrl(hostnames.get(ExternalHostname.LATEST_VERSION));
    allowableHostnames.setLogReportUrl(hostnames.get(ExternalHostname.LOG_REPORT));
    
    return allowableHostnames;
  }
  
  /**
   * Appends an URL to an array of URLs.
   * 
   * @param urls The list of URLs to be extended.
   * @param url The URL to be appended.
   * @return The extended list of URLs.
   */
  private String[] appendUrl(String[] urls, String url) {
	  // A new array is built and the input array is left unchanged, e.g. ["a.org"] plus "b.org"
	  // gives ["a.org", "b.org"].
	  String[] copiedUrls = new String[urls.length + 1];
	  System.arraycopy(urls, 0, copiedUrls, 0, urls.length);
	  copiedUrls[urls.length] = url;
	  return copiedUrls;
  }
}
