/*
 * Carries one phone number of a debtor contact, with its type label and the ids linking it to a
 * debtor and contact, through plain getters and setters.
 */
package com.soldevel.app.Objects;

public class ContactPhoneNumber {

	private long ID;
	private String ContactNo;
	private String Type;
	/**
	 * Both link ids are Strings here, unlike the long ids in Followup and Payment.
	 */
	private String DebtorID;
	private String DebtorContactID;
	public long getID() {
		return ID;
	}
	public void setID(long ID) {
		this.ID = ID;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getDebtorID() {
		return DebtorID;
	}
	public void setDebtorID(String debtorID) {
		DebtorID = debtorID;
	}
	public String getDebtorContactID() {
		return DebtorContactID;
	}
	public void setDebtorContactID(String debtorContactID) {
		DebtorContactID = debtorContactID;
	}
	
}
