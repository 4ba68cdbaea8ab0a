/*
 * Stand-in for the com.invoqsystems library's APXMLHandler, which no registry serves: a small
 * working replacement written from Adapter's calls.
 */
package com.invoqsystems.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for {@code <transaction><header><method/><subclass/></header><data>…</data>
 * </transaction>}. It collects the method, the subclass and the data tags in document order, and
 * is reset at the start of each document so that a pooled handler can be reused.
 */
public class APXMLHandler extends DefaultHandler {

    private final ArrayList path = new ArrayList();
    private final StringBuilder text = new StringBuilder();
    private String method;
    private String subclass;
    private final ArrayList names = new ArrayList();
    private final ArrayList values = new ArrayList();

    public void startDocument() {
        path.clear();
        method = null;
        subclass = "";
        names.clear();
        values.clear();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (path.isEmpty() && !qName.equals("transaction")) {
            throw new SAXException("root element is <" + qName + ">, not <transaction>");
        }
        path.add(qName);
        text.setLength(0);
    }

    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) {
        String parent = path.size() > 1 ? (String) path.get(path.size() - 2) : "";
        String value = text.toString().trim();
        if (path.size() == 3 && parent.equals("header") && qName.equals("method")) {
            method = value;
        } else if (path.size() == 3 && parent.equals("header") && qName.equals("subclass")) {
            subclass = value;
        } else if (path.size() == 3 && parent.equals("data")) {
            names.add(qName);
            values.add(value);
        }
        path.remove(path.size() - 1);
        text.setLength(0);
    }

    /** The method, or null when the document had none. */
    public String getMethod() {
        return method;
    }

    public String getSubclass() {
        return subclass;
    }

    public ArrayList getDataNames() {
        return names;
    }

    public ArrayList getDataValues() {
        return values;
    }
}
