/*
 * Builds a menu tree from an XML resource: Menu elements become CascadingMenu nodes and Item
 * elements become MenuItem entries, each reading its values through the MenuItem styleable.
 * Parsing walks the pull parser once and keeps a stack of open menus. A Menu nested in an Item
 * becomes that item's submenu, and closing the Menu returns to the parent. Each menu indexes its
 * own items by id, while the menu that ran the parse also indexes every submenu by id for
 * findMenuItemById.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.syvovio.olmusicepg.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CascadingMenu {
	private static final String TAG = "CascadingMenu";
	private static final String TAG_MENU = "Menu";
	private static final String TAG_ITEM = "Item";
	public String text;
	public int id;
	public List<MenuItem> items = new ArrayList<MenuItem>();

	/**
	 * Direct items of this menu, keyed by id. A later item with the same id replaces the earlier
	 * one here, but both stay in items.
	 */
	private SparseArray<MenuItem> itemsMap = new SparseArray<MenuItem>();

	/**
	 * Filled only on the menu that ran the parse, with submenus at every depth keyed by their own
	 * id.
	 */
	private SparseArray<CascadingMenu> menusMap = new SparseArray<CascadingMenu>();

	public CascadingMenu() {

	}

	/**
	 * Parse errors are logged and swallowed inside loadCascadingMenu, so the menu keeps whatever
	 * was read before the error.
	 */
	public CascadingMenu(Context ctx, int xmlLayoutResId) {
		this();
		Resources res = ctx.getResources();
		XmlResourceParser xml = res.getXml(xmlLayoutResId);
		loadCascadingMenu(res, xml);
		xml.close();
	}

	public CascadingMenu(Resources res, XmlResourceParser xml) {
		this();
		retriveAttr(res, xml);
	}

	/**
	 * Index 0 is the id, or -1 when absent, and index 1 is the text; the TypedArray is recycled
	 * afterwards.
	 */
	private void retriveAttr(Resources res, XmlResourceParser xml) {
		TypedArray ta = res.obtainAttributes(Xml.asAttributeSet(xml),
				R.styleable.MenuItem);
		id = ta.getResourceId(0, -1);
		text = ta.getString(1);
		ta.recycle();
	}

	private void loadCascadingMenu(Resources res, XmlResourceParser xml) {
		try {
			CascadingMenu currMenu = this;
			MenuItem currItem = null;
			boolean hasInItem = false;
			boolean hasInMenu = false;
			Stack<CascadingMenu> preMenu = new Stack<CascadingMenu>();
			preMenu.push(currMenu);
			while (true) {
				int type = xml.next();
				if (type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (type == XmlPullParser.START_TAG) {
					String tag = xml.getName();
					if (TAG_ITEM.equals(tag)) {
						hasInItem = true;
						currItem = createItemFromXml(res, currMenu, xml);
						currMenu.items.add(currItem);
						currMenu.itemsMap.put(currItem.id, currItem);
					} else if (TAG_MENU.equals(tag)) {
						hasInMenu = true;
						// A Menu tag outside any Item is the root element, so its attributes fill
						// this menu instead of creating a new one.
						if (hasInItem) {
							// A nested Menu becomes the current menu for the items that follow and
							// is linked to the open Item as its submenu.
							currMenu = createMenuFromXml(res, xml);
							preMenu.push(currMenu);
							if (currItem != null) {
								currItem.submenu = currMenu;
								// menusMap here belongs to the parsing menu, not to currMenu,
								// which is why only the root holds the submenu index.
								menusMap.put(currItem.submenu.id,
										currItem.submenu);
							}
						} else {
							retriveAttr(res, xml);
						}
					}
				} else if (type == XmlPullParser.END_TAG) {
					// Closing an Item re-arms hasInMenu, and closing a Menu pops one menu level,
					// so a nested submenu returns to its parent.
					if (TAG_ITEM.equals(xml.getName())) {
						hasInItem = false;
						currItem = null;
						if (currMenu != null) {
							hasInMenu = true;
						}
					} else if (TAG_MENU.equals(xml.getName())) {
						hasInMenu = false;
						currMenu = null;

						if (preMenu.size() > 0) {
							// Pops the closed menu so the one below becomes current; closing the
							// root leaves currMenu null.
							preMenu.pop();

							if (preMenu.size() > 0) {
								currMenu = preMenu.peek();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Parse error:" + e);
			e.printStackTrace();
		}
	}

	private CascadingMenu createMenuFromXml(Resources res, XmlResourceParser xml) {
		return new CascadingMenu(res, xml);
	}

	private MenuItem createItemFromXml(Resources res, CascadingMenu menu,
			XmlResourceParser xml) {
		return new MenuItem(res, menu, xml);
	}

	public static class MenuItem {
		public int id;
		public String text;
		public Drawable icon;
		public Drawable icon1;
		public boolean visible;
		public boolean enabled;
		public boolean selected;
		public Object data;
		public CascadingMenu menu;
		public CascadingMenu submenu;

		public MenuItem() {

		}

		public MenuItem(CascadingMenu menu) {
			this.menu = menu;
		}

		public MenuItem(Resources res, CascadingMenu menu, XmlResourceParser xml) {
			this(menu);
			retriveAttr(res, xml);
		}

		private void retriveAttr(Resources res, XmlResourceParser xml) {
			TypedArray ta = res.obtainAttributes(Xml.asAttributeSet(xml),
					R.styleable.MenuItem);
			// Items with no id attribute get -1, so they all share that key in itemsMap.
			id = ta.getResourceId(0, -1);
			text = ta.getString(1);
			icon = ta.getDrawable(2);
			icon1 = ta.getDrawable(3);
			// Visible and enabled default to true when the attribute is absent.
			visible = ta.getBoolean(4, true);
			enabled = ta.getBoolean(5, true);
			ta.recycle();
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean hasSubmenu() {
			return submenu != null;
		}

		/**
		 * Creates the submenu on first use and reparents the item to it. addItem puts the item in
		 * items only, so findMenuItemById does not find it.
		 */
		public void addSubItem(MenuItem item) {
			if (submenu == null) {
				submenu = new CascadingMenu();
			}

			item.menu = submenu;

			submenu.addItem(item);
		}

		/**
		 * Returns null when there is no submenu; an out-of-range position throws from List.get.
		 */
		public MenuItem getSubItem(int subItemPosition) {
			MenuItem item = null;
			if (submenu != null) {
				item = submenu.items.get(subItemPosition);
			}
			return item;
		}

		public int getSubMenuItemsCount() {
			int count = 0;
			if (submenu != null && submenu.items != null) {
				count = submenu.items.size();
			}
			return count;
		}
	}

	/**
	 * menuId must be the id of a submenu registered while this menu was parsing; otherwise the
	 * result is null.
	 */
	public MenuItem findMenuItemById(int menuId, int itemId) {
		MenuItem item = null;
		CascadingMenu menu = menusMap.get(menuId);
		if (menu != null) {
			item = menu.findMenuItemById(itemId);
		}

		return item;
	}

	public MenuItem findMenuItemById(int id) {
		return itemsMap.get(id);
	}

	public MenuItem getMenuItem(int pos) {
		return items.get(pos);
	}

	/**
	 * menuPos must be a valid index into items; the result is null only when that item has no
	 * submenu.
	 */
	public MenuItem getMenuItem(int menuPos, int itemPos) {
		MenuItem item = null;
		CascadingMenu menu = items.get(menuPos).submenu;
		if (menu != null) {
			item = menu.items.get(itemPos);
		}
		return item;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}
}
