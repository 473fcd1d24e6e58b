/*
 * Runnable posted by the JavaScript bridge that calls the page's setContent function, with no
 * argument, on the paper view.
 */
package com.obdera.huabeisai.phone.course.ui.player;

final class LoadContentRunnable implements Runnable {
	final DemoJavaScriptInterface jsInterface;

	LoadContentRunnable(DemoJavaScriptInterface demoJavaScriptInterface) {
		this.jsInterface = demoJavaScriptInterface;
	}

	public final void run() {
		jsInterface.paper.loadUrl("javascript:setContent()");
	}
}
