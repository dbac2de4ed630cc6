/*
 * Self-rescheduling task on the owning fragment's handler. Kind 0 swaps the backdrop to the next
 * URL in the fragment's list every 10 seconds. Any other kind scrolls the container from top to
 * bottom over 8 seconds and repeats every 9 seconds.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.Context;

public final class BackdropCarousel implements Runnable {
    public final int kind;
    public final MovieInfoFragment owner;

    public BackdropCarousel(MovieInfoFragment movieInfoFragment, int kind) {
        this.kind = kind;
        this.owner = movieInfoFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    MovieInfoFragment movieInfoFragment = this.owner;
                    if (!movieInfoFragment.unusedList.isEmpty()) {
                        try {
                            // Finds the URL shown now; null entries never match it.
                            int found = -1;
                            int index = 0;
                            while (true) {
                                if (index >= movieInfoFragment.unusedList.size()) {
                                    break;
                                } else if (movieInfoFragment.unusedList.get(index) != null && ((String) movieInfoFragment.unusedList.get(index)).equals(movieInfoFragment.unusedText)) {
                                    found = index;
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            if (found == -1) {
                                movieInfoFragment.unusedText = (String) movieInfoFragment.unusedList.get(0);
                            } else {
                                // The next URL wraps around: with 3 URLs and the current one at
                                // index 2, (2+1)%3 gives 0. If the current URL is not in the list,
                                // the first one is shown.
                                movieInfoFragment.unusedText = (String) movieInfoFragment.unusedList.get((found + 1) % movieInfoFragment.unusedList.size());
                            }
                            Context context = movieInfoFragment.requireContext();
                            com.bumptech.glide.Glide.with(context).load(movieInfoFragment.unusedText).into(movieInfoFragment.binding.backdropImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reposted even when the list is empty, so the task keeps checking every 10
                    // seconds.
                    movieInfoFragment.handler.postDelayed(this, 10000);
                    return;
                }
            default:
                {
                    MovieInfoFragment movieInfoFragment = this.owner;
                    // Each run starts again from scrollY 0 and ends at the height of the first
                    // child, leaving a 1-second pause before the next run.
                    ObjectAnimator.ofInt(movieInfoFragment.binding.scrollContainer, "scrollY", new int[]{0, movieInfoFragment.binding.scrollContainer.getChildAt(0).getHeight()}).setDuration(8000).start();
                    movieInfoFragment.handler.postDelayed(this, 9000);
                    return;
                }
        }
    }
}
