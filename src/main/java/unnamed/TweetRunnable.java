/*
 * Builds a tweet from optional text plus a fixed hashtag and opens the tweet-compose web page
 * through the app controller.
 */
package unnamed;

import com.cytezo.app.AppController;

import java.net.URLEncoder;

public final class TweetRunnable implements Runnable {
  final String text;

  public TweetRunnable(String text) {
    this.text = text;
  }

  @Override
  public final void run() {
    StringBuilder sb = new StringBuilder();
    // With null text only the hashtag is sent; "hi" gives "hi #anmin_hizamakura".
    if (this.text != null) {
      sb.append(this.text).append(" ");
    }
    sb.append("#anmin_hizamakura");

    // Fallback if encoding throws: the raw, unencoded hashtag is sent.
    String query = "#anmin_hizamakura";
    try {
      // Spaces become "+" and "#" becomes "%23".
      query = URLEncoder.encode(sb.toString(), "UTF-8");
    } catch (Exception e) {
      // ignore
    }
    AppController.launchUrl("https://twitter.com/intent/tweet?text=" + query);
  }
}
