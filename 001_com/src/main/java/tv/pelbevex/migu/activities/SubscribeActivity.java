/*
 * Opens SubscribeFragment with the audio item, album title and product categories taken from the
 * intent. Without an audio item, it instead shows a message that the song cannot be ordered for
 * now, and closes.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.newappui.fragment.SubscribeFragment;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.ProductCategoryEntry;

public class SubscribeActivity extends BaseActivity {


    private SubscribeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioAlbumEntry.Audio audio = (AudioAlbumEntry.Audio) getIntent().getSerializableExtra("extra_audio");
        // The title and categories are not checked. Either may be null and is passed as is to the
        // fragment.
        String album_title = getIntent().getStringExtra("extra_album_title");
        ProductCategoryEntry mProductCategories = (ProductCategoryEntry) getIntent().getParcelableExtra("extra_product_categories");
        if (audio != null) {
            fragment = SubscribeFragment.newInstance(album_title,audio, mProductCategories);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.FragmentContent, fragment);
            transaction.commitAllowingStateLoss();
        } else {
            Utils.showMessage(this, "该歌曲暂不提供订购服务", true);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
