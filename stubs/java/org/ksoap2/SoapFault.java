// Stand-in for kSOAP2's SoapFault (not served by any registry): the Fault element of a SOAP 1.1
// reply, as parsed by com.ab.soap.AbSoapClient.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** Text content of the fault's detail element, or null. */
    public String detail;

    public SoapFault() {
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
