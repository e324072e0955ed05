// Stands in for com.mob.MobSDK (Mob's ShareSDK core, not served). Sharing goes through the system share sheet
// (cn.sharesdk.onekeyshare.OnekeyShare), which needs no app key, so there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
