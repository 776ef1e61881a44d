/*
 * Type-203 message carrying the waiting list as a flat list of song entities, resolved once from a
 * WaitingSong at construction.
 */
package rallera.bean.tophone;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.SongEntity;

import java.util.List;

public class H5WaitingSong extends BaseTv2Mobile{

    @Expose
    List<SongEntity> playsongs;
    public H5WaitingSong(WaitingSong waitingSong) {
        super(203);
        this.playsongs = waitingSong.getSongList();
    }

}
