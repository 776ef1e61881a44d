/*
 * Command "nextSong" with no payload; the annotation name alone identifies it.
 */
package rallera.bean.totv;

@ToTVCmd("nextSong")
public class NextSong extends BaseMobile2TV {
}
