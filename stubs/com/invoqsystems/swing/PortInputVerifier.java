/*
 * Stand-in for the com.invoqsystems library's PortInputVerifier, which no registry serves: a small
 * working replacement written from Adapter's calls.
 */
package com.invoqsystems.swing;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Passes a whole number from 1 to 65535; anything else becomes the default when focus leaves. */
public class PortInputVerifier extends InputVerifier {

    private final int defaultPort;

    public PortInputVerifier(int defaultPort) {
        this.defaultPort = defaultPort;
    }

    public boolean verify(JComponent input) {
        try {
            int port = Integer.parseInt(((JTextComponent) input).getText());
            return port >= 1 && port <= 65535;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    public boolean shouldYieldFocus(JComponent input) {
        if (!verify(input)) {
            ((JTextComponent) input).setText(Integer.toString(defaultPort));
        }
        return true;
    }
}
