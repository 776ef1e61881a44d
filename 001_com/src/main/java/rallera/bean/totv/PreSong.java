/*
 * Command "preSong" with no payload; the annotation name alone identifies it.
 */
package rallera.bean.totv;

@ToTVCmd("preSong")
public class PreSong extends BaseMobile2TV {

}
