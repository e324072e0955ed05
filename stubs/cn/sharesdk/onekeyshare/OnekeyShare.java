// Stands in for cn.sharesdk.onekeyshare.OnekeyShare (Mob ShareSDK's OnekeyShare, not served): show(context) hands the
// share to the system share sheet (Intent.ACTION_SEND through Intent.createChooser).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title, text, url;

    /** The system share sheet hands the share to the chosen app as it is; there is no SSO to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // A plain-text share has no slot for these (ShareSDK gives them to image, QZone and Renren shares; the callers
    // give the title link as the url too).
    public void setTitleUrl(String titleUrl) {
    }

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
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
