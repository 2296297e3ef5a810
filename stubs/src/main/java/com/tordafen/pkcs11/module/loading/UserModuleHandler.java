/* Stand-in for the maker's PKCS#11 library: the modules the user declared. This stand-in knows of
 * none. */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.pkcs11.module.LPModule;

import java.util.ArrayList;
import java.util.List;

public class UserModuleHandler {

	public List<LPModule> getModules() {
		return new ArrayList<>();
	}
}
