/*
 * Holds one debtor account as a mutable bean: identity numbers, amounts owed, address, linked
 * contact ids, a list of Followup records, and two values (remarkcount, distance) that callers
 * fill in. Each field is private and reached only through a getter and setter pair that stores or
 * returns the value unchanged, with no checks, parsing or derived values. Dates and the geo code
 * stay as text, so any format rule lies with whoever sets them.
 */
package com.soldevel.app.Objects;

import java.util.List;

public class Account {

	/**
	 * Id, ContactId and the amounts start at zero and every String starts null until a setter
	 * runs, so an unset value looks the same as a real zero.
	 */
	private long Id;
	private String Name;
	private String NewIC;
	private String OldIC;
	private String BatchNo;
	private String AccountNo;
	private String CardNo;
	private String Collector;
	private String ServiceNo;
	private String FileNumber;
	/**
	 * AssignedDate and ExpiryDate are plain strings; nothing here parses or compares them, so
	 * ordering accounts by date needs parsing by the caller.
	 */
	private String AssignedDate;
	private String ExpiryDate;
	/**
	 * TotalDebt, Deposit and OutstandingAmount are independent doubles: setting TotalDebt to 1000
	 * and Deposit to 200 leaves OutstandingAmount at whatever was last set, 0 by default.
	 */
	private double TotalDebt;
	private double Deposit;
	private double OutstandingAmount;
	private String Label;
	private String Address;
	private String City;
	private String Postcode;
	private String State;
	private long ContactId;
	/**
	 * DebtorContactID is a long here, while ContactPhoneNumber keeps its DebtorContactID as a
	 * String, so matching the two needs a conversion.
	 */
	private long DebtorContactID;
	private List<Followup> fulist;
	private String GeoCode;
	private String SurveyFormat;
	private int remarkcount;
	private double distance;

	public long getId() {
		return Id;
	}
	public void setId(long id) {
		this.Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getNewIC() {
		return NewIC;
	}
	public void setNewIC(String newIC) {
		NewIC = newIC;
	}
	public String getOldIC() {
		return OldIC;
	}
	public void setOldIC(String oldIC) {
		OldIC = oldIC;
	}
	public String getBatchNo() {
		return BatchNo;
	}
	public void setBatchNo(String batchNo) {
		BatchNo = batchNo;
	}
	public String getAccountNo() {
		return AccountNo;
	}
	public void setAccountNo(String accountNo) {
		AccountNo = accountNo;
	}
	public String getCardNo() {
		return CardNo;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public String getCollector() {
		return Collector;
	}
	public void setCollector(String collector) {
		Collector = collector;
	}
	public String getServiceNo() {
		return ServiceNo;
	}
	public void setServiceNo(String serviceNo) {
		ServiceNo = serviceNo;
	}
	public String getFileNumber() {
		return FileNumber;
	}
	public void setFileNumber(String fileNumber) {
		FileNumber = fileNumber;
	}
	public String getAssignedDate() {
		return AssignedDate;
	}
	public void setAssignedDate(String assignedDate) {
		AssignedDate = assignedDate;
	}
	public String getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	public double getTotalDebt() {
		return TotalDebt;
	}
	public void setTotalDebt(double totalDebt) {
		TotalDebt = totalDebt;
	}
	public double getOutstandingAmount() {
		return OutstandingAmount;
	}
	public void setOutstandingAmount(double outstandingAmount) {
		OutstandingAmount = outstandingAmount;
	}
	public String getSurveyFormat() {
		return SurveyFormat;
	}
	public void setSurveyFormat(String surveyFormat) {
		this.SurveyFormat = surveyFormat;
	}
	public String getLabel() {
		return Label;
	}
	public void setLabel(String label) {
		Label = label;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getPostcode() {
		return Postcode;
	}
	public void setPostcode(String postcode) {
		Postcode = postcode;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public long getContactId() {
		return ContactId;
	}
	public void setContactId(long contactId) {
		ContactId = contactId;
	}

	/**
	 * Returns the same list object that setFulist stored, not a copy, so adding to it changes this
	 * account's follow-ups; it is null until set.
	 */
	public List<Followup> getFulist() {
		return fulist;
	}
	public void setFulist(List<Followup> fulist) {
		this.fulist = fulist;
	}
	public String getGeoCode() {
		return GeoCode;
	}
	public void setGeoCode(String geoCode) {
		GeoCode = geoCode;
	}
	public double getDeposit() {
		return Deposit;
	}
	public void setDeposit(double deposit) {
		this.Deposit = deposit;
	}
	public long getDebtorContactID() {
		return DebtorContactID;
	}
	public void setDebtorContactID(long debtorContactID) {
		DebtorContactID = debtorContactID;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public int getRemarkcount() {
		return remarkcount;
	}
	public void setRemarkcount(int remarkcount) {
		this.remarkcount = remarkcount;
	}
	
	
}
