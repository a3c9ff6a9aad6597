/*
 * Holds a police station's id and name, both as text, with getters only.
 */
package com.info.bhopaleye.Dto;

public class PoliceStation {

    private String ps_id;
    private String ps_name;

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }
}
