// Stand-in for the anet/accs network library bundled with Umeng Push: holds the application
// context the push SDK was set up with.
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
