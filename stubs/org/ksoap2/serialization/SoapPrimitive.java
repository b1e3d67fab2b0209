// Stand-in for ksoap2-android's SoapPrimitive: a text value from a response; toString() is the text.
// Written for this project, not the library's code.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
