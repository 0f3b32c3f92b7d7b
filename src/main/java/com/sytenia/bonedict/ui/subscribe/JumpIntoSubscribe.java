/*
 * Opens UnSubscribeColumnContentNewActivity from the given context, passing the column gid and the
 * purchase flag as extras.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Context;
import android.content.Intent;

public class JumpIntoSubscribe {

    public static void jump(Context context, boolean purchase, String gid) {
        Intent intent = new Intent(context, UnSubscribeColumnContentNewActivity.class);
        intent.putExtra("purchase", purchase);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }
}
