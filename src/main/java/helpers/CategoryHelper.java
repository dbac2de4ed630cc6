package helpers;

import utils.AppUtils;

/** The movies page's name for AppUtils.movieCategoryName. */
public final class CategoryHelper {
    private CategoryHelper() {
    }

    public static String getCategoryName(String categoryId) {
        return AppUtils.movieCategoryName(categoryId);
    }
}
