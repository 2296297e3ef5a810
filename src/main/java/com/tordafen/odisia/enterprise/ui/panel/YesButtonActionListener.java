/*
 * Reacts to a click by showing a CancelInProgressPanel through the master panel, handing it the
 * confirm panel as its previous panel and the broker transaction list given at construction. The
 * three references are stored once, and each click builds a fresh panel from them.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.broker.api.transaction.TransactionDto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class YesButtonActionListener implements ActionListener {

	private MasterPanel masterPanel;
	private CancelConfirmPanel cancelConfirmPanel;
	private List<TransactionDto> brokerSignTransactions;

	public YesButtonActionListener(
		MasterPanel masterPanel, CancelConfirmPanel cancelConfirmPanel, List<TransactionDto> brokerSignTransactions
	) {
		this.masterPanel = masterPanel;
		this.cancelConfirmPanel = cancelConfirmPanel;
		this.brokerSignTransactions = brokerSignTransactions;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		cancel();
	}

	private void cancel() {
		masterPanel.displayNextPanel(new CancelInProgressPanel(
			masterPanel, cancelConfirmPanel, brokerSignTransactions
		));
	}
}
