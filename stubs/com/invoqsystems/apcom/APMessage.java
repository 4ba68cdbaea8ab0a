/*
 * Stand-in for the com.invoqsystems library's APMessage, which no registry serves: a small working
 * replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom;

import com.invoqsystems.util.ObjectPool;
import com.invoqsystems.xml.APXMLException;
import com.invoqsystems.xml.APXMLHandler;
import com.invoqsystems.xml.APXMLObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A message read from APXML (text starting with {@code <}) or Classic text (a line
 * {@code method [subclass]}, then one {@code tag=value} line per data tag). Instances come from
 * the pool installed with setAPMessageFactoryPool and go back with recycle().
 */
public class APMessage extends APXMLObject {

    /** What a Classic method, subclass or tag name may be: an XML name without a colon. */
    private static final String NAME = "[A-Za-z_][-A-Za-z0-9_.]*";

    private static ObjectPool handlerPool = null;
    private static ObjectPool messagePool = null;

    public static void setAPXMLHandlerPool(ObjectPool pool) {
        handlerPool = pool;
    }

    public static void setAPMessageFactoryPool(ObjectPool pool) {
        messagePool = pool;
    }

    public static APMessage allocate() {
        return messagePool == null ? new APMessage() : (APMessage) messagePool.checkOut();
    }

    public void recycle() {
        set("", "", new ArrayList(), new ArrayList());
        if (messagePool != null) {
            messagePool.checkIn(this);
        }
    }

    /** Reads text as the message's new content; source names the text's origin in errors. */
    public void init(String text, String source) throws APXMLException {
        String message = text == null ? "" : text.trim();
        if (message.length() == 0) {
            throw new APXMLException(source + ": empty message");
        }
        if (message.startsWith("<")) {
            initXML(message, source);
        } else {
            initClassic(message, source);
        }
    }

    private void initXML(String message, String source) throws APXMLException {
        APXMLHandler handler = handlerPool == null ? new APXMLHandler() : (APXMLHandler) handlerPool.checkOut();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(message)), handler);
            if (handler.getMethod() == null || handler.getMethod().length() == 0) {
                throw new APXMLException(source + ": message has no method");
            }
            set(handler.getMethod(), handler.getSubclass(), handler.getDataNames(), handler.getDataValues());
        } catch (SAXException | IOException | ParserConfigurationException ex) {
            throw new APXMLException(source + ": " + ex.getMessage());
        } finally {
            if (handlerPool != null) {
                handlerPool.checkIn(handler);
            }
        }
    }

    private void initClassic(String message, String source) throws APXMLException {
        String[] lines = message.split("\r?\n");
        String[] command = lines[0].trim().split("\\s+");
        ArrayList names = new ArrayList();
        ArrayList values = new ArrayList();
        if (command.length > 2 || !command[0].matches(NAME) || !command[command.length - 1].matches(NAME)) {
            throw new APXMLException(source + ": first line is not 'method [subclass]': " + lines[0]);
        }
        for (int i = 1; i < lines.length; i++) {
            int equals = lines[i].indexOf('=');
            String name = equals < 0 ? "" : lines[i].substring(0, equals).trim();
            if (lines[i].trim().length() == 0) {
                continue;
            }
            if (!name.matches(NAME)) {
                throw new APXMLException(source + ": line " + (i + 1) + " is not 'tag=value': " + lines[i]);
            }
            names.add(name);
            values.add(lines[i].substring(equals + 1).trim());
        }
        set(command[0], command.length > 1 ? command[1] : "", names, values);
    }

    /** The message as one line of APXML. */
    public String getRebuild() {
        return toXML("", "");
    }

    public String toString() {
        return getRebuild();
    }

    public String getClassicMessage() {
        StringBuilder classic = new StringBuilder(method);
        if (subclass.length() > 0) {
            classic.append(' ').append(subclass);
        }
        for (int i = 0; i < names.size(); i++) {
            classic.append('\n').append(names.get(i)).append('=').append(data.get(names.get(i)));
        }
        return classic.toString();
    }
}
