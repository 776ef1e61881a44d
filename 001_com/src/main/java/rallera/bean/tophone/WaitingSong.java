/*
 * Type-203 message that wraps a PlaySong queue.
 */
package rallera.bean.tophone;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.PlaySong;
import com.iflytek.aichang.tv.model.SongEntity;

import java.util.ArrayList;
import java.util.List;

public class WaitingSong extends BaseTv2Mobile{

    @Expose
    private PlaySong playsongs;

    public WaitingSong(PlaySong playsongs) {
        super(203);
        this.playsongs = playsongs;
    }

    /**
     * Keeps the order of getResIds and looks up each id with getItem; an empty id list gives an
     * empty list. H5WaitingSong uses this list.
     */
    public List<SongEntity> getSongList() {
        List<Integer> list = playsongs.getResIds();
        List<SongEntity> songs = new ArrayList<SongEntity>();
        for (Integer id : list) {
            songs.add(playsongs.getItem(id));
        }
        return songs;
    }

}
