package com.iflytek.aichang.tv.app;

import android.view.View;
import android.widget.AdapterView;

class ChooseSongActivity$3 implements AdapterView.OnItemSelectedListener {
   ChooseSongActivity activity;

   @Override
   public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n1) {
       activity.pageState.selectedPosition = n;
       // Prefetches once the selection is within about ten items of the last loaded position. For
       // example, with lastIndex 14, position 4 triggers a load because 4 + 10.5 = 14.5 > 14.
       if (activity.pageState.selectedPosition + 10.5 > activity.pageState.lastIndex && !activity.pageState.loading) {
           activity.loadSongs(activity.searchText, activity.pageState.lastIndex + 1);
      }
   }

   @Override
   public void onNothingSelected(final AdapterView<?> adapterView) {
   }
}
