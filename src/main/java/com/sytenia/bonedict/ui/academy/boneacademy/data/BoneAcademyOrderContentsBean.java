package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class BoneAcademyOrderContentsBean {
}
