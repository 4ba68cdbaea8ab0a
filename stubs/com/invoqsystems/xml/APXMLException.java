/*
 * Stand-in for the com.invoqsystems library's APXMLException, which no registry serves: a small
 * working replacement written from Adapter's calls.
 */
package com.invoqsystems.xml;

/** Thrown when a text cannot be read as an APXML or Classic message. */
public class APXMLException extends Exception {

    public APXMLException(String message) {
        super(message);
    }
}
