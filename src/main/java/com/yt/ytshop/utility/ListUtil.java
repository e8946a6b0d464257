/*
 * Converts lists of key/value pairs to and from query-string text and JSON object text. Keys and
 * values are joined as given, with no escaping, and KVP2List decodes only the two sequences "%26"
 * and "%3d" back to "&" and "=".
 */
package com.yt.ytshop.utility;

import android.util.Log;

import com.yt.ytshop.entity.KeyValPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListUtil {

	/**
	 * "a=1&b=2" gives [(a,1),(b,2)]. A part with no "=" gives a one-element array, so the read of
	 * index 1 throws. Text after a second "=" in a part is dropped.
	 */
	public static List<KeyValPair> KVP2List(String params) {
		List<KeyValPair> list = new LinkedList<KeyValPair>();
		String[] param_ary = params.split("&");
		for (int i = 0; i < param_ary.length; i++) {
			// The limit -1 keeps an empty value: "k=" gives "k" and "".
			String[] tmp_ary = param_ary[i].split("=", -1);
			tmp_ary[0] = rpParams(tmp_ary[0]);
			tmp_ary[1] = rpParams(tmp_ary[1]);

			list.add(new KeyValPair(tmp_ary[0], tmp_ary[1]));
		}
		return list;
	}

	public static String list2json(List<KeyValPair> list) {
		// Null or empty input gives null, not "{}".
		if ( null == list || 0 == list.size() )return null;

		String json = "{";
		for (int i = 0; i < list.size(); i++) {
			json += "\"" + list.get(i).getKey() + "\":";
			json += "\"" + list.get(i).getVal() + "\",";
		}
		// Removes the comma after the last pair, e.g. {"a":"1","b":"2",  becomes {"a":"1","b":"2"
		// before the closing brace.
		json = json.substring(0, json.length()-1);
		json += "}";
		return json;
	}

	private static String rpParams(String str) {
		// Matching is case-sensitive, so "%3D" is left as it is.
		return str.replace("%26", "&").replace("%3d", "=");
	}

	public static String list2KVP(List<KeyValPair> list) {
		if ( null == list || 0 == list.size() )return null;

		String ret_str = "";

		for (int i = 0; i < list.size(); i++) {
			ret_str += "&" + list.get(i).getKey() + "=" + list.get(i).getVal();
		}
		// Drops the leading "&" that the loop puts before the first pair, e.g. "&a=1&b=2" becomes
		// "a=1&b=2".
		ret_str = ret_str.substring(1, ret_str.length());

		return ret_str;
	}
	public static List<KeyValPair> json2List(String json) throws JSONException {
		List<KeyValPair> list = new ArrayList<KeyValPair>();
		JSONObject jsonObj = new JSONObject(json);
		Iterator<String> it = jsonObj.keys(); 
		while(it.hasNext()){
			String key = it.next();
			// toString turns any value into text, so a nested object or array becomes its JSON
			// text and a number becomes its digits.
			String val = jsonObj.get(key).toString();
			list.add(new KeyValPair(key, val));
			Log.e("kvp", key + ":" + val + "\n");
		}
		return list;
	}
}
