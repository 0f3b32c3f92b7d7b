/*
 * Groups a type code with a list of TeamBean and a list of CourseBean.
 */
package com.sytenia.bonedict.ui.team.bean;

import java.util.List;

public class TeamContentBean {

    public int type;
    public List<TeamBean> teamList;
    public List<CourseBean> courseList;

}
