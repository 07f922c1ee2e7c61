package com.lannofen.www.entity.resp;

import java.util.ArrayList;

/**
 * A page of the user's addresses; only the list is read.
 */
public class AddressResp {
    private ArrayList<AddressBean> List;

    public ArrayList<AddressBean> getList() {
        return List;
    }
}
