/*
 * Holds an empty static main and an empty instance method taking a Context.
 */
package tv.pelbevex.migu.utils;

import android.content.Context;

public class Test {

    public static void main(String[] args){

    }

    public void test(Context context){

    }
}
