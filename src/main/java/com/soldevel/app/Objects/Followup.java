/*
 * Stores one follow-up note on a debtor: its id, the debtor and contact ids, time, remark text,
 * author, phone number and status, through plain getters and setters. Account keeps a list of
 * these and FieldVisitRemark extends it.
 */
package com.soldevel.app.Objects;

public class Followup {

	private long ID;
	private long DebtorID;
	/**
	 * FollowupTime is kept as text, unlike the Date in Payment, so no time ordering or parsing
	 * happens here.
	 */
	private String FollowupTime;
	private String Remark;
	private String RemarkBy;
	private String TelNo;
	private String Status;
	private long DebtorContactId;

	public long getID() {
		return ID;
	}
	public void setID(long iD) {
		ID = iD;
	}
	public long getDebtorID() {
		return DebtorID;
	}
	public void setDebtorID(long debtorID) {
		DebtorID = debtorID;
	}
	public String getFollowupTime() {
		return FollowupTime;
	}
	public void setFollowupTime(String followupTime) {
		FollowupTime = followupTime;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getRemarkBy() {
		return RemarkBy;
	}
	public void setRemarkBy(String remarkBy) {
		RemarkBy = remarkBy;
	}
	public String getTelNo() {
		return TelNo;
	}
	public void setTelNo(String telNo) {
		TelNo = telNo;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public long getDebtorContactId() {
		return DebtorContactId;
	}
	public void setDebtorContactId(long debtorContactId) {
		DebtorContactId = debtorContactId;
	}
	
	
}
