// Stand-in for ksoap2-android's MarshalBase64: lets an envelope write byte[] values as base64 text.
// Written for this project, not the library's code.
package org.ksoap2.serialization;

public class MarshalBase64 {
    /**
     * This stub only sets a flag, while the library registers a base64Binary mapping for byte[].
     */
    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
