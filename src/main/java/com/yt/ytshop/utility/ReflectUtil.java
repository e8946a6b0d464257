/*
 * Loads a class by joining package and class name with a dot: "a.b" and "C" load "a.b.C".
 */
package com.yt.ytshop.utility;

public class ReflectUtil {

	public static Class genClassByName(String pkgName, String className) throws ClassNotFoundException{
		return Class.forName(pkgName + "." + className);
	}
}
