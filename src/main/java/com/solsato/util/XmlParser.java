/*
 * Runs a SAX parse of an XML string or stream into the caller's handler. It returns true on
 * success and false after printing the stack trace of any failure. Both overloads first try to
 * switch off external general and parameter entities. A parser that rejects those features is
 * still used, with its default settings.
 */
package com.solsato.util;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser {

    public static boolean parse(String content, DefaultHandler handler) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        //禁止解析外部实体
        try {
            // setFeature can throw for a feature the parser does not support; the empty catch lets
            // parsing go on in that case.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
        try {
            SAXParser saxParser = spf.newSAXParser();
            // The handler receives the results through its callbacks; the return value only says
            // whether parsing finished without an exception.
            saxParser.parse(new InputSource(new StringReader(content)), handler);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean parse(InputStream content, DefaultHandler handler) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        //禁止解析外部实体
        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
        try {
            SAXParser saxParser = spf.newSAXParser();
            // The stream is not closed here, so the caller keeps ownership of it.
            saxParser.parse(new InputSource(content), handler);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
