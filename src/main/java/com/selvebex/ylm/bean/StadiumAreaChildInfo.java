/*
 * Mutable holder that pairs an areaName string with a list of child entries, read and written
 * through plain getters and setters.
 */
package com.selvebex.ylm.bean;

import java.util.List;

public class StadiumAreaChildInfo {

        /**
         * Raw List, so its element type is not fixed here and readers must cast each item they
         * take out.
         */
        private List areaChild;
        private String areaName;

              public List getAreaChild() {
                         return areaChild;
                 }

             public void setAreaChild(List areaChild) {
                        this.areaChild = areaChild;
                 }

             public String getAreaName() {
                        return areaName;
                 }

            public void setAreaName(String areaName) {
                      this.areaName = areaName;
                 }

}
