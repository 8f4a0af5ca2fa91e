/*
 * Holds shared constants: the name of the SharedPreferences file, keys for values stored in it,
 * and notification IDs. Changing a key's string means values already saved under the old string
 * are no longer found. The five notification IDs are all different, so each kind of notification
 * can be shown or cancelled without affecting the others.
 */
package com.syderen.batterydoctorpro;

public class BienChung {

    public long total, free;
    public String suffix;
    public float value;






    public static final String CHIBAOPINDAY1Lan = "CHIBAOPINDAY1Lan";
    public static final String PASSWORD_BAOTROM = "PASSWORD_BAOTROM";
    public static final String GIOSAC = "GIOSAC";
    public static final String PHUTSAC = "PHUTSAC";
    public static final String CHE_DO_TIET_KIEM = "CHE_DO_TIET_KIEM";
    public static final String MUCPINHIENTAI = "MUCPINHIENTAI";
    /**
     * The stored key is "SACNHANH", not the constant's name, so the constant can be renamed but
     * the string must stay the same.
     */
    public static final String SACNHANH_FASTCHARGER = "SACNHANH";
    public static final int NOTIFICATION_SACNHANH_FASTCHARGER = 122;


    public static final String PHONE_COOLER_NOTI_ENABLE = "NOTI_ENABLE";
    public static final String PHONE_COOLER_COOL_DOWN = "PHONE_COOLER_COOL_DOWN";
    public static final String PHONE_COOLER_RANDOM = "PHONE_COOLER_RANDOM";


    public static final String CANH_BAO_PIN_DAY_DANG_CHAY = "CANH_BAO_PIN_DAY_DANG_CHAY";
    /**
     * Name of the preferences file; AntitheftAlarm opens it in private mode to read
     * SETTING_BAOTROM.
     */
    public static final String MyPREFERENCES = "thanhitpro";

    public static final String time1 = "time1";
    public static final String time2 = "time2";
    public static final String KIEMTRABATMANHINH = "KIEMTRABATMANHINH";
    public static final String template = "template";
    public static final String rb_auto_kill = "rb_auto_kill";
    public static final String rb_enable_noti = "rb_enable_noti";

    public static final String SETTING_CHOPHEPHIENTHITHOIGIANSAC = "CHOPHEPHIENTHITHOIGIANSAC";

    /**
     * Unlike most constants here, this one is not final, so its value can be reassigned at run
     * time.
     */
    public static String TOTAL_TIME = "TOTAL_TIME";

    public static final String SOLANKHOAMANHINh = "SOLANKHOAMANHINh";

    public static final String SETTING_CHOPHEPHIENTHITHONGTINPIN = "SETTING_CHOPHEPHIENTHITHONGTINPIN";
    public static final String SETTING_VIBRATE = "SETTING_VIBRATE";
    public static final String BACKGROUND_DEFAUL = "BACKGROUND_DEFAUL";


    public static final String SETTING_BAOTROM = "BAOTROM";
    public static final String SETTING_BAOPINDAY = "BAOPINDAY";

    public static final String GIO = "GIO";
    public static final String PHUT = "PHUT";
    public static final String TONG_GIO_SAC = "TONG_GIO_SAC";

    public static final int PHONE_COOLER_NOTIFICATION_NHIETDO = 123;
    public static final int NOTIFICATION_THONGTINPIN = 121;
    /**
     * CallReceiverDialog cancels this ID when the charger is unplugged and no Antitheft service is
     * running.
     */
    public static final int NOTIFICATION_BAOPINDAY = 125;
    /**
     * Antitheft uses this ID for its foreground notification.
     */
    public static final int NOTIFICATION_BAOTROM = 124;
    public static final String SETTING_BAT_TAT_WIFI = "SETTING_BAT_TAT_WIFI";






    public static String CHOPHEPTANGTHOIGIAN = "CHOPHEPTANGTHOIGIAN";
    public static String BATTERYDOCTOR_THOIGIANTANGTHEM = "BATTERYDOCTOR_THOIGIANTANGTHEM";


}
