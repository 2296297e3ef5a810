/*
 * Page choice: first, last, or a selected page.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum Paging {

  FIRST_PAGE,
  LAST_PAGE,
  SELECTED_PAGE
}
