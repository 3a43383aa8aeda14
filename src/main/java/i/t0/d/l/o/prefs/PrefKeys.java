/*
 * Constant strings for the preferences store: USER_DATA_FILE is the file name PrefsStore opens by
 * default, and the others are key names.
 */
package i.t0.d.l.o.prefs;

public class PrefKeys {
    /**
     * Renaming this file or any key below leaves values already saved under the old name unread.
     */
    public static final String USER_DATA_FILE = "zb_user_data_file";
    public static final String ASO_SUBMIT_HINT = "key_aso_submit_hint";
    public static final String ASO_DETAIL_TIPS = "key_aso_detail_tips";
    public static final String CPA_DETAIL_TIPS = "key_cpa_detail_tips";
    public static final String USER_ID = "key_user_id";
    public static final String USER_NAME = "key_user_name";
    public static final String USER_HEAD_IMG = "key_user_head_img";
    public static final String OAID = "key_oaid";
    public static final String OAID1 = "key_oaid1";
    public static final String OPENID = "key_openid";
    public static final String TOKEN = "key_token";
    public static final String HAS_REQUESTED_FLOATING = "aso_key_has_request_floating1";
    public static final String REMIND_CPA_DIALOG = "key_remind_cpa_dialog";
}
