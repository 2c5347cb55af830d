/*
 * Opens a URL with an ACTION_VIEW intent when run.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class ViewUrlRunnable implements Runnable {
  final String url;

  public ViewUrlRunnable(String url) {
    this.url = url;
  }

  @Override
  public final void run() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
    // Uses the Cocos2d-x activity's static context; startActivity throws if no app can handle the
    // URL.
    Cocos2dxActivity.getContext().startActivity(intent);
  }
}
