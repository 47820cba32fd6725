// Stand-in for the conferencing SDK's whiteboard scene (WBScene): which document is active. Its id is
// what WBClient.getDocWithId takes.
package com.lemeeting.conf.wb.defines;

public class WBScene {
	private final WBID id_active_doc;

	public WBScene(WBID id_active_doc) {
		this.id_active_doc = id_active_doc;
	}

	public WBID getId_active_doc() {
		return id_active_doc;
	}
}
