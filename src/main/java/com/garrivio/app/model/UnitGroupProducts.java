/*
 * Serializable holder that pairs a unit name with its products, kept as one flat list and also in
 * two grouped forms: a string-keyed map of product lists and an ordered list of product lists.
 */
package com.garrivio.app.model;

import com.garrivio.lib.widget.SimpleSerializableArrayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述:将商品按照 单位 楼层 排列序号 分类，最多可分为3级
 */
public class UnitGroupProducts implements Serializable {
	private String Unit;

	private List<Product> Products;

	private SimpleSerializableArrayMap<String, List<Product>> floorGroup;

	private List<List<Product>> rowGroup;

	/**
	 * Starts all three collections empty so callers can add to them at once without null checks;
	 * Unit stays null until setUnit is called.
	 */
	public UnitGroupProducts() {
		Products = new ArrayList<Product>();
		floorGroup = new SimpleSerializableArrayMap<String, List<Product>>();
		rowGroup = new ArrayList<List<Product>>();
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public List<Product> getProducts() {
		return Products;
	}

	/**
	 * Stores the given list itself in place of the one built in the constructor, so passing null
	 * makes getProducts return null.
	 */
	public void setProducts(List<Product> products) {
		Products = products;
	}

	public SimpleSerializableArrayMap<String, List<Product>> getFloorGroup() {
		return floorGroup;
	}

	public void setFloorGroup(SimpleSerializableArrayMap<String, List<Product>> floorGroup) {
		this.floorGroup = floorGroup;
	}

	public List<List<Product>> getRowGroup() {
		return rowGroup;
	}

	public void setRowGroup(List<List<Product>> rowGroup) {
		this.rowGroup = rowGroup;
	}

}
