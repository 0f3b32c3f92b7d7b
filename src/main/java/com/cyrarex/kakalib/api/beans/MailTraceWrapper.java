/*
 * Holds the waybill search answer: the parcel number and its trace list, newest first. Only the
 * traces can be read back through a getter; the number appears only in toString.
 */
package com.cyrarex.kakalib.api.beans;

import com.cyrarex.kakalib.express.ExpressResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the express (waybill) search: the traces of the parcel, newest first.
 */
public class MailTraceWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mailNo;
    /**
     * An ArrayList rather than a List, since the field type is set by the setter and getter; it
     * may be null if the answer has no traces.
     */
    private ArrayList<ExpressResult> traces;

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public ArrayList<ExpressResult> getTraces() {
        return traces;
    }

    public void setTraces(ArrayList<ExpressResult> traces) {
        this.traces = traces;
    }

    @Override
    public String toString() {
        return "MailTraceWrapper{mailNo=" + mailNo + ", traces=" + traces + "}";
    }
}
