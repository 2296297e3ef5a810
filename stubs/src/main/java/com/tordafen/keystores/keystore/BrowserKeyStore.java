/* Stand-in for the maker's key stores library: a browser's store, on Windows the personal store
 * that Internet Explorer and Edge use. There is none elsewhere, and the constructor throws. */
package com.tordafen.keystores.keystore;

import com.tordafen.commons.utils.OSUtils;

public class BrowserKeyStore extends OSKeyStore {

	public BrowserKeyStore(com.tordafen.browser.keystore.BrowserKeyStore browser) {
		super(OSUtils.isWindows() ? "Windows-MY" : null);
	}
}
