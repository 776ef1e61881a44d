/*
 * Maps the command names sent from a phone to the BaseMobile2TV subclasses that model them. The
 * static block registers the known command classes once, when the class loads. Each name comes
 * from the class's ToTVCmd annotation, so a class without one is skipped silently. getCmdClass
 * looks up a class by name, and getCmdName does the reverse lookup by scanning the map.
 */
package rallera.bean.totv;

import java.util.HashMap;

public class ToTVCmdManager {

    /**
     * Keys are annotation values, compared exactly and case-sensitively, so "nextSong" and
     * "NextSong" would be different commands. registerCmdClass is public, so entries can also be
     * added after static init.
     */
    private static HashMap<String, Class<?>> CmdMap = new HashMap<String, Class<?>>();

    static {
        registerCmdClass(Online.class);
        registerCmdClass(FastLogin.class);
        registerCmdClass(State.class);
        registerCmdClass(AddSong.class);
        registerCmdClass(AddSongNotPlay.class);
        registerCmdClass(DelSong.class);
        registerCmdClass(MultiDelSong.class);
        registerCmdClass(Appreciate.class);
        registerCmdClass(MoveSong.class);
        registerCmdClass(MoveSongByResourceno.class);
        registerCmdClass(StartPlay.class);
        registerCmdClass(RandomList.class);
        registerCmdClass(Next.class);
        registerCmdClass(Save.class);
        registerCmdClass(NextSaving.class);
        registerCmdClass(PlaySongDirectly.class);
        registerCmdClass(Retry.class);
        registerCmdClass(SaveCover.class);
        registerCmdClass(OpenDanmu.class);
        registerCmdClass(CloseDanmu.class);
        registerCmdClass(Pause.class);
        registerCmdClass(ISing.class);
        registerCmdClass(SeekBack.class);
        registerCmdClass(SeekForward.class);
        registerCmdClass(VolDown.class);
        registerCmdClass(VolUp.class);
        registerCmdClass(SetVol.class);
        registerCmdClass(OpenScore.class);
        registerCmdClass(CloseScore.class);
        registerCmdClass(Echo.class);
        registerCmdClass(MicVolUp.class);
        registerCmdClass(MicVolDown.class);
        registerCmdClass(SetMicVol.class);
        registerCmdClass(Original.class);
        registerCmdClass(SoundConsole.class);
        registerCmdClass(ReverbDown.class);
        registerCmdClass(ReverbUp.class);
        registerCmdClass(Replay.class);
        registerCmdClass(PreSong.class);
        registerCmdClass(NextSong.class);
        registerCmdClass(PlayWithIndex.class);
        registerCmdClass(PlayWithResourceNo.class);
        registerCmdClass(UpItemWithResourceNO.class);
    }

    public static void registerCmdClass(Class<? extends BaseMobile2TV> clazz) {
        ToTVCmd anno = clazz.getAnnotation(ToTVCmd.class);
        if (anno != null){
            // A later class with the same name replaces the earlier one, because put overwrites.
            CmdMap.put(anno.value(), clazz);
        }
    }

    public static String getCmdName(Class<? extends BaseMobile2TV> clazz) {
        // Scans every entry linearly and compares values, returning the first name mapped to
        // clazz, or an empty name when the class is unregistered or has no annotation.
        for (String name : CmdMap.keySet()) {
            if (clazz.equals(CmdMap.get(name))) {
                return name;
            }
        }
        return "";
    }

    public static Class<?> getCmdClass(String name) {
        // Returns null for any name that was never registered.
        return CmdMap.get(name);
    }
}
