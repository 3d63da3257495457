/*
 * Carries seven string fields of one record, each with a getter and setter that do no validation
 * or conversion, so every value stays exactly the text it was given, times and codes included.
 */
package com.zalvifen.entity;

public class ExpressCollectionEntity
{
	private String id;
	private String eid;
	private String contact;
	private String code;
	private String createtime;
	private String status;
	private String expir;

	public String getCode()
	{
		return code;
	}

	public String getContact()
	{
		return contact;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public String getEid()
	{
		return eid;
	}

	public String getExpir()
	{
		return expir;
	}

	public String getId()
	{
		return id;
	}

	public String getStatus()
	{
		return status;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setContact(String contact)
	{
		this.contact = contact;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public void setEid(String eid)
	{
		this.eid = eid;
	}

	public void setExpir(String expir)
	{
		this.expir = expir;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Prints every field in declaration order with its value in single quotes, so a null code
	 * appears as code='null' and cannot be told apart from the string "null".
	 */
	@Override
	public String toString()
	{
		return "ExpressCollectionEntity{" +
				"id='" + id + '\'' +
				", eid='" + eid + '\'' +
				", contact='" + contact + '\'' +
				", code='" + code + '\'' +
				", createtime='" + createtime + '\'' +
				", status='" + status + '\'' +
				", expir='" + expir + '\'' +
				'}';
	}
}
