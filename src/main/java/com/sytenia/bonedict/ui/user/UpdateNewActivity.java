/*
 * Shows a fixed release-notes screen: it sets the title, fills app_version with the installed
 * version name, and puts a hard-coded, numbered description of six features into introTextView.
 */
package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.AndTools;

public class UpdateNewActivity extends BaseActivity {
    private TextView introTextView;
    private TextView appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        setTitleText("更新说明");
        introTextView = (TextView) findViewById(R.id.introTextView);
        appVersion = (TextView) findViewById(R.id.app_version);
        // Any error while reading the version is only printed, so app_version keeps its layout
        // text and the intro text still loads.
        try {
            String versionName = AndTools.getVerName(this);
            appVersion.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text is built from literal lines joined with line breaks, and the leading spaces
        // indent each paragraph under its numbered heading.
        introTextView.setText("1、讲骨堂 \n" +
                "      频道，是一个连接全国骨科同道的平台。在这里，您可以分享手术技巧，交流疑难病例，学术不再受时间和空间的限制。多名骨科大腕莅临骨今中外开设频道，与大家分享最新、最精的学术心得，参与大家的讨论。 \n" +
                " 2、康复 \n" +
                "     “住院时间短，回家不会练”，想必这是您每天都在遭遇的事情。现在，借助骨今中外康复功能，您的患者在家中也能得到专业的指导；如果患者购置了我们的可穿戴康复产品“NEO-GAIT”，您可以实时查看患者的康复状态，康复过程全程把握，康复不足及时纠正。 \n" +
                " 3、患者对话 \n" +
                "     告诉患者电话或微信，不定时被打扰；患者发短信说病情，想不起来是谁。\n" +
                "现在，这些苦恼都能解决了，在骨今中外里添加患者，方便时与患者对话，将工作与生活分开。对话内容基于详细的患者资料，边聊天边查看患者的康复信息。 \n" +
                " 4、我的会议   \n" +
                "      在这里，您能看到近期拟举办的全部会议，包括会议详细日程；您也可以把感兴趣的会议放到自己的收藏中，随时随地查看；您还可以将会议分享给骨科朋友，只需要两秒钟时间。 \n" +
                " 5、我的病例 \n" +
                "      在这里，您可以将手术中拍摄的珍贵资料迅速归纳，也还可以将患者病情演进的点滴快速记录。借助病例夹，您就随身携带了患者的关键资料，学术交流，从此简单。\n" +
                " 6、骨科文献 \n" +
                "     骨科文章很多，但精华极少。我们愿做您的挑选工，将骨科中最优质的内容呈现给您。并将优质文章进行了归类汇总，方便您阅读。");

    }

}
