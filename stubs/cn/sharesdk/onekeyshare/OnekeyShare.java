// Stands in for cn.sharesdk.onekeyshare.OnekeyShare (Mob ShareSDK's OnekeyShare, not served): show(context) hands the
// share to the system share sheet (Intent.ACTION_SEND through Intent.createChooser).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {
    private String title, titleUrl, text, url;

    /** The system share sheet hands the share to the chosen app as it is; there is no SSO to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // A plain-text share has no slot for these (ShareSDK gives them to image, QZone and Renren shares).
    public void setImageUrl(String imageUrl) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** Shares the title as subject, and the text followed by the link. */
    public void show(Context context) {
        String link = TextUtils.isEmpty(url) ? titleUrl : url;
        String body = TextUtils.isEmpty(link) ? text : TextUtils.isEmpty(text) ? link : text + "\n" + link;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
