/* Stand-in for the maker's key stores library: how the certificate picker sorts its entries. */
package com.tordafen.keystores.keystore.privatekey;

public enum SortedColumn {
	SUBJECT_SORTING
}
