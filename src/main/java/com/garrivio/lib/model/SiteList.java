/*
 * Serializable bean for one site: its codes, name, linked second-level domain and map coordinates,
 * each behind a plain getter and setter.
 */
package com.garrivio.lib.model;

import java.io.Serializable;

public class SiteList implements Serializable {
    public SiteList() {
    }
    //关联二级域名
    private String SecondDomainName;

    /**
     * Like CompanyCode, an int that reads as 0 until it is set.
     */
    private int SiteCode;
    private int CompanyCode;
    private String SiteName;

    /**
     * Longitude and Latitude default to 0.0, so an unset site reads as coordinates 0,0.
     */
    private double Longitude;
    private double Latitude;
    public String getSecondDomainName() {
        return SecondDomainName;
    }

    /**
     * The parameter is lowercase and the field uppercase, so a bare assignment reaches the field
     * without this.
     */
    public void setSecondDomainName(String secondDomainName) {
        SecondDomainName = secondDomainName;
    }
    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
    public int getSiteCode() {
        return SiteCode;
    }

    /**
     * Here the parameter shadows the field, so this is required. Without it the setter would only
     * assign the parameter to itself.
     */
    public void setSiteCode(int SiteCode) {
        this.SiteCode = SiteCode;
    }

    public int getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(int CompanyCode) {
        this.CompanyCode = CompanyCode;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String SiteName) {
        this.SiteName = SiteName;
    }
}
