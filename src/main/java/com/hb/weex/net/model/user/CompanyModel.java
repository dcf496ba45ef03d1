/*
 * Describes a company tied to a user, with id, name, logo, listing and security data. Equality and
 * hash code depend only on getCompanyId, which turns a null id into an empty string. Two companies
 * with no id therefore compare equal. getCompanyDomain ignores the stored value and reads the
 * current server domain from MyEngine on every call.
 */
package com.hb.weex.net.model.user;

import com.hb.weex.MyEngine;

import java.io.Serializable;

/**
 * 公司信息
 */
public class CompanyModel implements Serializable {
    @Override
    public boolean equals(Object o) {
        if (o instanceof CompanyModel) {
            CompanyModel item = (CompanyModel) o;
            return getCompanyId().equals(item.getCompanyId());
        }
        // For null or any non-CompanyModel object this falls back to identity comparison, which is
        // false.
        return super.equals(o);
    }
    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes as the empty
        // string.
        return getCompanyId().hashCode();
    }
    public String getAcceptanceCode() {
        return acceptanceCode;
    }
    public String getCompanyDomain() {
        //始终取当前的服务器域名
        companyDomain = MyEngine.getServerDomain();
        return companyDomain;
    }
    public String getCompanyId() {
        if (companyId == null) {
            companyId = "";
        }
        return companyId;
    }
    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }
    public String getCompanyName() {
        return companyName;
    }
    public String getListingState() {
        return listingState;
    }
    public String getSecurityCode() {
        return securityCode;
    }
    public String getSecurityShort() {
        return securityShort;
    }

    public void setAcceptanceCode(String acceptanceCode) {
        this.acceptanceCode = acceptanceCode;
    }
    public void setCompanyDomain(String companyDomain) {
        this.companyDomain = companyDomain;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public void setCompanyLogoUrl(String companyLogoUrl) {
        this.companyLogoUrl = companyLogoUrl;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public void setListingState(String listingState) {
        this.listingState = listingState;
    }
    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
    public void setSecurityShort(String securityShort) {
        this.securityShort = securityShort;
    }

    private String acceptanceCode;  //code
    private String companyDomain;   //公司域名
    private String companyId;   //公司ID
    private String companyLogoUrl;  //公司LOGO路径
    private String companyName; //名称
    private String listingState;    //上市状态
    private String securityCode;    //证券代码
    private String securityShort;   //证券缩写
}
