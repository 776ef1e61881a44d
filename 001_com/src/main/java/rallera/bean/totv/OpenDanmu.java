/*
 * Marks the open_danmu command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("open_danmu")
public class OpenDanmu extends BaseMobile2TV {
}
