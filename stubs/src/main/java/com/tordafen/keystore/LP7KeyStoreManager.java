/* Stand-in for the maker's key store manager: the user's identity files. */
package com.tordafen.keystore;

import java.io.File;
import java.util.List;

public interface LP7KeyStoreManager {

	List<File> getKeyStoreFiles();
}
