/*
 * Extends Followup with one boolean marking whether the remark has been sent to the server; it
 * starts false.
 */
package com.soldevel.app.Objects;

public class FieldVisitRemark extends Followup {
	private boolean isUpdatedToVolareServer;

	public boolean isUpdatedToVolareServer() {
		return isUpdatedToVolareServer;
	}

	public void setUpdatedToVolareServer(boolean isUpdatedToVolareServer) {
		this.isUpdatedToVolareServer = isUpdatedToVolareServer;
	}
}
