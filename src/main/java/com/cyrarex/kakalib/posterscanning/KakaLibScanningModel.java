package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A matched poster: its card, picture id, title and controls. When shouldUnzipFromJson is set the
 * fields are still to be read from json.
 */
public class KakaLibScanningModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean shouldUnzipFromJson;
    public String json;
    public int cardNumber;
    public String imgId;
    public String title;
    public ArrayList<KakaLibScanningActionModel> actionList;
}
