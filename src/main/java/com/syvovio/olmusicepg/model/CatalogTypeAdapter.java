/*
 * Concrete catalog type whose values are set only by its constructors, with no setters, so each
 * instance stays as built.
 */
package com.syvovio.olmusicepg.model;

public class CatalogTypeAdapter extends CatalogDataAdapter {
	private String typename = null;      //name of type 
	private int typeid = -1;             //id of type 
	/**
	 * No constructor or method changes typestyle or subclassnum, so every instance reports style 1
	 * and zero subtypes.
	 */
	private int typestyle = 1;
	private int subclassnum = 0;         //number of subtype
	private String imgURL = null;

	/**
	 * Keeps only filepathurl, as the type name; the other arguments are not stored, so the id
	 * stays -1 and the image URL null.
	 */
	public CatalogTypeAdapter(int fileid, String filepathurl,int filesize,int filetype)
	{
		this.typename = filepathurl;
	}

	public CatalogTypeAdapter(String typename)
	{
		this.typename = typename;
	}

	public CatalogTypeAdapter(String typename, int typeid, String imgURL)
	{
		this.typename = typename;
		this.typeid = typeid;
		this.imgURL = imgURL;
	}


	public String getTypeName() {
		return this.typename;
	}

	public int getTypeID() {
		return this.typeid;
	}

	public String getImgURL(){
		return this.imgURL;
	}

	@Override
	public int getSubclassnum() {
		return this.subclassnum;
	}

	@Override
	public int getTypeStyle() {
		return this.typestyle;
	}
}
