/*
 * XML helpers. list2xml writes key-value pairs as child elements of an <xml> root, and xml_decode
 * reads such a flat document back into a map. XML2NodeList parses a string with DOM and returns
 * the root's descendants with one tag name; XMLCleaned2NodeList first strips whitespace between
 * tags. getXMLByUrl fetches a stream through ServerConnection.
 */
package com.yt.ytshop.utility;

import android.content.Context;
import android.util.Xml;

import com.yt.ytshop.entity.KeyValPair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLUtil {
	/**
	 * dependency
	 * get xml inputStream: ServerConnection.java
	 * */
	
	private Context context = null;
	
	XmlPullParser xpp = null;
	
	public XMLUtil(Context context){
		this.context = context;
		this.xpp = Xml.newPullParser();
	}
	
	public Map<String, Object> readXML(InputStream xml_is){
		try { 
 
            xpp.setInput(xml_is, "utf-8"); 
 
            int eventType = xpp.getEventType(); 
            while (eventType != XmlPullParser.END_DOCUMENT) { 
                switch (eventType) { 
                case XmlPullParser.START_TAG: 
                	xpp.getAttributeCount();
                	break;
                default:
                	break;
                }
                eventType = xpp.next(); 
            } 
            
           
        } catch (XmlPullParserException e) { 
            e.printStackTrace(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
		
		return null;
	}
	
	
	/**
	 * request an XML stream from the given url
	 * @throws IOException 
	 * */
	public InputStream getXMLByUrl(String requestUrl) throws IOException{
		return new ServerConnection(this.context).getInputStreamFromUrl(requestUrl);
	}
	
	public static Map<String, String> xml_decode(String content){
		Map<String, String> xml = new HashMap<String, String>();
		XmlPullParser xml_parser = Xml.newPullParser();
		try{
			xml_parser.setInput(new StringReader(content));
			int event = xml_parser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT){
				// getName is null outside tags, for example on the start-document event, but only
				// start tags use it.
				String node_name = xml_parser.getName();
				
				switch (event){
					case XmlPullParser.START_TAG:
						// The root element is skipped so only its children become entries.
						// nextText leaves the parser on the end tag; a child element makes it
						// throw, so the call returns null. A repeated tag keeps its last value,
						// e.g. "<xml><a>1</a><b>2</b></xml>" gives {a=1, b=2}.
						if(!"xml".equals(node_name)){
							xml.put(node_name, xml_parser.nextText());
						}
						break;
				}
				event = xml_parser.next();
			}
			return xml;
			
		}catch (XmlPullParserException e){
			e.printStackTrace();
			xml = null;
		} catch (IOException e) {
			e.printStackTrace();
			xml = null;
		} 
		return xml;
	}
	
	
	public static String list2xml(List<KeyValPair> list){
		StringBuilder xml_request = new StringBuilder();
		xml_request.append("<xml>");
		// Keys and values are appended as they are: pairs (a, 1) and (b, 2) give
		// "<xml><a>1</a><b>2</b></xml>", and an empty list gives "<xml></xml>".
		for(int i = 0; i < list.size(); ++i){
			xml_request.append("<" + list.get(i).getKey() + ">");
			xml_request.append(list.get(i).getVal());
			xml_request.append("</" + list.get(i).getKey()+ ">");
		}
		xml_request.append("</xml>");
		return xml_request.toString();
	}
	
	
	/**
	 * Strips all whitespace outside the tags before parsing, which also removes spaces inside text
	 * values, e.g. "a b" becomes "ab"; names and attributes inside the tags stay apart.
	 */
	public static NodeList XMLCleaned2NodeList(String orgXML, String NodeName) throws SAXException, IOException, ParserConfigurationException {
		String CleanedXML = StringClean(orgXML);
		return XML2NodeList(CleanedXML, NodeName);
	}
	
	public static NodeList XML2NodeList(String orgXML, String NodeName) throws SAXException, IOException, ParserConfigurationException {
		
		DocumentBuilderFactory factory  =  DocumentBuilderFactory.newInstance();           
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder  =  factory.newDocumentBuilder();           
        Document document  =  builder.parse( new ByteArrayInputStream(orgXML.getBytes()));           
        
        Element root  =  document.getDocumentElement();           
        
        // Searching from the root returns matching descendants in document order, not the root
        // itself, and an empty list when none match.
        return root.getElementsByTagName(NodeName);
	}
	
	private static String StringClean(String orgXML){
		// Null input comes back as null.
		if (orgXML == null){
			return null;
		}
		
		// Carriage returns are dropped and newlines and tabs become spaces, so the regex below
		// only handles spaces; "<a>x" plus a newline and " y</a>" turns into "<a>x  y</a>" and
		// then "<a>xy</a>".
		orgXML = orgXML.replace("\r", "");
		orgXML = orgXML.replace("\n", " ");
		orgXML = orgXML.replace("\t", " ");
		// A space is dropped only where the next "<" (or the end) comes before any ">".
		orgXML = orgXML.replaceAll(" (?=[^<>]*(<|$))", "");
		
		return orgXML;
	}
	
	
}
