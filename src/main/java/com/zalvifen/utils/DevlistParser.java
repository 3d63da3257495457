/*
 * Parses a device list XML stream with a SAX parser, letting DevlistXmlHandler collect entries as
 * elements arrive, then returns what the handler gathered.
 */
package com.zalvifen.utils;

import com.zalvifen.app.mine.entity.DevlistEntity;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the smart-home device list XML with DevlistXmlHandler.
 */
public class DevlistParser {

	public static List<DevlistEntity> parseDevlist(InputStream in) throws Exception {
		DevlistXmlHandler handler = new DevlistXmlHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		return handler.getDevices();
	}
}
