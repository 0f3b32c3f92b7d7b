package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One control on a scanned poster's result page: what it does (actionStr "type:content", split
 * into actionType and actionContent), where it sits (x, y), its pictures and timing.
 */
public class KakaLibScanningActionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int cycle;
    public long time;
    public long delay;
    public int x;
    public int y;
    public ArrayList<String> picUriList;
    public String actionStr;
    public String actionType;
    public String actionContent;
    public int titleColor;
}
