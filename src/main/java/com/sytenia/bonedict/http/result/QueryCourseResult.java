/*
 * Reply with a string code, a message and a List of CourseEntity from the discover model package;
 * it has no error field.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.ui.discover.model.CourseEntity;

import java.util.List;

public class QueryCourseResult {

    public String                    code;
    public String                    message;
    public List<CourseEntity> result_data;

}
