/*
 * Carries one promoted app as strings: name, icon URL, banner URL, package, description, size,
 * rating, download count and version. The constructor sets them and the getters read them back.
 * ReminderReceiver fills only the first five and passes empty strings for the rest.
 */
package com.pelronex.bricksbrakerquest;

public class AdModel {
    public String appName = "";
    public String appIconUrl = "";
    public String appDesc = "";
    public String appBanner = "";
    /**
     * getRandom compares this package against installed apps, and getNotification builds a store
     * link from it.
     */
    public String appPkg = "";
    public String appRate = "";
    public String appSize = "";
    public String appDownload = "";
    public String appVer = "";

    /**
     * The parameter order is not the field order: banner comes before package, and description
     * comes after it. Callers must follow this order, as getDataFromDatabase does.
     */
    public AdModel( String appName, String appIconUrl,String appBanner,String appPkg,String appDesc,String appSize,String appRate,String appDownload,String appVer) {
        this.appName = appName;
        this.appIconUrl = appIconUrl;
        this.appPkg = appPkg;
        this.appBanner = appBanner;
        this.appDesc = appDesc;
        this.appSize = appSize;
        this.appRate = appRate;
        this.appDownload = appDownload;
        this.appVer = appVer;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg(){
        return appPkg;
    }

    public String getAppBanner(){
        return appBanner;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppIconUrl(){
        return appIconUrl;
    }

    public String getAppRate(){
        return appRate;
    }

    public String getAppSize(){
        return appSize;
    }


}
