/*
 * Abstract read-only description of a catalog type: its name, numeric id, image URL, subtype count
 * and style.
 */
package com.syvovio.olmusicepg.model;

public abstract class CatalogDataAdapter {
	private static final String TAG = "FileAdapter";
	public abstract String getTypeName();
	public abstract int getTypeID();
	public abstract String getImgURL();
	public abstract int getSubclassnum();
	public abstract int getTypeStyle();
}
