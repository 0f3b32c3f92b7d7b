/*
 * Every field, including age, sex and dates such as operationtime and visitDate, is a plain String
 * left null until set, and nothing here checks or parses its format.
 */
package com.sytenia.bonedict.model;

/**
 * 创建病例信息
 */

public class CreateCaseInfo {

    public String age;
    public String pid;
    public String diseaseName;
    public String caseNo;
    public String phone;
    public String address;
    public String operationtime;
    public String bedNo;
    public String mark;
    public String operationName;
    public String patientNo;
    public String IDCardNo;
    public String sex;
    public String state;
    public String other;
    public String relativePhone;
    public String name;
    public String postCode;
    public String visitDate;
    public String sick;

}
