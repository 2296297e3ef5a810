package com.tordafen.odisia.enterprise.ui.worker;

import javax.swing.SwingWorker;

/**
 * The Class OdisiaSwingWorker.
 *
 * @param <T> the generic type
 * @param <V> the value type
 */
public abstract class OdisiaSwingWorker<T, V> extends SwingWorker<T, V> {

	/**
	 * Publish data.
	 *
	 * @param data the data
	 */
	@SafeVarargs
	public final void publishData(V... data) {
		// publish is protected in SwingWorker; this final varargs method lets code outside the
		// worker call it.
		publish(data);
	}

}
