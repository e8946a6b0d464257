/*
 * Turns a string map into JSON text with org.json, and holds a private helper that reads a JSON
 * object's top-level keys back into a string map.
 */
package com.yt.ytshop.utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertUtil {

	@SuppressWarnings("unused")
	private ConvertUtil(){/* cannot be instantiated */}
	
	/**
	 * Walks the object's top-level keys; the result is a HashMap, so its order need not match the
	 * JSON text.
	 */
	@SuppressWarnings("unused")
	private Map<String, String> json2map(String jsonVals) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonVals); 
		Iterator<?> keys = jsonObject.keys();
		Map<String,String> map = new HashMap<String,String>();
		while( keys.hasNext() ){  
			String key = keys.next().toString();  
			String val = jsonObject.getString(key);  
			map.put(key, val);
		}  
		return map;
	}

	/**
	 * Keys and values are escaped by JSONObject, unlike the hand-built JSON in ListUtil.
	 */
	public static String map2json(Map<String, String> map){
		return new JSONObject(map).toString();
	}

}
