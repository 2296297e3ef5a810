/*
 * Provides connection parameters in two profiles: short for GET requests, long for POST requests
 * in HTTPSimpleClient.
 */
package com.tordafen.odisia.enterprise.utils.io;

import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;

public interface NetworkConfigurationHolder {

    RuntimeNetworkParameters getShortOperationNetworkParameters();

    RuntimeNetworkParameters getLongOperationNetworkParameters();

}
