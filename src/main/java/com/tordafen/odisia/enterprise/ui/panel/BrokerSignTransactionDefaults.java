package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;

/**
 * This class contains default or constant values used when synchronizing the sign transactions with an Odisia Broker.
 *
 */
public final class BrokerSignTransactionDefaults {
    
    /**
     * Constants only. Each text is read from MessageBundle once, at class initialization, so later
     * changes to the bundle do not reach these fields.
     */
    private BrokerSignTransactionDefaults() {}
    
    // Button Text
    public static final String SIGN_BUTTON_TEXT = MessageBundle.getMessage("btnSign");
    public static final String CANCEL_BUTTON_TEXT = MessageBundle.getMessage("btnCancel");
    public static final String CLOSE_BUTTON_TEXT = MessageBundle.getMessage("btnClose");
    
    // Default Message Text
    public static final String SIGN_SUCCESS_TEXT = MessageBundle.getMessage("lblSignSuccessText");
    public static final String CANCEL_SUCCESS_TEXT = MessageBundle.getMessage("lblCancelSuccessText");
    public static final String CANCEL_CONFIRMATION_TEXT = MessageBundle.getMessage("lblCancelConfirmationText");
}
