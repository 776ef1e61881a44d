/*
 * Loads six arrays of sing-result strings, one per score band named in the resource ids (from 0-20
 * up to 91-100), plus one Random, all into public fields.
 */
package com.iflytek.aichang.tv.helper;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;

import java.util.Random;

public class SingResultHelper {

    public String[] results0To20;
    public String[] results21To40;
    public String[] results41To60;
    public String[] results61To75;
    public String[] results76To89;
    public String[]  results91To100;

    public Random random;

    public static SingResultHelper instance;

    public SingResultHelper(){
        // Reads through MainApplication.getInstance(), so the application must already exist
        // before construction. Every construction rereads all six arrays.
        results0To20=MainApplication.getInstance().getResources().getStringArray(R.array.sing_result_0_20);

        results21To40=MainApplication.getInstance().getResources().getStringArray(R.array.sing_result_21_40);

        results41To60=MainApplication.getInstance().getResources().getStringArray(R.array.sing_result_41_60);

        results61To75=MainApplication.getInstance().getResources().getStringArray(R.array.sing_result_61_75);

        results76To89=MainApplication.getInstance().getResources().getStringArray(R.array.sing_result_76_89);

        results91To100=MainApplication.getInstance().getResources().getStringArray(R.array.sing_result_91_100);

        random=new Random();
    }
}
