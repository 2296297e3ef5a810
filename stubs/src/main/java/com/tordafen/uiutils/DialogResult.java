/* Stand-in for the maker's Swing utilities: how a dialog was closed. */
package com.tordafen.uiutils;

public enum DialogResult {
	OK,
	CANCEL
}
