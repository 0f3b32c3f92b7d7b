// Stand-in for lidong android_pdf: told when the document has loaded (with its page count).
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
