/*
 * Stores one payment by a debtor: id, debtor and contact ids, date, amount, remark and receipt
 * number, through getters and setters that do no checks.
 */
package com.soldevel.app.Objects;

import java.util.Date;

public class Payment {

	private long ID;
	private long DebtorID;
	/**
	 * The setter keeps the caller's Date object and the getter hands back that same object, so
	 * changing that Date elsewhere changes this payment's date too.
	 */
	private Date PaymentDate;
	private double PaymentAmount;
	private String Remark;
	private String receiptNo;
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
	public Date getPaymentDate() {
		return PaymentDate;
	}
	public void setPaymentDate(Date paymentDate) {
		PaymentDate = paymentDate;
	}
	public double getPaymentAmount() {
		return PaymentAmount;
	}
	public void setPaymentAmount(double paymentAmount) {
		PaymentAmount = paymentAmount;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getReceiptNo() {
		return receiptNo;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	public long getDebtorContactId() {
		return DebtorContactId;
	}
	public void setDebtorContactId(long debtorContactId) {
		DebtorContactId = debtorContactId;
	}
	
	
}
