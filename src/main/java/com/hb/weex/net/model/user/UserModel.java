/*
 * Holds a user's profile as a serializable bean: account and login names, contact details, area,
 * unit, post, job and title data, and a nested CompanyModel. Every String getter turns a null
 * field into an empty string and stores it, so after the first read that field is no longer null.
 * getCompanyInfo differs: when none is set it returns a new CompanyModel without storing it. The
 * int fields sex and isCompletionInfo have no such handling and read as 0 until set.
 */
package com.hb.weex.net.model.user;

import java.io.Serializable;

/**
 * 用户实体
 */
public class UserModel implements Serializable {
    /**
     * The empty string stays in the field after this read, so a copy serialized afterwards carries
     * an empty string instead of null.
     */
    public String getAccount() {
        if (account == null) {
            account = "";
        }
        return account;
    }
    public String getAccountName() {
        if (accountName == null) {
            accountName = "";
        }
        return accountName;
    }
    public String getAddress() {
        if (address == null) {
            address = "";
        }
        return address;
    }
    public String getAreaCode() {
        if (areaCode == null) {
            areaCode = "";
        }
        return areaCode;
    }
    public String getAreaName() {
        if (areaName == null) {
            areaName = "";
        }
        return areaName;
    }
    public CompanyModel getCompanyInfo() {
        // The new CompanyModel is not assigned to companyInfo, so each call returns a different
        // instance and changes made through it are lost. Use setCompanyInfo to attach one. Such
        // placeholders all have an empty companyId and so compare equal to each other.
        if (companyInfo == null) {
            return new CompanyModel();
        }
        return companyInfo;
    }
    public String getDepartment() {
        if (department == null) {
            department = "";
        }
        return department;
    }
    public String getDisplayPhotoUrl() {
        if (displayPhotoUrl == null) {
            displayPhotoUrl = "";
        }
        return displayPhotoUrl;
    }
    public String getEducationCerNo() {
        if (educationCerNo == null) {
            educationCerNo = "";
        }
        return educationCerNo;
    }
    public String getEmail() {
        if (email == null) {
            email = "";
        }
        return email;
    }
    public String getIdentityCardNo() {
        if (identityCardNo == null) {
            identityCardNo = "";
        }
        return identityCardNo;
    }
    /**
     * This is a primitive field, so no empty-string default applies. An unset value reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    public int getIsCompletionInfo() {
        return isCompletionInfo;
    }
    public String getJob() {
        if (job == null) {
            job = "";
        }
        return job;
    }
    public String getJobTitle() {
        if (jobTitle == null) {
            jobTitle = "";
        }
        return jobTitle;
    }
    public String getLoginAccount() {
        if (loginAccount == null) {
            loginAccount = "";
        }
        return loginAccount;
    }
    public String getMakingName() {
        if (makingName == null) {
            makingName = "";
        }
        return makingName;
    }
    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }
    public String getPhoneNumber() {
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        return phoneNumber;
    }
    public String getPostCode() {
        if (postCode == null) {
            postCode = "";
        }
        return postCode;
    }
    public String getPostId() {
        if (postId == null) {
            postId = "";
        }
        return postId;
    }
    public String getPostName() {
        if (postName == null) {
            postName = "";
        }
        return postName;
    }
    /**
     * An unset field reads as 0, which is the code the field comment gives for male.
     */
    public int getSex() {
        return sex;
    }
    public String getTeachnicalGrade() {
        if (teachnicalGrade == null) {
            teachnicalGrade = "";
        }
        return teachnicalGrade;
    }
    public String getTelNumber() {
        if (telNumber == null) {
            telNumber = "";
        }
        return telNumber;
    }
    public String getUnit() {
        if (unit == null) {
            unit = "";
        }
        return unit;
    }
    /**
     * With the capital ID, the property derived from these accessors is unitID, separate from unit
     * and unitName.
     */
    public String getUnitID() {
        if (unitID == null) {
            unitID = "";
        }
        return unitID;
    }
    public String getUnitName() {
        if (unitName == null) {
            unitName = "";
        }
        return unitName;
    }
    /**
     * An unset id reads as an empty string, so a check for a missing user must test for emptiness
     * rather than null.
     */
    public String getUserId() {
        if (userId == null) {
            userId = "";
        }
        return userId;
    }
    public String getUserName() {
        if (userName == null) {
            userName = "";
        }
        return userName;
    }

    /**
     * Setters store the argument as given, null included. The matching getter turns a stored null
     * into an empty string on its next read.
     */
    public void setAccount(String account) {
        this.account = account;
    }
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    /**
     * Passing null here makes getCompanyInfo fall back to a fresh, unstored CompanyModel on each
     * call.
     */
    public void setCompanyInfo(CompanyModel companyInfo) {
        this.companyInfo = companyInfo;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public void setDisplayPhotoUrl(String displayPhotoUrl) {
        this.displayPhotoUrl = displayPhotoUrl;
    }
    public void setEducationCerNo(String educationCerNo) {
        this.educationCerNo = educationCerNo;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
    }
    /**
     * Stores any int; nothing limits the value to a flag range.
     */
    public void setIsCompletionInfo(int isCompletionInfo) {
        this.isCompletionInfo = isCompletionInfo;
    }
    public void setJob(String job) {
        this.job = job;
    }
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }
    public void setMakingName(String makingName) {
        this.makingName = makingName;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
    public void setPostId(String postId) {
        this.postId = postId;
    }
    public void setPostName(String postName) {
        this.postName = postName;
    }
    /**
     * Stores any int without checking it against the two codes in the field comment.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }
    public void setTeachnicalGrade(String teachnicalGrade) {
        this.teachnicalGrade = teachnicalGrade;
    }
    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String account; //Account
    private String accountName; //账户名称
    private String address; //地址
    private String areaCode;    //地域编码
    private String areaName;    //地域名称
    /**
     * This is the only reference field that its getter never fills in, so a null here stays null
     * in the object.
     */
    private CompanyModel companyInfo;   //公司信息
    private String department; //部门
    private String displayPhotoUrl; //头像地址
    private String educationCerNo;  //教育证号
    private String email;   //邮箱
    private String identityCardNo;  //身份证号码
    private int isCompletionInfo;   //是否完善信息
    private String job; //职位
    private String jobTitle;    //职称
    private String loginAccount;    //登录账号
    private String makingName;    //职称制定单位
    private String name;   //姓名
    private String phoneNumber; //手机号
    private String postCode;    //岗位编号
    private String postId;  //岗位Id
    private String postName;    //岗位名称
    private int sex;   //0表示男，1表示女
    private String teachnicalGrade;
    private String telNumber;   //电话
    private String unit;    //单位
    private String unitID;  //行政单位id
    private String unitName;    //行政单位
    private String userId;  //用户ID
    private String userName;    //用户名称
}
