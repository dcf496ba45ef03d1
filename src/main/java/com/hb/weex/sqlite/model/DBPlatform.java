/*
 * ActiveAndroid row for table T_PLATFORM describing one company: a numeric companyId, its name,
 * and six string IDs (orgId, prmId, plmId, pvmId, unitId, subPrmId). PlatformDao looks up, deletes
 * and replaces rows by companyId, and treats the highest-Id row as the last visited company. The
 * accessors read and write the fields directly, with no null handling.
 */
package com.hb.weex.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 数据库公司类.
 */
@Table(name = "T_PLATFORM")
public class DBPlatform extends Model
{
    // 公司id
    @Column(name = "companyId")
    private long companyId;
    // 公司name
    @Column(name = "company")
    private String company;

    /**
     * Each column name equals its field name, so query strings can use the Java names.
     */
    @Column(name = "orgId")
    private String orgId;

    @Column(name = "prmId")
    private String prmId;

    @Column(name = "plmId")
    private String plmId;

    @Column(name = "pvmId")
    private String pvmId;

    @Column(name = "unitId")
    private String unitId;

    @Column(name = "subPrmId")
    private String subPrmId;

    public String getCompany()
    {
        return company;
    }

    /**
     * This is a primitive long, so an unset company ID reads as 0, not null.
     */
    public long getCompanyId()
    {
        return companyId;
    }

    public String getOrgId()
    {
        return orgId;
    }

    public String getPlmId()
    {
        return plmId;
    }

    public String getPrmId()
    {
        return prmId;
    }

    public String getPvmId()
    {
        return pvmId;
    }

    public String getSubPrmId()
    {
        return subPrmId;
    }

    public String getUnitId()
    {
        return unitId;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setCompanyId(long companyId)
    {
        this.companyId = companyId;
    }

    public void setOrgId(String orgId)
    {
        this.orgId = orgId;
    }

    public void setPlmId(String plmId)
    {
        this.plmId = plmId;
    }

    public void setPrmId(String prmId)
    {
        this.prmId = prmId;
    }

    public void setPvmId(String pvmId)
    {
        this.pvmId = pvmId;
    }

    public void setSubPrmId(String subPrmId)
    {
        this.subPrmId = subPrmId;
    }

    public void setUnitId(String unitId)
    {
        this.unitId = unitId;
    }


}
