/*
 * Plain holder for one scanner transaction. It keeps the label, date, type, shipment, transfer,
 * the transaction, location, user and void GUIDs, and a sync flag, each read and written through a
 * matching getter and setter that does no checks.
 */
package com.valrovo.scannerapp.classes;

public class transactions {
	/**
	 * Numeric fields default to -1 and strings to "", so no field is null unless a setter is
	 * passed null.
	 */
	private Integer _TransactionsId = -1;
	private String _Label = "";
	private String _TransactionDate = "";
	private Integer _TransactionType = -1;
	private String _Shipment = "";
	private String _Transfer = "";
	private String _TransactionGUID = "";
	private String _LocationGUID = "";
	private String _UserGUID = "";
	/**
	 * -1 marks a record whose sync state has not been set; setIsSynced accepts any Integer,
	 * including null.
	 */
	private Integer _IsSynced = -1;
	private String _VoidGuid = "";
	
	public void setTransactionId(Integer Tid){
		_TransactionsId = Tid;
	}
	public Integer getTransactionId(){
		return _TransactionsId;
	}
	
	public void setTransactionType(Integer Ttype) {
		_TransactionType = Ttype;
	}
	public Integer getTransactionType(){
		return _TransactionType;
	}
	
	public void setIsSynced(Integer sid) {
		_IsSynced = sid;
	}
	public Integer getIsSynced(){
		return _IsSynced;
	}
	
	public void setLabel(String Lbl){
		_Label = Lbl;
	}
	
	public String getTransactionDate(){
		return _TransactionDate;
	}
	public void setTransactionDate(String date){
		_TransactionDate = date;
	}
	
	public String getLabel(){
		return _Label;
	}
	
	public void setShipment(String Shp){
		_Shipment = Shp;
	}
	public String getShipment(){
		return _Shipment;
	}
	
	public void setTransfer(String Trans){
		_Transfer = Trans;
	}
	public String getTransfer(){
		return _Transfer;
	}
	
	public void setTransactionGUID(String Tguid){
		_TransactionGUID = Tguid;
	}
	public String getTransactionGUID(){
		return _TransactionGUID;
	}
	
	public void setLocationGUID(String Lguid){
		_LocationGUID = Lguid;
	}
	public String getLocationGUID(){
		return _LocationGUID;
	}
	
	public void setUserGUID(String Uguid){
		_UserGUID = Uguid;
	}
	public String getUserGUID(){
		return _UserGUID;
	}
	
	public void setVoidGuid(String Vguid) {
		_VoidGuid = Vguid;
	}
	public String getVoidGuid(){
		return _VoidGuid;
	}
}
