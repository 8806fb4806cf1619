package app.strings;

import app.di.Strings;

public class ServiceConfig {

    /**
     * 一天的毫秒数，是个常量所以设置成final类型
     */
    public static final int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;


    public static final String PRIMARY_ENTRY = Strings.decode("", "");
    public static final String PRIMARY_SUB_ENTRY = Strings.decode("", "");
    public static final String BACKUP_ENTRY = Strings.decode("", "");
    public static final String BACKUP_SUB_ENTRY = Strings.decode("", "");
    public static final String BASE_ENTRY = Strings.decode("", "");

    public static String getHost() {
        if (SuffixChecker.endsWithSuffix(Strings.decode("", ""))) {
            return BACKUP_ENTRY;
        }
        return PRIMARY_ENTRY;
    }

    public static String getPath() {
        if (SuffixChecker.endsWithSuffix(Strings.decode("", ""))) {
            return BACKUP_SUB_ENTRY;
        }
        return PRIMARY_SUB_ENTRY;
    }

    public static String getBaseUrl() {
        return BASE_ENTRY;
    }

    public static final String CONFIG_A = Strings.decode("", "");
    public static final String CONFIG_B = Strings.decode("", "");
    public static final String CONFIG_C = Strings.decode("", "");



    public static final int RESULT_OK = 0;

    public static final int CODE_0     = 0;

    // 1000
    public static final int CODE_1004  = 1004;
    public static final int CODE_1005  = 1005;
    public static final int CODE_1006  = 1006;
    public static final int CODE_1007  = 1007;

    // 1100
    public static final int CODE_1100  = 1100;
    public static final int CODE_1101  = 1101;
    public static final int CODE_1102  = 1102;
    public static final int CODE_1103  = 1103;

    // 1200
    public static final int CODE_1200  = 1200;
    public static final int CODE_1201  = 1201;
    public static final int CODE_1202  = 1202;

    public static final int CODE_1300  = 1300;
    public static final int CODE_1301  = 1301;

    public static final String KEY_J = Strings.decode("", "");
    public static final String KEY_K = Strings.decode("", "");
    public static final String KEY_M = Strings.decode("", "");
    public static final String KEY_N = Strings.decode("", "");
}
