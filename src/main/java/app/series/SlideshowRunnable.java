/*
 * Self-rescheduling tasks on fragment.handler. Type 0 steps fragment.categoryName through the
 * image addresses in seasonList and loads it into the backdrop with Glide, every 10 seconds. Other
 * types animate the scroll container from the top to the first child's height over 8 seconds,
 * repeating every 9 seconds. Each run posts itself again.
 */
package app.series;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Runnables repeated on the series detail screen: type 0 shows the next backdrop image,
 * any other type scrolls the content down.
 */
public final class SlideshowRunnable implements Runnable {
  public final int type;
  public final SeriesDetailFragment fragment;

  public SlideshowRunnable(SeriesDetailFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        if (!fragment.seasonList.isEmpty()) {
          int index = 0;
          try {
            // position of the image shown now, -1 when it is not in the list
            while (true) {
              // Linear search for the current categoryName; null entries are skipped rather than
              // compared.
              if (index >= fragment.seasonList.size()) {
                index = -1;
                break;
              }
              if (fragment.seasonList.get(index) != null
                      && ((String) fragment.seasonList.get(index)).equals(fragment.categoryName)) {
                break;
              }
              index++;
            }
            // Example: three entries with the current one at index 2 give (2 + 1) % 3 = 0,
            // wrapping to the first; a value not in the list also starts over at index 0.
            if (index == -1) {
              fragment.categoryName = (String) fragment.seasonList.get(0);
            } else {
              ArrayList list = fragment.seasonList;
              fragment.categoryName = (String) list.get((index + 1) % list.size());
            }

            Context context = fragment.getContext();
            Glide
                    .get(context)
                    .getRequestManagerRetriever()
                    .get(context)
                    .load(fragment.categoryName)
                    .into(fragment.binding.backdropImage);
          } catch (Exception e) {
            // Failures such as a non-String entry or a failed Glide load are only printed, and the
            // task still reposts itself below.
            e.printStackTrace();
          }
        }

        // Posted outside the empty check, so the task keeps running while seasonList is empty.
        fragment.handler.postDelayed(this, 10000L);
        break;
      default:
        ViewGroup group = fragment.binding.scrollContainer;

        // Each run starts again from scrollY 0; reposting after 9 seconds leaves about 1 second at
        // the bottom after the 8-second animation.
        ObjectAnimator iconSlideAnimator = ObjectAnimator.ofInt(
                group,
                "scrollY",
                new int[] { 0, group.getChildAt(0).getHeight() }
        );
        iconSlideAnimator.setDuration(8000L);
        iconSlideAnimator.start();

        fragment.handler.postDelayed(this, 9000L);
    }
  }
}
