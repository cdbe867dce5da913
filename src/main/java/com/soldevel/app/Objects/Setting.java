/*
 * Holds the app's login and connection settings: login name, password, admin key, three service
 * addresses, the collector id and the company name. Each value is stored and returned exactly as
 * given; the class chooses none of the three addresses itself and validates nothing.
 */
package com.soldevel.app.Objects;

public class Setting {

	private String LoginName;
	private String Password;
	private String adminkey;
	private String LocalServiceAddress;
	private String InternalServiceAddress;
	private String ExternalServiceAddress;
	/**
	 * CollectorID is a numeric id, while Account keeps its collector as a String.
	 */
	private long CollectorID;
	private String CompanyName;
	
	public String getLoginName() {
		return LoginName;
	}
	public void setLoginName(String loginName) {
		this.LoginName = loginName;
	}
	public String getPassword() {
		return Password;
	}
	
	/**
	 * The accessors are named AdminKey while the field is adminkey, so bean-style tools see the
	 * property as adminKey.
	 */
	public String getAdminKey() {
		return adminkey;
	}
	public void setAdminKey(String key) {
		adminkey = key;
	}
	
	public String getLocalServiceAddress() {
		return LocalServiceAddress;
	}
	public void setLocalServiceAddress(String serviceAddress) {
		LocalServiceAddress = serviceAddress;
	}
	public void setPassword(String password) {
		this.Password = password;
	}
	public String getInternalServiceAddress() {
		return InternalServiceAddress;
	}
	public void setInternalServiceAddress(String internalServiceAddress) {
		InternalServiceAddress = internalServiceAddress;
	}
	public String getExternalServiceAddress() {
		return ExternalServiceAddress;
	}
	public void setExternalServiceAddress(String externalServiceAddress) {
		ExternalServiceAddress = externalServiceAddress;
	}
	public long getCollectorID() {
		return CollectorID;
	}
	public void setCollectorID(long collectorID) {
		CollectorID = collectorID;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	
}
