/*
 * Serializable bean for the company a user belongs to, holding its id, name, domain and logo URL
 * as plain strings with getters and setters. Equality and hash code rest only on the id, so two
 * instances with the same id but different names or logos match as keys in sets and maps.
 */
package com.hb.practice.net.model.user;

import java.io.Serializable;

/**
 * @ClassName: CompanyModel
 * @Description: 所属公司的JavaBean
 */
public class CompanyModel implements Serializable {

    private String companyId;                   //所属公司ID
    private String companyName;                 //公司名称
    private String companyDomain;               //公司域名
    private String companyLogoUrl;              //公司Logo图标的URL


    @Override
    public boolean equals(Object object) {
        // An object of another type falls back to the inherited identity comparison.
        if (!(object instanceof CompanyModel)) {
            return super.equals(object);
        }

        CompanyModel compareModel = (CompanyModel) object;
        // Only the id is compared; name, domain and logo URL play no part, matching hashCode
        // below.
        return companyId.equals(compareModel.getCompanyId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return companyId == null ? 0 : companyId.hashCode();
    }

    public String getCompanyDomain() {
        return companyDomain;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public String getCompanyName() {
        return companyName;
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
}
