/*
 * Holds the application's shared image and icon constants, each loaded once from Resources when
 * the class initializes; the private constructor blocks instantiation.
 */
package com.tordafen.odisia.enterprise.ui.images;

import com.tordafen.odisia.desktop.resources.Resources;

import java.awt.Image;

import javax.swing.Icon;

/**
 * 
 * This class contains static image references used within the application.
 *
 */
public final class ImageResources {
    
    private ImageResources() {}
    
    // defaults
    public static final Image DEFAULT_FAVICON = Resources.getFaviconPurple3232Image();
    public static final Icon ODISIA_CREDIT = Resources.getOdisaIcon9090();
       
    /**
     * Large result icons; CancelSuccessPanel shows SUCCESS_BIG.
     */
    public static final Icon SUCCESS_BIG = Resources.getSuccess2110110();
    public static final Icon ERROR_BIG = Resources.getError2110110();

}
