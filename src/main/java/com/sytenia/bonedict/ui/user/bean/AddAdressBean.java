package com.sytenia.bonedict.ui.user.bean;

import com.sytenia.bonedict.app.BaseBean;

/**
 * Reply of /SD/score/updateScoreAddress when a gift address is saved: data is the saved address's
 * id, which AddAddressActivity hands back (extra "address", AddAddressSus) for claiming a prize. code 1
 * means success.
 */
public class AddAdressBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
