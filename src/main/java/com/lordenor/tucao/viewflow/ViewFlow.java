package com.lordenor.tucao.viewflow;

import android.view.View;

/**
 * Only the listener type that FlowIndicator extends.
 */
public class ViewFlow {

	public interface ViewSwitchListener {
		/**
		 * Called when the view at position has become the current one.
		 */
		void onSwitched(View view, int position);
	}
}
