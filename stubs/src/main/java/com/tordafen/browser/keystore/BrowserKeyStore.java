/* Stand-in for the maker's browser store library: the browsers whose stores can be read. */
package com.tordafen.browser.keystore;

public enum BrowserKeyStore {
	INTERNET_EXPLORER_KEYSTORE
}
