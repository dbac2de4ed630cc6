package catchup;

import app.pipeline.Sink;
import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.models.EPGChannel;

/**
 * Rows of the guide pages: kind 0 a catch-up channel (a click shows its guide; focus there lets
 * LEFT return to the side menu), 1 a day (focus or click lists its programmes), 2 a programme (a
 * click plays it from the archive).
 */
public final class GuideListener implements Sink {
    public final GuideFragment owner;
    public final int kind;

    public GuideListener(GuideFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void process(Object item, Object position, Boolean clicked) {
        switch (kind) {
            case 0:
                ((CatchUpFragment) owner).onChannelRow((EPGChannel) item, (Integer) position, clicked);
                return;
            case 1:
                owner.showDay((Integer) position);
                break;
            default:
                if (clicked) {
                    owner.play((CatchUpEpg) item);
                }
                break;
        }
        if (owner instanceof CatchUpFragment && ((CatchUpFragment) owner).mainActivity != null) {
            ((CatchUpFragment) owner).mainActivity.menuReturnAllowed = false;
        }
    }
}
