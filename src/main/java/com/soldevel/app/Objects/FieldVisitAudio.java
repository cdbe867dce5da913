/*
 * Records one audio file from a field visit: the debtor and debtor contact it belongs to, when it
 * was made, where the file lies and whether it has been sent to the server, all through plain
 * getters and setters.
 */
package com.soldevel.app.Objects;

public class FieldVisitAudio {

	private long debtorId;
	private String createdDate;
	private String audioPath;
	/**
	 * The sent flag starts false, so a new record counts as not yet sent until its setter is
	 * called with true.
	 */
	private boolean isUpdatedToVolareServer;
	private long debtorContactId;
	
	public long getDebtorId() {
		return debtorId;
	}
	public void setDebtorId(long debtorId) {
		this.debtorId = debtorId;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getAudioPath() {
		return audioPath;
	}
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	public boolean isUpdatedToVolareServer() {
		return isUpdatedToVolareServer;
	}
	public void setUpdatedToVolareServer(boolean isUpdatedToVolareServer) {
		this.isUpdatedToVolareServer = isUpdatedToVolareServer;
	}
	public long getDebtorContactId() {
		return debtorContactId;
	}
	public void setDebtorContactId(long debtorContactId) {
		this.debtorContactId = debtorContactId;
	}
	
}
