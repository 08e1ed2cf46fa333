/*
 * Installs a prepared ContactDetailAdapter on the contact activity's list. It is posted with
 * runOnUiThread because views may only be touched on the UI thread.
 */
package com.weltatia.app;

final class ContactAdapterSetter implements Runnable {
	private ContactParseTask task;
	private ContactDetailAdapter adapter;
	
	ContactAdapterSetter(ContactParseTask parseTask, ContactDetailAdapter adapter) {
		this.task = parseTask;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		this.task.activity.listView.setAdapter(this.adapter);
	}
}
