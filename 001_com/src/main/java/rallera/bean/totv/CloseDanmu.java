/*
 * Marks the close_danmu command, which adds no fields to the base.
 */
package rallera.bean.totv;

@ToTVCmd("close_danmu")
public class CloseDanmu extends BaseMobile2TV {
}
