package common;

import java.util.function.Predicate;

import tordetra.tv.models.CategoryModel;
import tv.player.ui.BasePlayerFragment;

/** Category filters. Kind 3: the live page lists the live categories the user has not hidden. */
public final class CategoryFilter implements Predicate<Object> {
    public final int kind;
    public final Object owner;

    public CategoryFilter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean test(Object item) {
        switch (kind) {
            case 3:
                return !((BasePlayerFragment<?>) owner).settingsStore.getHiddenLiveCategories().contains(((CategoryModel) item).getId());
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
