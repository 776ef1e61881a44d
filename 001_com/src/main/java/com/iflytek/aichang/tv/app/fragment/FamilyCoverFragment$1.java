package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.AdapterView;

class FamilyCoverFragment$1 implements AdapterView.OnItemSelectedListener {
    final FamilyCoverFragment fragment;

    FamilyCoverFragment$1(FamilyCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reloads when the selection is within the last five items. With 10 items this starts at
        // position 6 (6+5=11>10).
        if (position + 5 > fragment.coverAdapter.getCount()) {
            fragment.updateCoverVisibility();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
