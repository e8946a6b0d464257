package com.yt.ytshop.utility;

public class ReflectUtil {

	/**
	 * Joins package and simple name with a dot; the class must be visible to the caller's class
	 * loader.
	 */
	public static Class genClassByName(String pkgName, String className) throws ClassNotFoundException{
		Class newClass;
		newClass = Class.forName(pkgName + "." + className);
		return newClass;
	}
}
