/*
 * Plain data holder for ten String values such as a work order ID, number and basic ID, an
 * organisation ID and name, a customer ID, a call phone and a create time. Each field has one
 * getter and one setter that read or assign it directly, and nothing ties the fields to each
 * other.
 */
package com.zalvifen.entity;

public class BillInfoEntity
{
	   /**
	    * Field names start with a capital letter, and each getter and setter uses the same
	    * spelling, for example CstID with getCstID and setCstID.
	    */
	   private String CallPhone;
	   private String CreateTime;
	   private String CstID;
	   private String Elements;
	   private String OrgID;
	   private String OrgName;
	   private String RSWay;
	   private String WOID;
	   private String WONo;
	   private String WONoBasicID;


	public String getCallPhone()
	{
	 return this.CallPhone;
	}

	public String getCreateTime()
	{
	 return this.CreateTime;
	}

	public String getCstID()
	{
	 return this.CstID;
	}

	public String getElements()
	{
	 return this.Elements;
	}

	public String getOrgID()
	{
	 return this.OrgID;
	}

	public String getOrgName()
	{
	 return this.OrgName;
	}

	public String getRSWay()
	{
	 return this.RSWay;
	}

	public String getWOID()
	{
	 return this.WOID;
	}

	public String getWONo()
	{
	 return this.WONo;
	}

	public String getWONoBasicID()
	{
	 return this.WONoBasicID;
	}

	/**
	 * Setters keep the value exactly as passed, null or empty included, with no trimming or format
	 * check.
	 */
	public void setCallPhone(String value)
	{
	 this.CallPhone=value;
	}

	public void setCreateTime(String value)
	{
	 this.CreateTime=value;
	}

	public void setCstID(String value)
	{
	 this.CstID=value;
	}

	public void setElements(String value)
	{
	 this.Elements=value;
	}

	public void setOrgID(String value)
	{
	 this.OrgID=value;
	}

	public void setOrgName(String value)
	{
	 this.OrgName=value;
	}

	public void setRSWay(String value)
	{
	 this.RSWay=value;
	}

	public void setWOID(String value)
	{
	 this.WOID=value;
	}

	public void setWONo(String value)
	{
	 this.WONo=value;
	}

	public void setWONoBasicID(String value)
	{
	 this.WONoBasicID=value;
	}
}
