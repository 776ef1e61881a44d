/*
 * Supplies a looping pager with one fragment per singer category. Each fragment gets its category
 * label from the singer_kind string array at the same index. The current position is only stored
 * here for callers to read back.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.SingerGridFragment;
import com.iflytek.aichang.tv.app.fragment.SingerGridFragment_;
import com.iflytek.aichang.tv.widget.LoopAdapter;

public class SingerGridAdapter extends LoopAdapter {
    private String[] singerKinds;
    private int mCurrentPosition;
    public SingerGridAdapter(FragmentManager fm, Context context) {
        super(fm);
        singerKinds = context.getResources().getStringArray(R.array.singer_kind);
    }
    public void setCurrentPosition(int currentPosition){
        mCurrentPosition = currentPosition;
    }

    @Override
    public Fragment getItem(int position) {
        return SingerGridFragment_.builder().kindString(singerKinds[position]).build();
    }

    @Override
    public int getRealCount() {
        // The page count is fixed, so getItem expects the string array to hold at least four
        // labels.
        return 4;
    }

    public int getCurrentPostion(){
        return mCurrentPosition;
    }
}
