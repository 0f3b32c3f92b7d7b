package com.sytenia.bonedict.ui.rehabilitation;

public class CreateRehabilitationPlanActivity extends com.sytenia.bonedict.BaseActivity {
}
