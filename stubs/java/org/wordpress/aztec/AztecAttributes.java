/*
 * Stand-in for Aztec's AztecAttributes (org.wordpress.aztec; the library is not served here): the
 * HTML attributes of an element, settable by name.
 */
package org.wordpress.aztec;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class AztecAttributes extends AttributesImpl {
    public AztecAttributes() {
    }

    AztecAttributes(Attributes attributes) {
        super(attributes);
    }

    public void setValue(String name, String value) {
        int index = getIndex(name);
        if (index >= 0) {
            setValue(index, value);
        } else {
            addAttribute("", name, name, "string", value);
        }
    }

    public boolean hasAttribute(String name) {
        return getIndex(name) >= 0;
    }

    public boolean isNotEmpty() {
        return getLength() > 0;
    }
}
