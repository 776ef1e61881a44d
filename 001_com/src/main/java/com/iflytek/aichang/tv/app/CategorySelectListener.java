/*
 * Reloads the singer fragment when a category is picked in the activity's kind list, and ignores a
 * pick of the index that is already selected.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.adapter.CategoryAdapter;

class CategorySelectListener implements CategoryAdapter.OnCategorySelectListener {
    final MusicSingerActivity activity;

    CategorySelectListener(MusicSingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCategorySelected(int index) {
        if (index != activity.selectedKind) {
            activity.selectedKind = index;
            // selectedKind is updated before loading. Index 0 passes zeros and a third argument of
            // 1. Any other index, for example 3, reads categories.get(3) and passes its genre and
            // region with 0.
            if (index != 0) {
                CategoryAdapter.CategoryItem category = activity.kindAdapter.categories.get(index);
                activity.singerFragment.loadSingers(category.genre, category.region, 0);
                return;
            }
            activity.singerFragment.loadSingers(0, 0, 1);
        }
    }
}
