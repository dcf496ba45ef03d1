/*
 * ActiveAndroid table row for a recently used account. It holds the user and company ids, the
 * login account and stored password, the project domain and profile fields. Each annotated field
 * maps to the column of the same name in T_ACCOUNT, and rows are saved and loaded through the
 * Model base class. MyApplication lists this class when it initialises ActiveAndroid.
 */
package com.hb.weex.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 数据库账户类：最近登录的账户.
 */
@Table(name = "T_ACCOUNT")
public class DBAccount extends Model
{
    // 用户ID
    @Column(name = "userId")
    private String userId;

    // 公司ID
    @Column(name = "companyId")
    private String companyId;

    // 登录账号
    @Column(name = "account")
    private String account;

    // 密码（加密保存）
    @Column(name = "password")
    private String password;

    // 项目域名
    @Column(name = "projectUrl")
    private String projectUrl;

    // 项目区域名称
    @Column(name = "projectAreaName")
    private String projectAreaName;

    // 手机号
    @Column(name = "phoneNumber")
    private String phoneNumber;

    // 头像地址
    @Column(name = "headImgUrl")
    private String headImgUrl;

    // 姓名
    @Column(name = "username")
    private String username;

    // 邮箱
    @Column(name = "email")
    private String email;

    // 地区编码
    @Column(name = "areaCode")
    private String areaCode;

    // 地区名称
    @Column(name = "areaName")
    private String areaName;

    // 单位
    @Column(name = "unit")
    private String unit;

    // 单位ID
    @Column(name = "unitId")
    private String unitId;

    // 部门
    @Column(name = "department")
    private String department;

    // 职务
    @Column(name = "job")
    private String job;

    /**
     * On a new row every field starts null until it is set or loaded from the table.
     */
    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * Stores the value exactly as given, so any encryption must be applied before this call.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getProjectUrl()
    {
        return projectUrl;
    }

    /**
     * Holds the project domain saved with the account, in whatever form the caller passes.
     */
    public void setProjectUrl(String projectUrl)
    {
        this.projectUrl = projectUrl;
    }

    public String getProjectAreaName()
    {
        return projectAreaName;
    }

    public void setProjectAreaName(String projectAreaName)
    {
        this.projectAreaName = projectAreaName;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getHeadImgUrl()
    {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl)
    {
        this.headImgUrl = headImgUrl;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getAreaCode()
    {
        return areaCode;
    }

    public void setAreaCode(String areaCode)
    {
        this.areaCode = areaCode;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    /**
     * unitId is a separate column from unit, so each must be set on its own.
     */
    public String getUnitId()
    {
        return unitId;
    }

    public void setUnitId(String unitId)
    {
        this.unitId = unitId;
    }

    /**
     * department and job have getters only, and companyId has no accessor at all. These columns
     * get values only when ActiveAndroid loads a row.
     */
    public String getDepartment()
    {
        return department;
    }

    public String getJob()
    {
        return job;
    }
}
