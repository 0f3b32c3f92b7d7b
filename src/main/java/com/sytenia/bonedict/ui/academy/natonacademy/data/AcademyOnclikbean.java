/*
 * Serializable pair of college gid and level strings with plain getters and setters, so both
 * values survive Java serialization.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.io.Serializable;

public class AcademyOnclikbean implements Serializable{
        private String collegeGid;
        private String level;


        public String getCollegeGid() {
            return collegeGid;
        }

        public void setCollegeGid(String collegeGid) {
            this.collegeGid = collegeGid;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
