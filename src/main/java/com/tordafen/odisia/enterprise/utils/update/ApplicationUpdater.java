package com.tordafen.odisia.enterprise.utils.update;

import java.io.File;

/**
 * Implementations work from the setup file. A failed update shows either as false or as an
 * OdisiaUpdaterException.
 */
public interface ApplicationUpdater {

    /**
     * Updates the application.
     * 
     * @return <code>true</code> if successfully updates, <code>false</code>
     *         otherwise.
     * @throws OdisiaUpdaterException
     */
    boolean update() throws OdisiaUpdaterException;

    /**
     * Sets the setup file.
     * 
     * @param file
     *            setup file
     */
    void setSetupFile(File file);

    /**
     * Gets the setup file.
     * 
     * @return setup file.
     */
    File getSetupFile();
}
