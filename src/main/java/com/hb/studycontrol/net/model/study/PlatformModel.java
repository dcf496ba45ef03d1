/*
 * Holds platform and organisation identifiers plus two domain settings as a mutable bean. Most
 * getters replace a null field with a default and store that default back into the field, so
 * reading a property changes its state. Id getters default to "-1", while the data project and
 * data platform version ids default to "". The two domain getters also rewrite non-empty values
 * before returning them. Setters store values without checks, and setting null makes the next read
 * supply the default again.
 */
package com.hb.studycontrol.net.model.study;

public class PlatformModel {

	private String dataProjectId ;
	private String dataPlatformVersionId ;
	private String prmId ;//项目id
	private String subPrmId ;
	private String orgId ;
	private String unitId ;
	private String pvmId ;//岗位版本id
	private String plmId ;//岗位id

	private String doorChainDomainVideo;//防盗链域名-用于视频播放
	/**
	 * Stays 5 until the setter is called, and the setter accepts any int, including zero or a
	 * negative number.
	 */
	private int doorChainDomianExpireTime = 5; //防盗链过期时间

	private String generateCerPicDomain;//生成证书图片域名

	/**
	 * Unlike the other id getters, a null value here becomes "", not "-1", and is stored.
	 */
	public String getDataPlatformVersionId() {
		if(dataPlatformVersionId == null){
			dataPlatformVersionId = "";
		}
		return dataPlatformVersionId;
	}

	/**
	 * The "-1" default is written into the field, so later reads return the same "-1" without
	 * going through the null branch.
	 */
	public String getPrmId() {
		if(prmId == null){
			prmId = "-1";
		}
		return prmId;
	}

	public String getSubPrmId() {
		if(subPrmId == null){
			subPrmId = "-1";
		}
		return subPrmId;
	}

	public String getOrgId() {
		if(orgId == null){
			orgId = "-1";
		}
		return orgId;
	}

	public String getPvmId() {
		if(pvmId == null){
			pvmId = "-1";
		}
		return pvmId;
	}

	public String getPlmId() {
		if(plmId == null){
			plmId = "-1";
		}
		return plmId;
	}

	public String getUnitId() {
		if(unitId == null){
			unitId = "-1";
		}
		return unitId;
	}

	/**
	 * Defaults to "" like the data platform version id, so callers can tell "unset" apart from the
	 * "-1" used by the other ids.
	 */
	public String getDataProjectId() {
		if(dataProjectId == null){
			dataProjectId = "";
		}
		return dataProjectId;
	}

	public String getDoorChainDomainVideo() {
		if(doorChainDomainVideo == null){
			doorChainDomainVideo = "";
		}
		if(doorChainDomainVideo.equals("")){
			return doorChainDomainVideo;
		}else{
			return doorChainDomainVideo.replace("https://","");
		}
	}

	/**
	 * This is a plain read with no default logic, because the field is a primitive initialised to
	 * 5.
	 */
	public int getDoorChainDomianExpireTime() {
		return doorChainDomianExpireTime;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setDoorChainDomianExpireTime(int doorChainDomianExpireTime) {
		this.doorChainDomianExpireTime = doorChainDomianExpireTime;
	}

	public void setDoorChainDomainVideo(String doorChainDomainVideo) {
		this.doorChainDomainVideo = doorChainDomainVideo;
	}

	public void setDataProjectId(String dataProjectId) {
		this.dataProjectId = dataProjectId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setDataPlatformVersionId(String dataPlatformVersionId) {
		this.dataPlatformVersionId = dataPlatformVersionId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public void setSubPrmId(String subPrmId) {
		this.subPrmId = subPrmId;
	}

	public void setPlmId(String plmId) {
		this.plmId = plmId;
	}

	public void setPvmId(String pvmId) {
		this.pvmId = pvmId;
	}

	public String getGenerateCerPicDomain() {
		// A null value is stored as "" on first read. An empty value is returned as is. Otherwise
		// every occurrence of "cooper" is removed.
		if(generateCerPicDomain == null){
			generateCerPicDomain = "";
		}
		if(generateCerPicDomain.equals("")){
			return generateCerPicDomain;
		}else{
			return generateCerPicDomain.replace("cooper","");
		}
	}

	public void setGenerateCerPicDomain(String generateCerPicDomain) {
		this.generateCerPicDomain = generateCerPicDomain;
	}
}
