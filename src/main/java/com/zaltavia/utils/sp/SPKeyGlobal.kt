/*
 * Only string keys, with no values or access code. The suffixed keys are separate entries from
 * their unsuffixed twins, so the two sets of fast-award values are stored side by side without
 * overwriting each other.
 */
package com.zaltavia.utils.sp

/** Keys of the values the welfare fast-award pages keep in [SPUtils]. */
object SPKeyGlobal {
    const val ACCESS_TOKEN = "access_token"

    const val DDZ_HAS_FAST_AWARD = "ddz_has_fast_award"
    const val DDZ_FAST_AWARD_TIME = "ddz_fast_award_time"
    const val DDZ_FAST_AWARD_ADID = "ddz_fast_award_adid"
    const val DDZ_FAST_AWARD_TYPE = "ddz_fast_award_type"
    const val OTTO_NUM_AWARD_COUNT = "otto_num_award_count"
    const val OTTO_GET_FAST_AWARD_NUM = "otto_get_fast_award_num"

    /**
     * Changing any key's text leaves values stored under the old text unread.
     */
    const val DDZ_HAS_FAST_AWARD2 = "ddz_has_fast_award2"
    const val DDZ_FAST_AWARD_TIME2 = "ddz_fast_award_time2"
    const val DDZ_FAST_AWARD_ADID2 = "ddz_fast_award_adid2"
    const val DDZ_FAST_AWARD_TYPE2 = "ddz_fast_award_type2"
    const val OTTO_NUM_AWARD_COUNT1 = "otto_num_award_count1"
    const val OTTO_NUM_AWARD_COUNT2 = "otto_num_award_count2"
    const val OTTO_GET_FAST_AWARD_NUM2 = "otto_get_fast_award_num2"
}
