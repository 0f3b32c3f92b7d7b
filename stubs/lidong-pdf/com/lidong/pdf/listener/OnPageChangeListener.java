// Stand-in for lidong android_pdf: told when the shown page changes.
package com.lidong.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
