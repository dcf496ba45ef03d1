// Stand-in for the app-update service: the description of a newer app version.
package com.hb.update.net.model;

import java.io.Serializable;

public class UpdateResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String versionName;
    private String description;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
