/*
 * Holds the fields parsed from the version XML, all as strings, for the update threads to read.
 */
package com.obdera.update;

import java.io.Serializable;

public final class VersionInfo implements Serializable {

    private String verName;
    /**
     * Defaults to "0", so a missing tag compares as version 0 when VersionCheckThread converts it
     * with Integer.valueOf.
     */
    private String verCode = "0";
    private String info;
    private String apkPath;
    /**
     * Stays null when the XML has no forceUpdate tag, and AppUpdater.getForceUpdate returns it
     * unchanged.
     */
    private String forceUpdate;

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
