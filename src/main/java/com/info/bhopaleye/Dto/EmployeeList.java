/*
 * Holds a result string and a list of location-area entries, each a display name paired with a
 * numeric area id; the class carries no employee fields, only these plain getter/setter pairs.
 */
package com.info.bhopaleye.Dto;

import java.util.List;

public class EmployeeList {

    private String Result;
    private List<DTList> DTList;

    public List<DTList> getDTList() {
        return DTList;
    }

    public void setDTList(List<DTList> DTList) {
        this.DTList = DTList;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    /**
     * An area id left unset reads as 0.
     */
    public static class DTList {

        private String locationarea;
        private int locationareaid;

        public String getLocationarea() {
            return locationarea;
        }

        public void setLocationarea(String locationarea) {
            this.locationarea = locationarea;
        }

        public int getLocationareaid() {
            return locationareaid;
        }

        public void setLocationareaid(int locationareaid) {
            this.locationareaid = locationareaid;
        }
    }
}
