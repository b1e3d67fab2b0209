// Stand-in for ksoap2-android's SoapEnvelope: only the version constant and the body fields this app uses.
// Written for this project, not the library's code.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1 (the only version this app speaks). */
    public static final int VER11 = 110;

    /** The parsed response body: a SoapObject for the first element inside soap:Body. */
    public Object bodyIn;
    /** The request body: the SoapObject set with setOutputSoapObject. */
    public Object bodyOut;

    /**
     * The version is ignored in this stub, while the library stores it and picks its SOAP
     * namespaces from it.
     */
    public SoapEnvelope(int version) {
    }
}
