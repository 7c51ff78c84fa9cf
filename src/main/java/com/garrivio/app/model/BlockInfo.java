/*
 * Serializable holder for an estate's general layout plan: sales phone, plan id, plan image name
 * with its height and width, site and company codes, and a list of Block entries. Every method is
 * a plain read or write of one field.
 */
package com.garrivio.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼栋信息类
 */
public class BlockInfo implements Serializable {

    private String SalesPhoneNumber;
    /**
     * ImageHeight and ImageWidth are ints, so an unset size reads as 0; a caller that divides by
     * them or scales from them must handle that case.
     */
    private int ImageHeight;
    private int ImageWidth;
    private Integer GeneralLayoutPlanID;
    private String LayoutPlanImageName;
    private Integer SiteCode;
    private Integer CompanyCode;
    /**
     * Blocks starts as an empty ArrayList, so getBlocks is non-null until setBlocks replaces it.
     * The getter returns this same list, so adding to it changes this object, and setBlocks(null)
     * brings back null.
     */
    private List<Block> Blocks = new ArrayList<Block>();

    public String getSalesPhoneNumber() {
        return SalesPhoneNumber;
    }

    public void setSalesPhoneNumber(String salesPhoneNumber) {
        this.SalesPhoneNumber = salesPhoneNumber;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public Integer getGeneralLayoutPlanID() {
        return GeneralLayoutPlanID;
    }

    public void setGeneralLayoutPlanID(Integer generalLayoutPlanID) {
        GeneralLayoutPlanID = generalLayoutPlanID;
    }

    public String getLayoutPlanImageName() {
        return LayoutPlanImageName;
    }

    public void setLayoutPlanImageName(String layoutPlanImageName) {
        LayoutPlanImageName = layoutPlanImageName;
    }

    public Integer getSiteCode() {
        return SiteCode;
    }

    public void setSiteCode(Integer siteCode) {
        SiteCode = siteCode;
    }

    public Integer getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(Integer companyCode) {
        CompanyCode = companyCode;
    }

    public List<Block> getBlocks() {
        return Blocks;
    }

    public void setBlocks(List<Block> blocks) {
        Blocks = blocks;
    }

}
