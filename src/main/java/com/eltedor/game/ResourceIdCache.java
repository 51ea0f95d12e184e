/*
 * Maps resource names to integer ids by reading the public static fields of the app's generated R
 * inner classes through reflection, and answers lookups by a numeric type code. loadResourceIds
 * must run on an instance before getResourceId can return anything other than -1, since the maps
 * start empty. It fills only the drawable, layout, string, style and id maps, so codes 6 to 11
 * always yield -1. The maps are static and shared by every caller.
 */
package com.eltedor.game;

import com.android.tiger.MyApplication;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResourceIdCache {
	/**
	 * Keys are field names and values are boxed ids; the maps are raw types, so the casts below
	 * are unchecked.
	 */
	private static HashMap drawableIds = new HashMap();
	private static HashMap layoutIds = new HashMap();
	private static HashMap stringIds = new HashMap();
	private static HashMap styleIds = new HashMap();
	private static HashMap viewIds = new HashMap();
	private static HashMap arrayIds = new HashMap();
	private static HashMap colorIds = new HashMap();
	private static HashMap dimenIds = new HashMap();
	private static HashMap menuIds = new HashMap();
	private static HashMap attrIds = new HashMap();
	private static HashMap boolIds = new HashMap();

	/**
	 * 按类型查找已缓存的资源 id (1 drawable, 2 layout, 3 string, 4 style, 5 id)，找不到时返回 -1
	 */
	public static int getResourceId(int rtype, String idstring) {
		// A missing name gives null, and unboxing null throws NullPointerException, which is
		// caught as -1. For example, getResourceId(2, "no_such") returns -1.
		switch (rtype) {
		case 1:
			try {
				return ((Integer) drawableIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 2:
			try {
				return ((Integer) layoutIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 3:
			try {
				return ((Integer) stringIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 4:
			try {
				return ((Integer) styleIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 5:
			try {
				return ((Integer) viewIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 6:
			try {
				return ((Integer) arrayIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 7:
			try {
				return ((Integer) colorIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 8:
			try {
				return ((Integer) dimenIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 9:
			try {
				return ((Integer) menuIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 10:
			try {
				return ((Integer) attrIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}
		case 11:
			try {
				return ((Integer) boolIds.get(idstring)).intValue();
			} catch (Throwable ex) {
				return -1;
			}

		}
		// Codes outside 1 to 11 fall through to -1.
		return -1;
	}

	public void loadResourceIds() {
		try {
			// Clearing first means a reload drops names that are no longer present.
			drawableIds.clear();
			layoutIds.clear();
			stringIds.clear();
			styleIds.clear();
			viewIds.clear();
			arrayIds.clear();
			colorIds.clear();
			dimenIds.clear();
			menuIds.clear();
			attrIds.clear();
			boolIds.clear();
			// R classes are looked up under the application's package, so a package p yields
			// classes such as p.R$layout.
			String packageName = MyApplication.getContext().getPackageName();
			// If any of these classes is missing, ClassNotFoundException skips to the outer catch
			// and every map stays empty.
			Class drawableClazz = Class.forName(packageName + ".R$drawable");
			Class layoutClazz = Class.forName(packageName + ".R$layout");
			Class stringClazz = Class.forName(packageName + ".R$string");
			Class styleClazz = Class.forName(packageName + ".R$style");
			Class viewClazz = Class.forName(packageName + ".R$id");
			for (Field f : drawableClazz.getFields()) {
				try {
					String name = f.getName();
					// The fields are static, so getInt ignores the object passed to it.
					int id = f.getInt(f);
					drawableIds.put(name, Integer.valueOf(id));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			for (Field f : layoutClazz.getFields()) {
				try {
					String name = f.getName();
					int id = f.getInt(f);
					layoutIds.put(name, Integer.valueOf(id));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			for (Field f : stringClazz.getFields()) {
				try {
					String name = f.getName();
					int id = f.getInt(f);
					stringIds.put(name, Integer.valueOf(id));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			for (Field f : styleClazz.getFields()) {
				try {
					String name = f.getName();
					int id = f.getInt(f);
					styleIds.put(name, Integer.valueOf(id));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			for (Field f : viewClazz.getFields()) {
				try {
					String name = f.getName();
					int id = f.getInt(f);
					viewIds.put(name, Integer.valueOf(id));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
		}
	}
}
