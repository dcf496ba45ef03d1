package com.hb.weex.net.model.video;

import java.io.Serializable;

/**
 * 允许下载对象.<br/>
 * 
 */
public class PlayModel implements Serializable
{
    private String localPath;

    private String md5Url;

    private String typeName;

    private String url;

    public String getLocalPath()
    {
        // Stores the empty string back, so the field stays non-null after the first read.
        if (localPath == null)
        {
            localPath = "";
        }
        return localPath;
    }

    public String getMd5Url()
    {
        if (md5Url == null)
        {
            md5Url = "";
        }
        return md5Url;
    }

    public String getTypeName()
    {
        if (typeName == null)
        {
            typeName = "";
        }
        return typeName;
    }

    public String getUrl()
    {
        return url;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setMd5Url(String md5Url)
    {
        if (md5Url == null)
        {
            md5Url = "";
        }
        this.md5Url = (md5Url.indexOf("http://") < 0 && md5Url.indexOf("https://") < 0) ? "http://" + md5Url : md5Url;
    }



    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }



    public void setUrl(String url)
    {
        if (url == null)
        {
            url = "";
        }
        this.url = (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) ? "http://" + url : url;
    }

}
