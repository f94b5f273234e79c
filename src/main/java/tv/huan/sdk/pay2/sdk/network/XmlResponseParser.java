/*
 * Lazily created, synchronized singleton that owns one SAX reader and fills ReflectiveBean objects
 * from XML. The constructor builds the factory, parser and reader, then turns off external
 * entities. parse recreates the reader if it is missing, installs a new BeanXmlHandler for the
 * bean's field names, parses the input and returns the same bean it was given.
 */
package tv.huan.sdk.pay2.sdk.network;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import tv.huan.sdk.pay2.sdk.bean.ReflectiveBean;

public final class XmlResponseParser {
   
	private SAXParserFactory factory;
	private SAXParser parser;
	private XMLReader reader;
	private static XmlResponseParser instance;

	public static synchronized XmlResponseParser getInstance() {
		if (instance == null) {
			instance = new XmlResponseParser();
		}
		return instance;
	}

	private XmlResponseParser() {
		this.factory = SAXParserFactory.newInstance();
		try {
			this.parser = factory.newSAXParser();
			reader = parser.getXMLReader();
			disableExternalEntities(reader);
		} catch (Exception e) {
			// Failures are only printed, which leaves the later fields null for parse to fill in.
			e.printStackTrace();
		}
	}

	// Responses never need external entities; turning them off keeps the reader from loading outside resources
	private static void disableExternalEntities(XMLReader xmlReader) {
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// A reader that does not recognize a feature throws. The error is printed and the
			// reader keeps its default setting.
			e.printStackTrace();
		}
	}

	public final ReflectiveBean parse(InputSource ins, ReflectiveBean bean)
			throws IOException, ParserConfigurationException, SAXException {
		if (factory == null)
			parser = factory.newSAXParser();

		if (reader == null) {
			reader = parser.getXMLReader();
			disableExternalEntities(reader);
		}
		
		final String[] classFields = bean.getClassFields();

		// A new handler is installed on every call, so parsed values go only into the current
		// bean.
		reader.setContentHandler(new BeanXmlHandler(this, classFields, bean));

		reader.parse(ins);
		return bean;
	}
   
}
