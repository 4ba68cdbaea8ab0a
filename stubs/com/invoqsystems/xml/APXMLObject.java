/*
 * Stand-in for the com.invoqsystems library's APXMLObject, which no registry serves: a small
 * working replacement written from Adapter's calls.
 */
package com.invoqsystems.xml;

import java.util.ArrayList;
import java.util.Hashtable;

/** A parsed APXML message: method, optional subclass and data tags in the order of the text. */
public class APXMLObject {

    protected String method = "";
    protected String subclass = "";
    protected final ArrayList names = new ArrayList();
    protected final Hashtable data = new Hashtable();

    public String getMethodString() {
        return method;
    }

    /** The subclass, or "" when the message has none. */
    public String getMethodSubclassString() {
        return subclass;
    }

    /** The value of a data tag, or null when the message has no such tag. */
    public String getDataTag(String name) {
        return (String) data.get(name);
    }

    public boolean hasDataTag(String name) {
        return data.containsKey(name);
    }

    public Hashtable getDataTags() {
        return new Hashtable(data);
    }

    /** Indented APXML, one element a line. */
    public String toFormattedString() {
        return "<?xml version=\"1.0\"?>\n" + toXML("  ", "\n");
    }

    /** Replaces the content; a data tag given twice keeps its first place and its last value. */
    protected void set(String method, String subclass, ArrayList names, ArrayList values) {
        this.method = method;
        this.subclass = subclass;
        this.names.clear();
        this.data.clear();
        for (int i = 0; i < names.size(); i++) {
            if (!this.data.containsKey(names.get(i))) {
                this.names.add(names.get(i));
            }
            this.data.put(names.get(i), values.get(i));
        }
    }

    protected String toXML(String indent, String newline) {
        StringBuilder xml = new StringBuilder();
        xml.append("<transaction>").append(newline).append("<header>").append(newline);
        xml.append(indent).append("<method>").append(escape(method)).append("</method>").append(newline);
        if (subclass.length() > 0) {
            xml.append(indent).append("<subclass>").append(escape(subclass)).append("</subclass>").append(newline);
        }
        xml.append("</header>").append(newline).append("<data>").append(newline);
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            xml.append(indent).append('<').append(name).append('>').append(escape((String) data.get(name)))
               .append("</").append(name).append('>').append(newline);
        }
        return xml.append("</data>").append(newline).append("</transaction>").toString();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
