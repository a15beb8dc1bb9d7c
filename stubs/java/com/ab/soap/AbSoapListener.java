// Stand-in for AndBase's AbSoapListener (not served by any registry): the outcome of one
// AbSoapClient call, delivered on the main thread: the reply's body element, a SOAP Fault, or a
// transport/parse failure.
package com.ab.soap;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public abstract class AbSoapListener {

    public abstract void onSuccess(int statusCode, SoapObject object);

    public abstract void onFailure(int statusCode, String content, Throwable error);

    public abstract void onFailure(int statusCode, SoapFault fault);
}
