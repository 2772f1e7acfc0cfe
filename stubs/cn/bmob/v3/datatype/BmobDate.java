// Stand-in for the Bmob SDK's cn.bmob.v3.datatype.BmobDate (a date field of a cloud object).
package cn.bmob.v3.datatype;

import java.util.Date;

public class BmobDate {
    private final Date date;

    public BmobDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public static long getTimeStamp(Date date) {
        return date.getTime();
    }
}
