/*
 * Serializable record for one building of an estate: ids, phase, dates, floor, unit and household
 * counts, an activity flag, codes, image coordinates and its house types. Every accessor is a
 * plain read or write except getBlock. getBlock appends the character 栋 to the stored name when
 * the name lacks it, and it leaves the field itself unchanged. Boxed fields such as BlockID,
 * Source and the image positions stay null when unset, while the int counts and ProductQty read 0.
 */
package com.garrivio.app.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.garrivio.lib.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 楼栋信息类
 */
public class Block implements Serializable {
    private Integer BlockID;
    private Integer EstateID;
    private String Block;
    private String Term;// 期数
    private String OpeningDate;
    private String EnterDate;
    private int TotalFloorQuantity;
    private int TotalUnitQuantity;
    private int TotalFamilyQuantity;
    private String LiftFamily;

    private Integer Source;
    /**
     * fastjson reads and writes this field under the JSON key isActive. Because it is a Boolean,
     * it is null rather than false when that key is absent.
     */
    @JSONField(name = "isActive")
    private Boolean IsActive;
    private Integer CompanyCode;
    private Integer SiteCode;
    /**
     * The image coordinates are Integers and stay null when absent, so unboxing them into int
     * throws NullPointerException unless they are checked first.
     */
    private Integer ImageXLocation;// 图片X轴位置
    private Integer ImageYLocation;// 图片Y轴位置
    // 户型Array

    private List<HouseTypeDetail> HouseTypes;
    private int ProductQty;

    public List<HouseTypeDetail> getHouseTypes() {
        return HouseTypes;
    }

    public void setHouseTypes(List<HouseTypeDetail> houseTypes) {
        HouseTypes = houseTypes;
    }

    public int getProductQty() {
        return ProductQty;
    }

    public void setProductQty(int productQty) {
        this.ProductQty = productQty;
    }

    public Integer getBlockID() {
        return BlockID;
    }

    public void setBlockID(Integer blockID) {
        BlockID = blockID;
    }

    public Integer getEstateID() {
        return EstateID;
    }

    public void setEstateID(Integer estateID) {
        EstateID = estateID;
    }

    /**
     * Worked through: a stored name of 3 returns 3栋, and A1 returns A1栋. Names such as 3栋 or 栋A
     * are returned as-is, because contains matches anywhere in the string. A value that
     * StringUtil.isEmpty accepts is returned unchanged without calling contains. The field is
     * never rewritten, so repeated calls never add the suffix twice. A caller that writes the
     * result back through setBlock stores the suffixed form.
     */
    public String getBlock() {
        // 若楼栋名不为空，如果楼栋名不包含‘栋’字，在楼栋名后面添加，否则直接返回楼栋名
        return (!StringUtil.isEmpty(Block) && !Block.contains("栋")) ? Block + "栋" : Block;
    }

    public void setBlock(String block) {
        Block = block;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String term) {
        Term = term;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    public String getEnterDate() {
        return EnterDate;
    }

    public void setEnterDate(String enterDate) {
        EnterDate = enterDate;
    }

    public int getTotalFloorQuantity() {
        return TotalFloorQuantity;
    }

    public void setTotalFloorQuantity(int totalFloorQuantity) {
        TotalFloorQuantity = totalFloorQuantity;
    }

    public int getTotalUnitQuantity() {
        return TotalUnitQuantity;
    }

    public void setTotalUnitQuantity(int totalUnitQuantity) {
        TotalUnitQuantity = totalUnitQuantity;
    }

    public int getTotalFamilyQuantity() {
        return TotalFamilyQuantity;
    }

    public void setTotalFamilyQuantity(int totalFamilyQuantity) {
        TotalFamilyQuantity = totalFamilyQuantity;
    }

    public String getLiftFamily() {
        return LiftFamily;
    }

    public void setLiftFamily(String liftFamily) {
        LiftFamily = liftFamily;
    }

    public Integer getSource() {
        return Source;
    }

    public void setSource(Integer source) {
        Source = source;
    }

    public Boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(Boolean isActive) {
        IsActive = isActive;
    }

    public Integer getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(Integer companyCode) {
        CompanyCode = companyCode;
    }

    public Integer getSiteCode() {
        return SiteCode;
    }

    public void setSiteCode(Integer siteCode) {
        SiteCode = siteCode;
    }

    public Integer getImageXLocation() {
        return ImageXLocation;
    }

    public void setImageXLocation(Integer imageXLocation) {
        ImageXLocation = imageXLocation;
    }

    public Integer getImageYLocation() {
        return ImageYLocation;
    }

    public void setImageYLocation(Integer imageYLocation) {
        ImageYLocation = imageYLocation;
    }

}
