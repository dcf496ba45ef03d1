/*
 * Serializable holder for a company's id, name, domain and logo URL, filled through setters and
 * read through getters; two instances count as equal, and hash alike, when their company ids
 * match, whatever the other fields hold.
 */
package com.hb.paper.net.model.user;

import java.io.Serializable;

/**
 * 公司信息
 * 
 */
public class CompanyModel implements Serializable
{

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof CompanyModel))
		{
			// Any other type, or null, falls back to Object identity, which gives false here
			// because obj cannot be this.
			return super.equals(obj);
		}
		CompanyModel model = (CompanyModel) obj;
		return companyId.equals(model.getCompanyId());
	}

	@Override
	public int hashCode()
	{
		// Hashes companyId alone so that it stays consistent with equals; a null id hashes to 0.
		return companyId == null ? 0 : companyId.hashCode();
	}

	// 公司id
	private String companyId;
	// 公司名称
	private String companyName;
	// 公司域名
	private String companyDomain;
	// 公司logo地址
	private String companyLogoUrl;

	public String getCompanyDomain()
	{
		return companyDomain;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public String getCompanyLogoUrl()
	{
		return companyLogoUrl;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyDomain(String companyDomain)
	{
		this.companyDomain = companyDomain;
	}

	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}

	public void setCompanyLogoUrl(String companyLogoUrl)
	{
		this.companyLogoUrl = companyLogoUrl;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

}
