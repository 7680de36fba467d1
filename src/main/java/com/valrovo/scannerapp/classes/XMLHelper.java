package com.valrovo.scannerapp.classes;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class XMLHelper {

	/**
	 * Find nodes
	 * @param doc xml document
	 * @param NodeName node name
	 * @return NodeList
	 */
	public static NodeList SelectNodes(Document doc, String NodeName){
		// getElementsByTagName searches all descendants, not just direct children.
		return doc != null ? doc.getElementsByTagName(NodeName) : null;
	}
	
	/**
	 * 
	 * @param doc xml document
	 * @param NodeName node name
	 * @return Node
	 */
	public static Node SelectSingleNode(Document doc, String NodeName){
		NodeList nodes = SelectNodes(doc, NodeName);
		return nodes != null && nodes.getLength() > 0 ? nodes.item(0) : null;
	}
	
	/**
	 * 
	 * @param xml raw xml data
	 * @return w3c Document object represent Xml document. Otherwise null.
	 */
	public static Document GetDocument(String xml){
		// Parse errors of any kind, including null input, return null rather than throwing.
		try{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Refuse external entities where the parser supports it
			try {
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(xml));
            return dBuilder.parse(is);			
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * 
	 * @param elem w3c Element object
	 * @param nodeName name of the node which value need to pick from children nodes of the specified element
	 * @return value of the node name specified nodeName on success else empty string
	 */
	public static String GetSubNodeValue(Element elem, String nodeName){
		// Returns "" for a null element, a missing node, or a node with empty text, so callers
		// cannot tell these apart.
		if (elem != null) {
			NodeList nodes = GetSubNodes(elem, nodeName);				
			if(nodes != null && nodes.getLength() > 0) {
				// Text of the first match in document order, which may be a nested descendant
				// rather than a direct child.
				return nodes.item(0).getTextContent();
			}
		}
		return "";			
	}

	/**
	 * 
	 * @param elem w3c Element object
	 * @param nodeName name of the node which values is to be pick from children nodes of the specified element 
	 * @return list of children having node name as nodeName OTHERWISE null.
	 */
	public static NodeList GetSubNodes(Element elem, String nodeName){
		if (elem != null) {
			NodeList nodes = elem.getElementsByTagName(nodeName);	
			// An empty result becomes null, so callers must null-check instead of testing length.
			return nodes != null && nodes.getLength() > 0 ? nodes : null;
		}
		return null;		
	}	
}
