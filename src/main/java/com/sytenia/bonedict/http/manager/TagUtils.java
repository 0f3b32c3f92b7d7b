package com.sytenia.bonedict.http.manager;

/**
 * Script run in a web page after it loads inside the app: it hides the page's own app-download
 * bar and top bar, which duplicate the app's title bar.
 */
public class TagUtils {

    public static String getJs(String url) {
        return "javascript:(function(){"
                + "var ids=['header','download','downloadBar'];"
                + "for(var i=0;i<ids.length;i++){var e=document.getElementById(ids[i]);if(e){e.style.display='none';}}"
                + "var cs=document.getElementsByClassName('download-bar');"
                + "for(var j=0;j<cs.length;j++){cs[j].style.display='none';}"
                + "})()";
    }
}
