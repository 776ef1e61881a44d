/*
 * Holds a shared table of sixteen levels, LV1 to LV16, each mapped to a points range, and computes
 * the ratio of a points value to a level's range width.
 */
package tv.pelbevex.migu.utils;

import java.util.HashMap;
import java.util.Map;

public class User {


    private static User user;

    public static synchronized User getInstance() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public Map  map ;

    public User(){
        setMap();
    }
    public void setMap(){
        map = new HashMap<String,IntLv>();
        map.put("LV1",new IntLv(0,19));
        map.put("LV2",new IntLv(20,49));
        map.put("LV3",new IntLv(50,199));
        map.put("LV4",new IntLv(200,499));
        map.put("LV5",new IntLv(500,999));
        map.put("LV6",new IntLv(1000,1999));
        map.put("LV7",new IntLv(2000,3999));
        map.put("LV8",new IntLv(4000,7999));
        map.put("LV9",new IntLv(8000,13999));
        map.put("LV10",new IntLv(14000,21999));
        map.put("LV11",new IntLv(22000,31999));
        map.put("LV12",new IntLv(32000,49999));
        map.put("LV13",new IntLv(50000,69999));
        map.put("LV14",new IntLv(70000,99999));
        map.put("LV15",new IntLv(100000,149999));
        // The top level is open-ended, capped at Integer.MAX_VALUE.
        map.put("LV16",new IntLv(150000,Integer.MAX_VALUE));
    }

    public class IntLv{
        public IntLv(int small,int max){
            this.small = small;
            this.max = max;
        }
        public double small;
        public double max;
    }

    public double getP(String key,double integral){
        IntLv lv = (IntLv) map.get(key);
        // Divides by the range width, not by progress within the range: for LV2 (20 to 49) and 15
        // points this gives 15/29, about 0.52. An unknown key leaves lv null and throws
        // NullPointerException.
        return integral/(lv.max-lv.small);
    }

}
