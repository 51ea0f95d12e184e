package com.android.tiger.util;

import java.lang.reflect.Method;

/**
 * The Class SystemProperties.
 */
final public class SystemProperties {
	
	/** The get method. */
	private static Method getMethod = null;

	/**
	 * Gets the property.
	 * 
	 * @param propName
	 *            the prop name
	 * 
	 * @return the property
	 */
	final public static String getProperty(String propName) {
		// Reads android.os.SystemProperties.get by reflection. The Method is looked up once and
		// reused, and any failure returns "".
		String value = "";
		try {
			try {
				if (getMethod == null) {
					Class systemProperties = Class
							.forName("android.os.SystemProperties");
					getMethod = systemProperties.getMethod("get",
							new Class[] { String.class });
				}
				value = (String) getMethod.invoke(null, new Object[] {
						propName });
			} catch (Exception e) {
				value = "";
				e.printStackTrace();
			}
		} catch (Throwable t) {
		}
		return value;
	}
}
